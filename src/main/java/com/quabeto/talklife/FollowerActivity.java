/*
 * Hosts either a followers list or a following list for one user. The list is chosen by an int
 * extra that indexes ScreenType, and the user by an id extra that falls back to the signed-in
 * user. loadFollowers and loadFollowing post UserId, PageIndex and PageSize to getFollowers or
 * getFollowing. On success they merge the page into followersFragment or followingFragment: the
 * user list, its UserListAdapter, the empty text and the end of refresh or load-more. Both
 * fragments are created in onCreate and the load methods read these fields, so they rely on
 * onCreate having run first.
 */
package com.quabeto.talklife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.metrics.Trace;

import f.e.a.p9.UserListAdapter;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.FollowListResponse;
import app.common.core.network.ApiResponse;
import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import f.e.a.x9.FollowersFragment;
import f.e.a.x9.UserListFragment;
import f.e.a.x9.FollowingFragment;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FollowerActivity extends BaseActivity {

    /**
     * Only the declaration order matters here: the constructor drops its int, and onCreate maps
     * the extra through values(), so 0 is FOLLOWER and 1 is FOLLOWING.
     */
    public enum ScreenType {
        FOLLOWER(1),
        FOLLOWING(2);

        ScreenType(int v) {
        }
    }

    public FollowersFragment followersFragment;
    public FollowingFragment followingFragment;
    /**
     * Stays FOLLOWER when the screen extra is absent or out of range.
     */
    public ScreenType screenType = ScreenType.FOLLOWER;
    /**
     * Null or empty means the signed-in user's own lists are loaded.
     */
    public String userId;
    /**
     * True only when a user id extra equals the signed-in user's id; opening without the extra
     * leaves it false even for one's own lists.
     */
    public boolean isSelf = false;

    /**
     * Builds the request body and a callback that writes into followersFragment. page and pageSize
     * go to the server unchanged as PageIndex and PageSize, while the merge on success keys off
     * the fragment's own pageIndex.
     */
    public void loadFollowers(int page, int pageSize) {
        String id = "";
        if (userId !=null && !userId.equals("")) {
            id = userId;
        } else {
            id = SessionManager.getInstance(this).getCurrentUser().getId();
        }
        PostRepository repository = PostRepository.getInstance(this);
        // The id must be a decimal integer string; anything else throws NumberFormatException
        // here, before any request is built.
        int parsedId = Integer.parseInt(id);
        ApiCallback callback = new ApiCallback(this, true) {
            @Override
            public void onError(Call call, int code, ApiResponse response) {
                // Ends the pull-to-refresh or load-more that asked.
                followersFragment.finishRefresh();
                FollowerActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(Call call, ApiResponse response) {
                // The call is typed for FollowListResponse, so this cast matches what getFollowers
                // delivers.
                FollowListResponse result = (FollowListResponse) response;
                // Copies the returned users into a new list before merging.
                ArrayList list = new ArrayList<>(result.users);
                FollowersFragment fragment = followersFragment;
                // An empty page changes neither the list nor the adapter, but still updates the
                // empty text and ends the refresh or load-more below.
                if (list.size() > 0) {
                    // The fragment's pageIndex, not the page argument, decides reset versus
                    // append: at index 0 a 20-user page replaces the list, and at index 1 the next
                    // 20 are added for 40.
                    if (fragment.users == null || fragment.pageIndex == 0) {
                        fragment.users = new ArrayList<>();
                    }
                    fragment.users.addAll(list);
                    BaseAdapter adapter = fragment.adapter;
                    if (adapter == null) {
                        // Without a context the users are kept but no adapter is attached, so
                        // nothing shows until a later successful page finds the context.
                        if (fragment.context != null) {
                            UserListAdapter userAdapter = new UserListAdapter(fragment.context, fragment.users, false);
                            fragment.adapter = userAdapter;
                            userAdapter.listener = fragment.userClickListener;
                            fragment.listView.setAdapter(userAdapter);
                        }
                    } else {
                        UserListAdapter userAdapter = (UserListAdapter) adapter;
                        // Reassigned because a first-page load may have replaced fragment.users
                        // with a new list the adapter does not hold.
                        userAdapter.users = fragment.users;
                        userAdapter.notifyDataSetChanged();
                    }
                }
                BaseAdapter adapter = fragment.adapter;
                // The empty text shows only when an adapter exists and holds no users. With no
                // adapter yet, for example when the very first page comes back empty, the else
                // branch hides it instead.
                if (adapter != null && adapter.getCount() == 0) {
                    TextView emptyView = fragment.emptyView;
                    if (emptyView != null) {
                        emptyView.setText("No Followers");
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    TextView emptyView = fragment.emptyView;
                    if (emptyView != null) {
                        emptyView.setText("");
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
                // Ends the refresh at index 0 and the load-more at any other index, matching the
                // reset-or-append choice above.
                if (fragment.pageIndex == 0) {
                    fragment.finishRefresh();
                } else {
                    fragment.finishLoadMore();
                }
                // hideLoading runs on success for every page, empty or not.
                FollowerActivity.this.hideLoading();
            }
        };
        // With no signed-in user nothing is sent and neither callback method runs.
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject body = new JSONObject();
            RequestBody requestBody;
            try {
                body.put("UserId", parsedId);
                body.put("PageIndex", page);
                body.put("PageSize", pageSize);
                requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (requestBody != null) {
                Call<FollowListResponse> call = service.getFollowers(requestBody);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }

    /**
     * Same flow as loadFollowers, but it fills followingFragment and calls getFollowing. The
     * adapter is built with true as its third argument.
     */
    public void loadFollowing(int page, int pageSize) {
        String id = "";
        if (userId !=null && !userId.equals("")) {
            id = userId;
        } else {
            id = SessionManager.getInstance(this).getCurrentUser().getId();
        }
        PostRepository repository = PostRepository.getInstance(this);
        int parsedId = Integer.parseInt(id);
        ApiCallback callback = new ApiCallback(this, true) {
            @Override
            public void onError(Call call, int code, ApiResponse response) {
                // Ends the pull-to-refresh or load-more that asked.
                followingFragment.finishRefresh();
                FollowerActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(Call call, ApiResponse response) {
                FollowListResponse result = (FollowListResponse) response;
                ArrayList list = new ArrayList<>(result.users);
                FollowingFragment fragment = followingFragment;
                if (list.size() > 0) {
                    if (fragment.users == null || fragment.pageIndex == 0) {
                        fragment.users = new ArrayList<>();
                    }
                    fragment.users.addAll(list);
                    BaseAdapter adapter = fragment.adapter;
                    if (adapter == null) {
                        if (fragment.context != null) {
                            UserListAdapter userAdapter = new UserListAdapter(fragment.context, fragment.users, true);
                            fragment.adapter = userAdapter;
                            userAdapter.listener = fragment.userClickListener;
                            fragment.listView.setAdapter(userAdapter);
                        }
                    } else {
                        UserListAdapter userAdapter = (UserListAdapter) adapter;
                        userAdapter.users = fragment.users;
                        userAdapter.notifyDataSetChanged();
                    }
                }
                if (fragment.adapter != null && fragment.adapter.getCount() == 0) {
                    TextView emptyView = fragment.emptyView;
                    if (emptyView != null) {
                        emptyView.setText("No Following Users");
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    TextView emptyView = fragment.emptyView;
                    if (emptyView != null) {
                        emptyView.setText("");
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                }
                if (fragment.pageIndex == 0) {
                    fragment.finishRefresh();
                } else {
                    fragment.finishLoadMore();
                }
                FollowerActivity.this.hideLoading();
            }
        };
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            JSONObject body = new JSONObject();
            RequestBody requestBody;
            try {
                body.put("UserId", parsedId);
                body.put("PageIndex", page);
                body.put("PageSize", pageSize);
                requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (requestBody != null) {
                Call<FollowListResponse> call = service.getFollowing(requestBody);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    //Lifecycle

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace is named SettingsActivity and stopped at the end of onCreate, so this screen's
        // setup is timed under that name.
        Trace myTrace = FirebasePerformance.startTrace("SettingsActivity");
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without any extras both screenType and userId keep their defaults: FOLLOWER and null.
        if (bundle != null) {
            try {
                // A missing extra reads as 0, which is FOLLOWER. An index outside 0..1 throws and
                // is only logged, leaving screenType at FOLLOWER, as it is without any extras.
                this.screenType = ScreenType.values()[bundle.getInt("talklife.intent.setting.screen")];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Bundle.getString returns null for a missing key, so a missing user id extra
                // falls back to the signed-in user in the load methods.
                this.userId = bundle.getString("talklife.intent.user_id");
            } catch (Exception e) {this.userId = null;}
        }

        //Fragments
        if (SessionManager.getInstance(this).getCurrentUser()!=null && SessionManager.getInstance(this).getCurrentUser().getId().equals(userId)) {
            isSelf = true;
        }
        if (SessionManager.getInstance(this).getCurrentUser() == null) {
            // finish() does not end onCreate, so both fragments are still created and one is shown
            // below.
            finish();
        }
        followersFragment = new FollowersFragment();
        followingFragment = new FollowingFragment();

        //Sign out message
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.setting_sign_out_popup_title));
        alertDialogBuilder.setMessage(getString(R.string.setting_sign_out_popup_content));
        alertDialogBuilder.setPositiveButton("YES", (DialogInterface dialogInterface, int i) -> {
            signOut();
        });
        alertDialogBuilder.setNegativeButton("NO", null);

        UserListFragment selectedFragment = null;
        // Both enum values are covered, so a fragment is always selected and shown.
        switch (screenType) {
            case FOLLOWER:
                selectedFragment = followersFragment;
                break;
            case FOLLOWING:
                selectedFragment = followingFragment;
                break;
        }
        if (selectedFragment != null) {
            showFragment(selectedFragment, false, false);
        }

        myTrace.stop();
    }
}
