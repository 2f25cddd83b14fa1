/*
 * Lists wellness categories in a vertical RecyclerView and reloads them on pull-to-refresh.
 * loadCategories sends a request with an empty JSON body through the shared ApiService.
 * CategoriesCallback then refills the public categories list, notifies the adapter, stops
 * refreshing and hides loading, so these public fields are state shared between the two classes.
 * Tapping a category opens WellnessArticleActivity with a copy of the whole list and the tapped
 * index.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.WellnessCategory;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.adapters.WellnessCategoryAdapter;
import app.common.core.base.FragmentHost;
import app.common.core.helpers.Analytics;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.WellnessCategoriesResponse;
import app.common.core.util.ViewUtils;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONObject;
import okhttp3.RequestBody;

import retrofit2.Call;

public class WellnessCenterActivity extends FragmentHost {

    /**
     * Final, so the adapter and CategoriesCallback always work on this one instance; it is changed
     * in place and never replaced.
     */
    public final List<WellnessCategory> categories = new ArrayList<>();
    public LinearLayout mainLayout;
    public RelativeLayout headerLayout;
    public ImageButton backButton;
    public ImageView logoImage;
    public TextView titleText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public WellnessCategoryAdapter adapter;

    @Override
    public String getScreenName() {
        return getString(R.string.wellness_center_screen);
    }

    @Override
    public void onInitViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("WellnessCenterActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wellness_center);
        headerLayout = findViewById(R.id.ll_header);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.tv_title);
        logoImage = findViewById(R.id.iv_logo);
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_data);
        mainLayout = findViewById(R.id.ll_main);

        Analytics.getInstance(WellnessCenterActivity.this).logEvent(getString(R.string.event_open_wellness_center));
        // The adapter keeps this list, so the clear and addAll done in CategoriesCallback appear
        // after notifyDataSetChanged.
        adapter = new WellnessCategoryAdapter(this, categories);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Night mode swaps header images and colours after the layout defaults have loaded.
        if (SessionManager.getInstance(this).isNightMode()) {
            titleText.setTextColor(Color.parseColor("#313F51"));
            logoImage.setImageResource(R.drawable.ic_header_pukka_dark);
            backButton.setImageResource(R.drawable.ic_wellness_back_dark);
            headerLayout.setBackground(ViewUtils.getDrawable(this, R.drawable.shape_header_wellness_bg_dark));
            mainLayout.setBackgroundColor(Color.parseColor("#2E3459"));
        }

        // Covers the first load; CategoriesCallback calls hideLoading on both success and error.
        showLoading();

        loadCategories();

        backButton.setOnClickListener(view -> finish());
        // A refresh reuses loadCategories, and the swipe spinner is stopped by the callback on
        // either outcome.
        refreshLayout.setOnRefreshListener(this::loadCategories);
        adapter.onCategoryClickListener = category -> {
            Intent intent = new Intent(WellnessCenterActivity.this, WellnessArticleActivity.class);
            // A fresh ArrayList is sent because the extra must be Serializable and the live list
            // can be cleared by a later refresh.
            intent.putExtra("WELLNESS_CATEGORY", new ArrayList<>(categories));
            // indexOf compares with equals; a category no longer in the list yields -1.
            intent.putExtra("SELECTED_CATEGORY_INDEX", categories.indexOf(category));
            startActivity(intent);
        };
        trace.stop();
    }

    public final void loadCategories() {
        PostRepository repository = PostRepository.getInstance(this);
        CategoriesCallback callback = new CategoriesCallback(this, this, true);
        // The body is the empty JSON object {} sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
        ApiService service = ApiClient.getInstance(repository.context).getService();
        if (body != null) {
            Call<WellnessCategoriesResponse> call = service.getWellnessCategories(body);
            // The call is registered with the repository before it is enqueued with the callback, the
            // same order used in CategoriesCallback.
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }

}
