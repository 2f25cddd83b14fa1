/*
 * Lists the user's achievements in a RecyclerView that can be refreshed by swiping. onCreate sets
 * up the adapter with spacing decoration, themes the root background and calls loadAchievements.
 * loadAchievements builds an AchievementsCallback, registers the Retrofit call with PostRepository
 * and enqueues it; the callback then fills the adapter and stops both the loading indicator and
 * the swipe spinner. The layout is inflated in onResumeTitle, not in onCreate, so the view lookups
 * in onCreate rely on that method having run during super.onCreate.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import shared.app.core.decoration.SpacingItemDecoration;
import shared.app.core.adapter.AchievementAdapter;
import app.common.core.network.ApiClient;
import app.common.core.network.PostRepository;
import app.common.core.network.AchievementsResponse;
import app.common.core.base.BaseActivity;
import app.common.core.theme.ThemeHelper;

import retrofit2.Call;

public class AchievementsActivity extends BaseActivity {
    //UI
    public RelativeLayout rootLayout;
    public ImageView backButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView rewardsList;

    //Adapter
    public AchievementAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("AchievementsActivity");
        super.onCreate(savedInstanceState);
        //Init Ui
        rootLayout = findViewById(R.id.rl_root);
        backButton = findViewById(R.id.ib_back);
        rewardsList = findViewById(R.id.rv_rewards);
        swipeRefresh = findViewById(R.id.sf_achievement);

        //Set adapter
        adapter = new AchievementAdapter(this);
        rewardsList.setAdapter(adapter);
        // The dimensions are read as float pixels and truncated to int by the casts, and the same
        // start/end dimension is passed twice.
        rewardsList.addItemDecoration(new SpacingItemDecoration(1,
                (int) getResources().getDimension(R.dimen.achievement_item_margin_spacing),
                (int) getResources().getDimension(R.dimen.achievement_item_margin_start_end),
                (int) getResources().getDimension(R.dimen.achievement_item_margin_start_end),
                (int) getResources().getDimension(R.dimen.achievement_item_margin_top),
                (int) getResources().getDimension(R.dimen.achievement_item_margin_bottom)));

        // Action UI
        backButton.setOnClickListener((v) -> onBackPressed());
        // Pull-to-refresh reuses loadAchievements; the callback's onSuccess and onError both call
        // setRefreshing(false), so the spinner stops whichever way the request ends.
        swipeRefresh.setOnRefreshListener(this::loadAchievements);

        this.rootLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());

        loadAchievements();
        trace.stop();
    }

    public final void loadAchievements() {
        final PostRepository repository = PostRepository.getInstance(this);
        // The activity is passed both as the target to update and as the Context. true is the
        // showLoading flag of ApiCallback.
        AchievementsCallback achievementsCallback = new AchievementsCallback(
                this, this, true);
        final Call<AchievementsResponse> call = ApiClient.getInstance(repository.context).getService().getAchievements();
        // The call is registered with the repository before it is enqueued.
        repository.addCall(achievementsCallback, call);
        // Each call to loadAchievements creates a new call and callback, so refreshing while a
        // load is pending starts a second request rather than reusing the first.
        call.enqueue(achievementsCallback);
        showLoading();
    }

    @Override
    public void onResumeTitle() {
        setContentView(R.layout.activity_achievement);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
