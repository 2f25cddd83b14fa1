/*
 * Lists moderators fetched from the server in two sections, online then offline, with
 * pull-to-refresh. loadModerators runs on create and on every refresh. Its callback replaces the
 * adapter's items, records where each section starts, and shows or hides an empty view. Row taps
 * reach openProfile through the adapter's own listener, and rows moved to the scrap heap drop
 * their avatar images.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.core.adapters.ModeratorAdapter;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.ModeratorsResponse;
import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.lib.json.request.RequestJson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class ModeratorOnlineActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.RecyclerListener {

    public ModeratorAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Trace myTrace = FirebasePerformance.startTrace("ModeratorOnlineActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moderator_online);

        ListView listView = findViewById(R.id.listview);
        listView.setRecyclerListener(this);

        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        View header = new View(this);
        // A blank header view, 15 pixels high, pads the top of the list.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 15));
        listView.addHeaderView(header);

        adapter = new ModeratorAdapter(this);
        // Null items are skipped, so openProfile always gets an id.
        adapter.onItemClickListener = item -> {
            if (item != null) {
                openProfile(item.getId());
            }
        };

        listView.setAdapter(adapter);
        // Row clicks go through the adapter's listener above, not through the ListView.
        listView.setOnItemClickListener(null);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        findViewById(R.id.iv_close_right_menu).setOnClickListener(this);

        loadModerators();

        myTrace.stop();
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Clearing the recycled row's avatar keeps the old image from showing before the row is
        // bound again.
        ImageView imageView = view.findViewById(R.id.ivAvatar);
        if(imageView != null) {
            imageView.setImageDrawable(null);
        }
    }


    @Override
    public String getScreenTitle() {
        return getString(R.string.moderator_online_screen);
    }

    @Override
    public void setupLayout() {

    }

    @Override
    public void onRefresh() {
        loadModerators();
    }

    public final void loadModerators() {
        // The loading indicator is hidden again in both onSuccess and onError, along with the
        // swipe refresh spinner.
        showLoading();

        PostRepository repository = PostRepository.getInstance(this);
        ApiCallback<ModeratorsResponse> callback = new ApiCallback<ModeratorsResponse>(this, true) {
            @Override
            public void onSuccess(Call<ModeratorsResponse> call, ModeratorsResponse response) {
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();

                List<Users> onlineUsers = response.onlineUsers;
                List<Users> offlineUsers = response.offlineUsers;

                // Items are replaced, not appended, so a refresh never duplicates rows.
                adapter.items.clear();
                // A position of -1 marks a section with no users. For example, 3 online and 2
                // offline users give a first section at 0 and a second at the adapter's count
                // after the online users are added, 3. With no online users the offline section
                // starts at 0 and the first stays -1.
                int firstSectionPos = -1;
                int secondSectionPos = -1;
                if (onlineUsers != null && onlineUsers.size() > 0) {
                    firstSectionPos = 0;
                    adapter.addItems(onlineUsers);
                }

                if (offlineUsers != null && offlineUsers.size() > 0) {
                    secondSectionPos = adapter.getCount();
                    adapter.addItems(offlineUsers);
                }
                adapter.firstSectionPosition = firstSectionPos;
                adapter.secondSectionPosition = secondSectionPos;
                adapter.notifyDataSetChanged();

                // The empty view shows only when both lists were null or empty.
                if(adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call<ModeratorsResponse> call, int errorCode, ModeratorsResponse errorResponse) {
                // On error the current rows and the empty view are left as they were.
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();
            }
        };

        RequestBody requestBody = RequestBody.create(RequestJson.build(), MediaType.parse("application/json; charset=utf-8"));
        ApiService apiService = ApiClient.getInstance(repository.context).getService();
        if (requestBody != null) {
            Call<ModeratorsResponse> call = apiService.getOnlineModerators(requestBody);
            // The call is registered with the repository before it is enqueued with the callback.
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_right_menu) {
            finish();
        }
    }
}
