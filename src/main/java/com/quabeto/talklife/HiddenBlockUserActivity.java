/*
 * Shows a paged, pull-to-refresh list of either hidden users or blocked users, chosen once in
 * onCreate from the isHiddenMode extra and kept in hiddenMode. onCreate binds the views, builds
 * the adapter for that mode, registers this activity as refresh and scroll listener, shows the
 * loading state and calls loadData. loadPage posts a JSON page request to the hidden-users or
 * blocked-users endpoint. resultCallback merges each reply into the adapter's items, clearing them
 * first when pageIndex is 0, then sets the empty message and resets loading. The inherited fields
 * pageIndex, loading, swipeRefreshLayout, listView and emptyView are shared between these steps.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.BaseListActivity;
import app.common.core.adapter.HiddenBlockUserAdapter;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.UserListResponse;
import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;
import com.google.firebase.perf.FirebasePerformance;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class HiddenBlockUserActivity extends BaseListActivity {
    public Toolbar toolbar;
    public ImageView backButton;
    public RelativeLayout contentLayout;
    public TextView titleView;
    public HiddenBlockUserAdapter adapter;

    /**
     * Defaults to true, so the hidden list is shown when the activity starts without extras; it
     * selects the endpoint in loadPage, the adapter mode, the empty text and the title.
     */
    public boolean hiddenMode = true;

    /**
     * One callback instance serves every page request, so each reply ends any refresh spinner and
     * loading overlay and clears loading, whichever page it answers.
     */
    public final ApiCallback<UserListResponse> resultCallback = new ApiCallback<UserListResponse>(this, true) {
        @Override
        public void onSuccess(Call<UserListResponse> call, UserListResponse response) {
            HiddenBlockUserActivity that = HiddenBlockUserActivity.this;
            that.swipeRefreshLayout.setRefreshing(false);
            that.hideLoading();

            List<Users> users = response.users;
            if (users != null) {
                // pageIndex 0 means the first request.
                if (that.pageIndex == 0) {
                    that.adapter.items.clear();
                }
                // Later pages are appended, so a first page of 20 followed by a second of 20
                // leaves 40 items in the adapter.
                that.adapter.items.addAll(users);
                that.adapter.notifyDataSetChanged();

                // Checked after merging, so an empty later page keeps the message hidden as long
                // as earlier pages supplied users.
                if (that.adapter.getCount() == 0) {
                    that.showEmptyMessage();
                } else {
                    if (that.emptyView != null) {
                        that.emptyView.setText("");
                        that.emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null user list on a later page leaves the items already shown untouched.
                if (that.pageIndex == 0) {
                    that.adapter.items.clear();
                    that.adapter.notifyDataSetChanged();
                    that.showEmptyMessage();
                }
            }
            that.loading = false;
        }

        @Override
        public void onError(Call<UserListResponse> call, int statusCode, UserListResponse response) {
            HiddenBlockUserActivity that = HiddenBlockUserActivity.this;
            that.swipeRefreshLayout.setRefreshing(false);
            that.hideLoading();
            // Errors keep the current items and message; only the busy state is cleared.
            that.loading = false;
        }
    };

    /**
     * The text depends only on hiddenMode; nothing is shown when the layout has no empty view.
     */
    public final void showEmptyMessage() {
        if (hiddenMode) {
            if (emptyView != null) {
                emptyView.setText("No Hidden Users");
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setText("No Blocked Users");
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final HiddenBlockUserAdapter.Listener itemListener =
            new HiddenBlockUserAdapter.Listener() {

            };

    @Override
    public void onRefresh() {
        // Passes false to the inherited loadData, the same call onCreate makes for the first load.
        loadData(false);
    }

    @Override
    public void loadPage(int start, int size) {
        // Both branches build the same kind of JSON body; the blocked-user branch also sends the
        // current user id and calls a different endpoint.
        if (hiddenMode) {
            PostRepository repository = PostRepository.getInstance(this);
            ApiCallback<UserListResponse> callback = resultCallback;
            // Without an access token no request is made, so neither resultCallback method runs
            // and loading is not reset here.
            if (SessionManager.getInstance(repository.context).getAccessToken() != null) {
                JSONObject request = new JSONObject();
                RequestBody body;
                try {
                    // Page values are sent as strings, so start 2 and size 20 produce
                    // {"PageIndex":"2","PageSize":"20"}.
                    request.put("PageIndex", "" + start);
                    request.put("PageSize", "" + size);
                    body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    // A JSON failure drops the request after printing the stack trace.
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<UserListResponse> call = service.getHiddenUsers(body);
                    if (callback != null) {
                        // The call is registered with the repository before it is enqueued.
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                    }
                }
            }
        } else {
            PostRepository repository = PostRepository.getInstance(this);
            ApiCallback<UserListResponse> callback = resultCallback;
            if (SessionManager.getInstance(repository.context).getAccessToken() != null) {
                JSONObject request = new JSONObject();
                RequestBody body;
                try {
                    // The blocked list is scoped by the repository's user id, which the hidden
                    // request does not carry.
                    request.put("UserId", repository.getUserId());
                    request.put("PageIndex", "" + start);
                    request.put("PageSize", "" + size);
                    body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<UserListResponse> call = service.getBlockedUsers(body);
                    if (callback != null) {
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Started before super.onCreate and stopped as the last step, so the trace covers layout,
        // binding and the first load request.
        Trace trace = FirebasePerformance.startTrace("HiddenBlockUserActivity");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hiden_block_user);

        toolbar = this.findViewById(R.id.toolbar);
        backButton = this.findViewById(R.id.iv_back);
        contentLayout = this.findViewById(R.id.rl_content);
        swipeRefreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        listView = this.findViewById(R.id.listView);
        emptyView = this.findViewById(R.id.tvEmpty);
        titleView = this.findViewById(R.id.tv_title);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read only when extras exist; a missing key also yields true.
            hiddenMode = extras.getBoolean("isHiddenMode", true);
        }
        this.backButton.setOnClickListener(view -> HiddenBlockUserActivity.this.finish());

        // Built once with the mode just read, so hiddenMode must be set before this point for the
        // adapter to match.
        if (this.adapter == null) {
            this.adapter = new HiddenBlockUserAdapter(this, hiddenMode, this.itemListener);
        }
        this.listView.setAdapter(this.adapter);
        if (this.swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        if (this.listView != null) {
            listView.setOnScrollListener(this);
        }

        // The loading overlay shown here is cleared by resultCallback when the first reply
        // arrives.
        showLoading();
        // Fetch data
        loadData(false);

        this.contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        this.toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        this.emptyView.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        this.titleView.setText(hiddenMode ? "Manage Hidden Users" : "Manage Blocked Users");

        trace.stop();
    }
}
