/*
 * Shows one user's posts as a vertical list grouped under month headers, with pull-to-refresh and
 * reloads when returning from other screens. onCreate reads the profile id from the launching
 * intent and closes the screen if it is absent; otherwise it wires the adapter and starts a load
 * from page 0. loadPosts sends one request for 20 questions, and its callback rebuilds or extends
 * items, adding a FeedTimeHeader whenever the year or month changes, then notifies the adapter.
 * pageIndex, loading, monthYear and headerCount are state shared between these loads, and reload
 * resets the paging part of it.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.FeedTimeHeader;
import com.quabeto.talklife.model.QuestionDTO;
import com.google.firebase.perf.metrics.Trace;
import com.tubb.smrv.SwipeMenuRecyclerView;

import app.shared.core.PreviousPostItemListener;
import app.shared.core.PreviousPostListListener;
import app.shared.core.adapter.PostAdapter;
import app.common.core.base.FragmentHost;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.PostRepository;
import app.common.core.network.ReactionResponse;
import app.common.core.theme.ThemeHelper;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PreviousPostActivity extends FragmentHost {

    public String userId;
    /**
     * Display rows in order, FeedTimeHeader and QuestionDTO objects mixed. Only the success
     * callback appends here, and each header is appended just before a question in the same step,
     * so a non-empty list always ends with a QuestionDTO, which loadPosts relies on when it casts
     * the last element.
     */
    public final List<Object> items = new ArrayList<>();
    // [month, year] of the last inserted header
    public final int[] monthYear = new int[2];
    /**
     * Headers added since the last page-0 response; reset together with monthYear.
     */
    public int headerCount = 0;
    public int pageIndex = 0;
    public boolean loading = false;
    public ImageView backButton;
    public SwipeMenuRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout contentLayout;
    public Toolbar toolbar;
    public PostAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and stops at the end, so it also covers the path
        // where the screen closes for a missing id.
        Trace myTrace = FirebasePerformance.startTrace("PreviousPostActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_previous_post);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rv_feed);
        refreshLayout = findViewById(R.id.srl_refresh);
        contentLayout = findViewById(R.id.rl_content);
        toolbar = findViewById(R.id.toolbar);
        backButton.setOnClickListener(view -> finish());

        refreshLayout.setOnRefreshListener(this::reload);

        recyclerView.addOnScrollListener(new PreviousPostListListener(this));

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            userId = bundle.getString("talklife.intent.profile_id");
        }

        // Without a profile id nothing is loaded; finish() only schedules the close, so execution
        // still reaches myTrace.stop().
        if (null == userId) {
            timber.log.Timber.tag("PreviousPostActivity").d("userID is null, can't get profile!");
            this.finish();
        } else {
            contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
            toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());

            // items is handed to the adapter, and every later change is made to this same list and
            // followed by notifyDataSetChanged.
            adapter = new PostAdapter(this, items, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            adapter.listener = new PreviousPostItemListener(this);

            showLoading();
            reload();
        }

        myTrace.stop();
    }

    @Override
    public String getScreenName() {
        return this.getString(R.string.previous_post_screen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 with RESULT_OK discards the current list and loads again from page 0 with
        // progress shown.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                showLoading();
                reload();
            }
        } else if (requestCode == 10211) {
            if (resultCode == RESULT_OK && null != data) {
                Bundle bundle = data.getExtras();
                QuestionDTO question = (QuestionDTO) bundle.getSerializable("talklife.intent.question.dto");
                if (null != question) {
                    for (Object object : items) {
                        if (!(object instanceof QuestionDTO)) {
                            continue;
                        }

                        QuestionDTO item = (QuestionDTO) object;
                        if (null != item && item.getId().equals(question.getId())) {
                            items.set(items.indexOf(object), question);
                            break;
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRefreshed() {
        hideLoading();
        reload();
    }

    @Override
    public void onFeedInvalidated() {
        hideLoading();
        reload();
    }

    @Override
    public void onSecondaryAction() {

    }

    @Override
    public void onItemsChanged() {
        hideLoading();
        reload();
    }

    /**
     * Unlike the other reload hooks, which hide the progress indicator, a retry shows it before
     * reloading.
     */
    @Override
    public void onRetryRequested() {
        showLoading();
        reload();
    }

    /**
     * Starts over from the first page; items is cleared only when the response arrives, so the old
     * rows stay visible until then and remain if the request fails.
     */
    public final void reload() {
        pageIndex = 0;
        loading = false;
        loadPosts();
    }

    public void loadPosts() {
        PostRepository repository = PostRepository.getInstance(this);
        String date;
        // Later pages pass the created-on2 value of the last loaded question as the starting
        // point.
        if (pageIndex == 0 || null == items || items.size() == 0) {
            date = null;
        } else {
            date = ((QuestionDTO) items.get(items.size() - 1)).getCreatedOn2();
        }

        ApiCallback callback = new ApiCallback<ReactionResponse>(this, true) {
            @Override
            public void onSuccess(Call<ReactionResponse> call, ReactionResponse response) {
                final List<QuestionDTO> list = response.questions;

                // A page-0 response replaces everything and resets month tracking, so the first
                // dated question gets a fresh header unless its year and month both parse as 0. On
                // later pages monthYear carries over, so a page continuing the previous month adds
                // no duplicate header.
                if (pageIndex == 0) {
                    items.clear();
                    monthYear[0] = 0;
                    monthYear[1] = 0;
                    headerCount = 0;
                    pageIndex = 0;
                }

                // loading is cleared here on success; the error branch leaves it unchanged.
                loading = false;

                if (null == list) {
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionDTO currentQuestion = list.get(i);
                        // Questions without a created-on value are skipped and never displayed.
                        String date = currentQuestion.getCreatedOn();
                        if (null == date) {
                            continue;
                        }

                        // The first '-'-separated part is read as the year and the second as the
                        // month; a value with no '-' or with non-numeric parts throws here inside
                        // the callback.
                        String[] split = date.split("-");

                        int year = Integer.parseInt(split[0]);
                        int month = Integer.parseInt(split[1]);

                        // A new month starts a new header
                        if (year != monthYear[1] || month != monthYear[0]) {
                            headerCount++;
                            monthYear[0] = month;
                            monthYear[1] = year;

                            FeedTimeHeader header = new FeedTimeHeader();
                            header.setMonth(month);
                            header.setYear(year);

                            items.add(header);
                        }

                        items.add(currentQuestion);
                    }

                    adapter.notifyDataSetChanged();
                }

                hideLoading();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call<ReactionResponse> call, int code, ReactionResponse response) {
                hideLoading();
                refreshLayout.setRefreshing(false);
            }
        };

        if (pageIndex == 0) {
            date = null;
        }

        // Page size is fixed at 20, and page 0 always sends a null date.
        Call<ReactionResponse> call = ApiClient.getInstance(repository.context).getService().getQuestions(userId, pageIndex, 20, null, false, false, null, date, null, null, null, null, null, null, null, null);

        repository.addCall(callback, call);
        call.enqueue(callback);
    }
}
