/*
 * Runs a search screen that shows either the user's recently viewed profiles, when no keyword is
 * given, or server search results for a keyword, from either a diary search endpoint or a general
 * one. Results arrive 20 per page by pageIndex, become SearchDTO rows, and go through
 * showSearchResults into resultList, the list the adapter was built on. Page 0 replaces the rows
 * and later pages append to them. The per-category counts returned by a search are stored and sent
 * back with the next request. Tapping a row opens a profile or question; for users, questions and
 * answers it also posts the keyword to the server first.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.MainComment;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SearchDTO;
import com.quabeto.talklife.model.Users;
import com.quabeto.talklife.model.ViewerProfile;
import com.google.gson.Gson;

import app.common.core.SearchScrollListener;
import app.common.core.SearchTextWatcher;
import app.common.core.adapter.SearchKeywordAdapter;
import app.common.core.base.BaseActivity;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.SearchResponse;
import app.common.core.network.ViewedProfilesResponse;
import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SearchKeywordActivity extends BaseActivity {

    public EditText searchInput;
    public ImageView clearButton;
    public ImageView backButton;
    public RecyclerView resultsList;
    public RelativeLayout contentLayout;
    public SearchKeywordAdapter adapter;
    /**
     * The adapter is built on this exact list object, so it must only be changed in place,
     * followed by an adapter notify; reassigning the field would leave the adapter showing the old
     * list.
     */
    public final ArrayList<SearchDTO> resultList = new ArrayList<>();

    public Date lastSearchDate = null;
    public String keyword;
    //diary search
    public boolean isDiary = false;
    public Toolbar toolbar;
    /**
     * Zero marks the first page: showSearchResults clears existing rows only when this is 0, and
     * an empty keyword on page 0 reads viewed profiles from the session cache.
     */
    public int pageIndex = 0;
    /**
     * Reset to false whenever results are shown; no code in this class sets it to true.
     */
    public boolean loading = false;

    /**
     * These three counts come from the last search response and are sent back as strings with the
     * next page request. onCreate resets them to 0 before the first search.
     */
    public int usersCount;
    public int questionsCount;
    public int answersCount;


    /**
     * Prefers the viewed profiles saved in the session. If none are saved and a user is logged in,
     * it fetches page 0 with 20 entries, saves them as JSON under VIEWED_PROFILES_V4 in "users",
     * and calls itself again so the rows are built from the saved copy. With no logged-in user
     * nothing is requested and the list keeps whatever rows it had.
     */
    public final void loadViewedProfiles() {
        List<ViewerProfile> profiles = SessionManager.getInstance(this).getViewedProfiles();
        if (profiles == null || profiles.size() == 0) {
            if (SessionManager.getInstance(this).getCurrentUser() == null) {
                return;
            }
            PostRepository.getInstance(this).getViewedProfiles(0, 20, new ApiCallback(this, false) {
                @Override
                public void onSuccess(Call call, ApiResponse response) {
                    List<ViewerProfile> profiles = ((ViewedProfilesResponse) response).profiles;
                    if (profiles == null || profiles.size() == 0) {
                        return;
                    }
                    SessionManager sessionManager = SessionManager.getInstance(SearchKeywordActivity.this);
                    if (profiles.size() != 0) {
                        sessionManager.saveString("VIEWED_PROFILES_V4", new Gson().toJson(profiles), "users");
                    }
                    // The second pass reads the list just saved; if the fetch returned nothing,
                    // the method has already returned and there is no further call.
                    loadViewedProfiles();


                }

                @Override
                public void onError(Call call, int statusCode, ApiResponse response) {
                }
            });
            return;
        }
        ArrayList<SearchDTO> items = new ArrayList<>();
        for (int i = 0; i < profiles.size(); i++) {
            ViewerProfile profile = profiles.get(i);
            // Each viewed profile is marked hidden according to its shadow-banning flag.
            SearchDTO item = new SearchDTO(SearchDTO.eSearchDTOType.VIEWER_PROFILE, profile, profile.isShadowBanning());
            items.add(item);
        }
        showSearchResults(items);
    }

    /**
     * Chooses the source from keyword and flags. An empty keyword gives viewed profiles, read from
     * the cache on page 0 and from the server on later pages. Otherwise the keyword search goes to
     * the diary endpoint when isDiary is set, or to the general one. Both keyword branches send
     * the same body, with a fixed page size of 20.
     */
    public final void search() {
        if (TextUtils.isEmpty(keyword)) {
            if (pageIndex == 0) {
                loadViewedProfiles();
            } else {
                // Pages after the first come straight from the server and, unlike page 0, are not
                // saved to the session.
                PostRepository.getInstance(this).getViewedProfiles(pageIndex, 20, new ApiCallback(this, false) {
                    @Override
                    public void onSuccess(Call call, ApiResponse response) {
                        List<ViewerProfile> profiles = ((ViewedProfilesResponse) response).profiles;
                        ArrayList<SearchDTO> items = new ArrayList<>();
                        // A reply without a profile list adds no rows, as on the first page.
                        for (int i = 0; profiles != null && i < profiles.size(); i++) {
                            ViewerProfile profile = profiles.get(i);
                            SearchDTO item = new SearchDTO(SearchDTO.eSearchDTOType.VIEWER_PROFILE, profile, profile.isShadowBanning());
                            items.add(item);
                        }
                        showSearchResults(items);
                    }

                    @Override
                    public void onError(Call call, int statusCode, ApiResponse response) {
                    }
                });
            }
        } else {
            if (isDiary) {
                PostRepository repository = PostRepository.getInstance(this);
                ApiCallback callback = new ApiCallback(this, true) {
                    @Override
                    public void onSuccess(Call call, ApiResponse response) {
                        SearchResponse result = (SearchResponse) response;
                        handleSearchResponse(SearchKeywordActivity.this, result);
                    }

                    @Override
                    public void onError(Call call, int statusCode, ApiResponse response) {
                    }
                };
                // A leading '#' marks a hashtag search; the tag is sent without it
                boolean isHashTag = keyword.contains("#");
                // Any '#' anywhere in the keyword sets isHashTag, and replace removes every '#',
                // so "#sad#day" is sent as "sadday".
                JSONObject body = new JSONObject();
                RequestBody requestBody;
                try {
                    body.put("isHashTag", isHashTag);
                    if (isHashTag) {
                        body.put("SearchString", keyword.replace("#", ""));
                    } else {
                        body.put("SearchString", keyword);
                    }
                    // The counts and page values are sent as strings; for example usersCount 12
                    // and pageIndex 1 give "12" and "1".
                    body.put("UsersCount", "" + usersCount);
                    body.put("QuestionsCount", "" + questionsCount);
                    body.put("AnswersCount", "" + answersCount);
                    body.put("PageIndex", "" + pageIndex);
                    body.put("PageSize", "20");
                    requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (requestBody != null) {
                    Call<SearchResponse> call = service.searchDiary(requestBody);
                    // The call is registered with the repository before it is queued, so the
                    // repository holds it while the request runs.
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }

            } else {

                PostRepository repository = PostRepository.getInstance(this);
                ApiCallback callback = new ApiCallback(this, true) {
                    @Override
                    public void onSuccess(Call call, ApiResponse response) {
                        SearchResponse result = (SearchResponse) response;
                        handleSearchResponse(SearchKeywordActivity.this, result);
                    }

                    @Override
                    public void onError(Call call, int statusCode, ApiResponse response) {
                    }
                };
                // Builds the same request body as the diary branch; only the service method called
                // below differs.
                boolean isHashTag = keyword.contains("#");
                JSONObject body = new JSONObject();
                RequestBody requestBody;
                try {
                    body.put("isHashTag", isHashTag);
                    if (isHashTag) {
                        body.put("SearchString", keyword.replace("#", ""));
                    } else {
                        body.put("SearchString", keyword);
                    }
                    body.put("UsersCount", "" + usersCount);
                    body.put("QuestionsCount", "" + questionsCount);
                    body.put("AnswersCount", "" + answersCount);
                    body.put("PageIndex", "" + pageIndex);
                    body.put("PageSize", "20");
                    requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (requestBody != null) {
                    Call<SearchResponse> call = service.search(requestBody);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        }
    }

    /**
     * Static, so it writes into the activity it is given. It first stores the three counts for the
     * next page request. It then builds rows in a fixed order of users, blogs, questions and
     * answers, skipping any list that is null. Each type computes its hidden flag its own way, and
     * blog rows are never hidden.
     */
    public static void handleSearchResponse(SearchKeywordActivity activity, SearchResponse result) {
        activity.usersCount = result.usersCount;
        activity.questionsCount = result.questionsCount;
        activity.answersCount = result.answersCount;

        ArrayList<SearchDTO> items = new ArrayList<>();
        if (result.users != null) {
            for (int i = 0; i < result.users.size(); i++) {
                Users profile = result.users.get(i);
                SearchDTO item = new SearchDTO(SearchDTO.eSearchDTOType.USER, profile, profile.isHide(activity));
                items.add(item);
            }
        }

        if (result.blogs != null) {
            for (int i = 0; i < result.blogs.size(); i++) {
                QuestionDTO post = result.blogs.get(i);
                SearchDTO item = new SearchDTO(SearchDTO.eSearchDTOType.BLOG, post, false);
                items.add(item);
            }
        }

        if (result.questions != null) {
            for (int i = 0; i < result.questions.size(); i++) {
                QuestionDTO question = result.questions.get(i);
                SearchDTO item = new SearchDTO(SearchDTO.eSearchDTOType.QUESTION, question, question.mustHide(activity));
                items.add(item);
            }
        }

        if (result.answers != null) {
            for (int i = 0; i < result.answers.size(); i++) {
                MainComment answer = result.answers.get(i);
                SearchDTO item = new SearchDTO(SearchDTO.eSearchDTOType.ANSWER, answer, answer.isHide(activity));
                items.add(item);
            }
        }

        activity.showSearchResults(items);
    }

    /**
     * Page 0 replaces the list and later pages append. For example, 20 rows from page 0 followed
     * by 5 from page 1 give 25 rows; a second page-0 result would leave only its own rows.
     */
    public final void showSearchResults(ArrayList<SearchDTO> results) {
        if (pageIndex == 0) {
            resultList.clear();
        }
        loading = false;
        resultList.addAll(results);
        adapter.notifyDataSetChanged();
        onDataLoaded();
    }

    /**
     * Posts the current keyword to the save-keyword endpoint and ignores both success and error.
     * Tapping users, questions and answers calls it, but tapping viewed profiles does not.
     */
    public final void sendKeywordSearch() {
        PostRepository repository = PostRepository.getInstance(this);
        ApiCallback callback = new ApiCallback<ApiResponse>(this, false) {
            @Override
            public void onSuccess(Call<ApiResponse> call, ApiResponse response) {

            }

            @Override
            public void onError(Call<ApiResponse> call, int statusCode, ApiResponse response) {

            }
        };
        JSONObject body = new JSONObject();
        RequestBody requestBody;
        try {
            body.put("Keyword", keyword);
            requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ApiService service = ApiClient.getInstance(repository.context).getService();
        if (requestBody != null) {
            Call<ApiResponse> call = service.saveSearchKeyword(requestBody);
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.search_screen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_keyword);

        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.iv_back);
        searchInput = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_close);
        contentLayout = findViewById(R.id.rl_content);
        resultsList = findViewById(R.id.rv_data);


        defaultBehaviorEnabled = false;
        // A missing or empty KEYWORD extra makes the first search show viewed profiles.
        keyword = getIntent().getStringExtra("KEYWORD");
        isDiary = getIntent().getBooleanExtra("IS_DIARY", false);
        searchInput.requestFocus();

        toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());

        adapter = new SearchKeywordAdapter(this, resultList);
        resultsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultsList.setAdapter(adapter);

        // This runs before the text watcher is added below, so filling in the initial keyword does
        // not reach the watcher; the first search is made by the explicit call further down.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
        }

        // Paging state and counts start from zero, so the first request is page 0 and clears any
        // rows.
        pageIndex = 0;
        loading = false;
        usersCount = 0;
        questionsCount = 0;
        answersCount = 0;
        search();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the watcher below is attached, clearing the field passes through it like
                // any other text change.
                searchInput.setText("");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchInput.addTextChangedListener(new SearchTextWatcher(this));


        // Hides the keyboard first, then requires a logged-in user for every row type before doing
        // anything else; a null row is ignored.
        adapter.onItemClickListener = dto -> {
            ViewUtils.hideKeyboard(this);
            if (SessionManager.getInstance(this).getCurrentUser() == null) {
                showLoginRequired();
                return;
            }
            if (dto == null) {
                return;
            }

            switch (dto.getType()) {
                case USER:
                    final Users profile = (Users) dto.getObject();
                    sendKeywordSearch();
                    openProfile(profile.getId());
                    break;
                case QUESTION:
                    final QuestionDTO question = (QuestionDTO) dto.getObject();
                    sendKeywordSearch();
                    openQuestion(question.getId());
                    break;
                case ANSWER:
                    final MainComment comment = (MainComment) dto.getObject();
                    sendKeywordSearch();
                    // An answer opens the question it belongs to, not the answer itself.
                    openQuestion(comment.getQuestionId());
                    break;
                case VIEWER_PROFILE:
                    final ViewerProfile item = (ViewerProfile) dto.getObject();
                    openProfile(item.getUserId());
                    break;
                // Blog rows are shown but tapping them does nothing.
                case BLOG:
                    break;
            }
        };

        resultsList.addOnScrollListener(new SearchScrollListener(this));
    }

    @Override
    public void refreshData() {}
}
