/*
 * Shows the signed-in user's private diary as a month-grouped list and lets them start a new
 * entry, search the diary and mark an entry shared. onCreate wires buttons, adapter and theme
 * backgrounds, then loads page 0 through reloadEntries. loadEntries posts a JSON body with page
 * index, page size 20 and a start date, and its callback rebuilds or extends entries, adds a
 * FeedTimeHeader on each change of year or month, and toggles the empty note. setShared posts the
 * shared flag for one entry and reloads the whole diary on success. finishRefresh is the common
 * exit that hides both the progress indicator and the pull-to-refresh spinner.
 */
package com.quabeto.talklife;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.FeedTimeHeader;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.metrics.Trace;
import com.tubb.smrv.SwipeMenuRecyclerView;

import app.shared.core.ButtonTouchEffect;
import app.shared.core.NewDiaryPostCallback;
import app.shared.core.PrivateDiaryItemListener;
import app.shared.core.PrivateDiaryListListener;
import app.shared.core.adapter.PostAdapter;
import app.common.core.base.BaseActivity;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.ReactionResponse;
import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PrivateDiaryActivity extends BaseActivity {

    /**
     * Rows for the adapter, FeedTimeHeader and QuestionDTO mixed in display order. Each header is
     * appended just before a question in the same step, so when non-empty the last element is a
     * QuestionDTO, which loadEntries casts to read the paging date.
     */
    public final List<Object> entries = new ArrayList<>();
    // [month, year] of the last inserted header
    public final int[] monthYear = new int[2];
    /**
     * Headers added since the last page-0 response; reset together with monthYear.
     */
    public int headerCount = 0;
    public int pageIndex = 0;
    public boolean loading = false;
    public ImageButton backButton, newEntryButton, searchButton;
    public SwipeMenuRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public PostAdapter adapter;
    public FontableTextView emptyView;
    public TextView nameView;
    public LinearLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("PrivateDiaryActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_private_diary);
        emptyView = findViewById(R.id.ftv_empty_note);
        recyclerView = findViewById(R.id.rv_feed);
        backButton = findViewById(R.id.ib_back);
        newEntryButton = findViewById(R.id.ib_new);
        searchButton = findViewById(R.id.ib_search);
        refreshLayout = findViewById(R.id.srl_refresh);
        nameView = findViewById(R.id.ftv_name);
        mainLayout = findViewById(R.id.ll_main);

        backButton.setOnTouchListener(ButtonTouchEffect.pressListener);
        searchButton.setOnTouchListener(ButtonTouchEffect.pressListener);
        newEntryButton.setOnTouchListener(ButtonTouchEffect.pressListener);

        backButton.setOnClickListener(view -> finish());
        // New entries are gated on the session user: no user asks for login, a suspended user or
        // one not allowed to use the app sees a message, and only otherwise is checkNewPost
        // called. Progress is shown only when checkNewPost returns true.
        newEntryButton.setOnClickListener(view -> {
            Users user = SessionManager.getInstance(this).getCurrentUser();
            if (user != null) {
                if (user.isSuspended()) {
                    showSuspendedMessage();
                    return;
                } else if (!user.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                } else {
                    if (PostRepository.getInstance(this).checkNewPost(new NewDiaryPostCallback(this, this, true))) {
                        showLoading();
                    }
                }
            } else {
                showLoginRequired();
            }
        });

        refreshLayout.setOnRefreshListener(this::reloadEntries);

        recyclerView.addOnScrollListener(new PrivateDiaryListListener(this));

        // Opens the keyword search with IS_DIARY set to true, whereas SearchActivity opens the
        // same screen without this extra.
        searchButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, SearchKeywordActivity.class);
            intent.putExtra("IS_DIARY", true);
            startActivity(intent);
        });
        // The third adapter argument is true here and false in PreviousPostActivity; entries is
        // changed in place and followed by notifyDataSetChanged.
        adapter = new PostAdapter(this, entries, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.listener = new PrivateDiaryItemListener(this);

        // Progress is shown before the first load, and finishRefresh hides it whether that load
        // succeeds or fails.
        showLoading();
        nameView.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        mainLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());

        reloadEntries();

        myTrace.stop();
    }

    /**
     * Clears both indicators, whichever was started: the progress shown by showLoading and the
     * swipe-refresh spinner.
     */
    public void finishRefresh() {
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public String getScreenName() {
        return this.getString(R.string.my_diary_feed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 with RESULT_OK reloads the diary from page 0 with progress shown.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                showLoading();
                reloadEntries();
            }
        } else if (requestCode == 10211) {
            if (resultCode == RESULT_OK && null != data) {
                Bundle bundle = data.getExtras();
                QuestionDTO question = (QuestionDTO) bundle.getSerializable("talklife.intent.question.dto");
                if (null != question) {
                    for (Object object : entries) {
                        if (!(object instanceof QuestionDTO)) {
                            continue;
                        }

                        QuestionDTO item = (QuestionDTO) object;
                        if (null != item && item.getId().equals(question.getId())) {
                            entries.set(entries.indexOf(object), question);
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
        reloadEntries();
    }

    @Override
    public void onFeedInvalidated() {
        hideLoading();
        reloadEntries();
    }

    @Override
    public void onSecondaryAction() {

    }

    @Override
    public void onItemsChanged() {
        hideLoading();
        reloadEntries();
    }

    @Override
    public void onRetryRequested() {
        // A retry shows progress first, while the other reload hooks hide it before reloading.
        showLoading();
        reloadEntries();
    }

    /**
     * Resets paging to the first page and clears the loading flag before requesting; entries is
     * emptied only when the reply arrives, so current rows remain if the request fails.
     */
    public final void reloadEntries() {
        pageIndex = 0;
        loading = false;
        loadEntries();
    }

    public void loadEntries() {
        PostRepository repository = PostRepository.getInstance(this);
        String date;
        // For any page after the first, the start date is the created-on2 value of the last loaded
        // entry.
        if (pageIndex == 0 || null == entries || entries.size() == 0) {
            date = null;
        } else {
            date = ((QuestionDTO) entries.get(entries.size() - 1)).getCreatedOn2();
        }


        ApiCallback callback = new ApiCallback<ReactionResponse>(this, true) {
            @Override
            public void onSuccess(Call<ReactionResponse> call, ReactionResponse response) {
                final List<QuestionDTO> list = response.questions;

                // A first-page reply clears entries and month tracking, so headers begin again. On
                // later pages monthYear carries over, so an entry in the same month as the
                // previous page's last one gets no new header.
                if (pageIndex == 0) {
                    entries.clear();
                    monthYear[0] = 0;
                    monthYear[1] = 0;
                    headerCount = 0;
                    pageIndex = 0;
                }

                loading = false;

                if (null == list) {
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionDTO currentQuestion = list.get(i);
                        // Entries without a created-on value are left out of the list.
                        String date = currentQuestion.getCreatedOn();
                        if (null == date) {
                            continue;
                        }

                        // The first '-'-separated part is parsed as the year and the second as the
                        // month; a value lacking '-' or with non-numeric parts throws inside the
                        // callback.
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

                            entries.add(header);
                        }

                        entries.add(currentQuestion);
                    }

                    adapter.notifyDataSetChanged();
                }

                // The empty note follows entries after each successful reply. A null question list
                // on page 0 leaves entries empty and shows the note, while an error leaves its
                // visibility as it was.
                if (entries.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                finishRefresh();
            }

            @Override
            public void onError(Call<ReactionResponse> call, int code, ReactionResponse response) {
                finishRefresh();
            }
        };

        RequestBody body;
        JSONObject jsonObject = new JSONObject();
        try {
            // Page index and page size are sent as JSON strings, for example "0" and "20".
            jsonObject.put("PageIndex", String.valueOf(pageIndex));
            jsonObject.put("PageSize", String.valueOf(20));

            // The first page sends an empty StartDate, and later pages send the date computed
            // above.
            if (pageIndex != 0) {
                jsonObject.put("StartDate", date);
            } else {
                jsonObject.put("StartDate", "");
            }

            body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        ApiService service = ApiClient.getInstance(repository.context).getService();
        if (body != null) {
            Call<ReactionResponse> call = service.getDiaryPosts(body);
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }

    /**
     * On success the whole diary reloads from page 0, and that load clears progress when it ends;
     * on failure progress is cleared directly. With no current user no request is sent, and
     * progress is cleared at once.
     */
    public final void setShared(String qid, boolean isShared) {
        showLoading();

        PostRepository repository = PostRepository.getInstance(this);

        ApiCallback callback = new ApiCallback<ApiResponse>(this, true) {
            @Override
            public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                reloadEntries();
            }

            @Override
            public void onError(Call<ApiResponse> call, int code, ApiResponse response) {
                finishRefresh();
            }
        };


        Users user = SessionManager.getInstance(repository.context).getCurrentUser();
        if (null != user) {
            RequestBody body;
            JSONObject jsonObject = new JSONObject();
            try {
                // The flag goes out as the string "true" or "false", with the entry id under "Id".
                jsonObject.put("IsShared", String.valueOf(isShared));
                jsonObject.put("Id", qid);
                body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.setDiaryShared(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        } else {
            finishRefresh();
        }
    }

    /**
     * The dialog and button arguments are ignored. Through setShared the entry is always marked
     * shared, never unshared.
     */
    public void shareEntry(QuestionDTO entry, DialogInterface dialogInterface, int whichButton) {
        setShared(entry.getId(), true);
    }

    /**
     * Its parameters match DialogInterface.OnClickListener.onClick, so
     * PrivateDiaryActivity::dismissDialog can serve as a dialog button listener that only closes
     * the dialog.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }
}
