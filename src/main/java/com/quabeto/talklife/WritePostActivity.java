/*
 * Runs a multi-step composer that creates a new post or edits an existing one, then sends it to
 * the server. Each step's fragment reports completion through onFragmentChanged, which picks the
 * next step. The normal flow goes mood, then category, then the text form, then submitPost. The
 * quick flow goes form, then mood, then category, then submitPost. Edit mode opens the form at
 * once, with fields copied from the QuestionDTO in the intent. The static isQuickFlow and
 * selectedMoodIndices are shared by every instance and are reset in onCreate, while
 * checkCrisisAndSurvey chooses what follows a post and always finishes the activity.
 */
package com.quabeto.talklife;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Category;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.FeedType;
import com.quabeto.talklife.model.LegacySurveyQuestion;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SurveyProvider;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;

import app.common.core.util.ImageFileUtils;
import f.e.a.FetchUserCallback;
import f.e.a.EditPostCallback;
import f.e.a.CreatePostCallback;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.CategoryListResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.PostResponse;
import app.common.core.network.ApiResponse;
import app.common.core.network.UserResponse;
import app.common.core.base.BaseActivity;
import app.shared.core.base.BaseFragment;
import app.common.core.base.AlertDialogData;
import app.common.core.manager.SessionManager;
import app.common.core.helpers.Analytics;
import f.e.a.x9.MoodFragment;
import f.e.a.x9.CategoryFragment;
import f.e.a.x9.WritePostFragment;
import com.google.firebase.perf.FirebasePerformance;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import m.z.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;

import retrofit2.Call;

public class WritePostActivity extends BaseActivity {
    /**
     * Static, so it is shared across instances; onCreate overwrites it from the IS_QUICK_FLOW
     * extra each time. It selects the step order in onFragmentChanged and is passed as the last
     * argument to showFragment.
     */
    public static boolean isQuickFlow = false;
    /**
     * Holds a group index into moodGroups and a mood index inside that group, with -1 meaning not
     * chosen. For example, {1, 3} picks sadMoods[3], which is "Anxious". Because it is static,
     * only onCreate's new-post branch clears it.
     */
    public static final int[] selectedMoodIndices = new int[]{-1, -1};
    public static String[] basicMoodNames = {"Down", "Confused", "Anger", "Love", "Chill", "Fun"};

    public static final String[] sadMoods = new String[]{
            "Sad",
            "Heartbroken",
            "Afraid",
            "Anxious",
            "Nervous",
            "Lonely",
            "Tired",
            "Insecure",
            "Exhausted",
            "Down",
            "Overwhelmed",
            "Depressed",
    };
    public static final String[] worriedMoods = new String[]{
            "Worried",
            "Confused",
            "Embarrassed",
            "Shocked",
            "Meh",
            "Sick",
            "Numb",
            "Bored",
            "Nothing",
            "Inadequate",
    };
    public static final String[] angryMoods = new String[]{
            "Frustrated",
            "Annoyed",
            "Angry",
            "Furious",
            "Irritated",
            "Jealous",
            "Stressed",
            "Moody",
            "Disgust"
    };
    public static final String[] lovingMoods = new String[]{
            "Supportive",
            "Caring",
            "Loving",
            "Inspired",
            "Proud",
            "Hopeful",
            "Nostalgic",
            "Optimistic",
            "Loved",
            "Supported"
    };
    public static final String[] calmMoods = new String[]{
            "Amused",
            "Calm",
            "Relaxed",
            "Chilled",
            "Relieved",
            "Excited",
            "Jolly",
            "Thankful",
            "Determined",
            "Motivated"
    };
    public static final String[] happyMoods = new String[]{
            "Positive",
            "Encouraged",
            "Happy",
            "Surprised",
            "Amazed",
            "Astonished",
            "Ecstatic",
            "Energetic"
    };
    /**
     * The first entry of selectedMoodIndices indexes this order: 0 is loving, 1 is sad, and so on
     * to 5 for happy. Reordering it changes which name an index pair resolves to.
     */
    public static final String[][] moodGroups = new String[][]{
            lovingMoods, sadMoods, worriedMoods, angryMoods, calmMoods, happyMoods
    };
    /**
     * Six entries, the same count as moodGroups.
     */
    public static final int[] moodIcons = new int[]{
            R.drawable.mood_1,
            R.drawable.mood_2,
            R.drawable.mood_3,
            R.drawable.mood_4,
            R.drawable.mood_5,
            R.drawable.mood_6
    };

    /**
     * "0" for a new post and is sent as the Question Id. In edit mode it is replaced by the edited
     * post's id, which is the path key for editPost.
     */
    public String questionId = "0";
    /**
     * submitPost sends nothing while this is empty; it shows the choose-category alert instead.
     */
    public String categoryId;
    public String categoryName;
    public String content;
    public boolean isAnonymous;
    /**
     * Forced to false at submit time for private posts and for any feed type other than TEXT.
     */
    public boolean isTrigger;
    public boolean isPrivate;
    public boolean noneStatus;
    public QuestionDTO question;
    public boolean talkLifeRandom;
    public FeedType feedType = FeedType.TEXT;
    public String postedUrl;
    public String displayedUrl;
    public String highlightUrl;
    public boolean editMode;
    /**
     * Attached as a multipart file part only in the create path, and only when non-null.
     */
    public byte[] imageBytes;
    public int crowdControlMode;
    /**
     * Each entry is matched as a case-sensitive substring of content in checkCrisisAndSurvey; a
     * null list skips the check.
     */
    public List<String> crisisKeywords;// 危机关键字

    @Override
    public String getSubtitle() {
        return null;
    }

    /**
     * Static helper called from the async success callback with the activity reference, so the
     * category fragment opens once the fetch returns.
     */
    public static void applyCategoryList(final WritePostActivity activity, ArrayList<Category> list) {
        activity.showCategoryFragment(list);
    }

    /**
     * Uses the categories cached in SessionManager when there are any. Otherwise it fetches them,
     * caches the result and then shows the fragment. On a fetch error it only hides loading, so no
     * category step appears.
     */
    public void loadCategories() {//加载类别
        List<Category> categories = SessionManager.getInstance(this).getCategories();
        if (categories == null || categories.size() <= 0) {
            showLoading();

            PostRepository.getInstance(this).fetchCategories(new ApiCallback(this, true) {
                @Override
                public void onError(Call call, int code, ApiResponse response) {
                    hideLoading();
                }

                @Override
                public void onSuccess(Call call, ApiResponse response) {
                    CategoryListResponse categoryResponse = (CategoryListResponse) response;
                    // The response list is copied before it is cached and shown.
                    ArrayList<Category> list = new ArrayList<>(categoryResponse.categories);
                    SessionManager.getInstance(WritePostActivity.this).setCategories(list);
                    applyCategoryList(WritePostActivity.this, list);
                    hideLoading();
                }
            });
            return;
        }
        this.showCategoryFragment(new ArrayList<Category>(categories));

    }

    /**
     * In edit mode the stored mood of the edited post wins. Otherwise both indices must be set; if
     * either is -1 the result is null, and logPostEvent and the create payload receive that null.
     */
    public String getMoodName() {
        if (editMode && question != null) {
            return this.question.getNewMood();
        }
        return (selectedMoodIndices[0] == -1 || selectedMoodIndices[1] == -1) ? null : moodGroups[selectedMoodIndices[0]][selectedMoodIndices[1]];
    }

    /**
     * The analytics event is logged before the category check, so it is recorded even when the
     * alert stops the submit. Loading is shown only if a request was actually enqueued.
     */
    public void submitPost() {
        if (this.isPrivate) {
            this.logPostEvent(this.getString(R.string.event_user_posts_privately));
        } else {
            this.logPostEvent(this.getString(R.string.event_user_posted));
        }
        if (!ImageFileUtils.isEmpty(this.categoryId)) {
            boolean requestSent = false;

            // Uses the device's default locale and time zone, for example "2-digit month" text
            // such as yyyy-MM-dd HH:mm:ss; the string goes into CreatedOn.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = GregorianCalendar.getInstance();
            String currentDateTime = dateFormat.format(calendar.getTime());
            // 私密情况下isTrigger禁用
            if (this.isPrivate) {
                this.isTrigger = false;
            }
            // Only the create payload uses moodName; the edit body does not include it.
            String moodName = this.editMode ? this.question.getNewMood() : this.getMoodName();
            // 媒体类型情况下isTrigger禁用
            if (this.feedType != FeedType.TEXT) {
                this.isTrigger = false;
            }
            // The edit request sends only Content under questionId. Category, mood and flags held
            // by the activity are not part of this body.
            if (this.editMode) {
                PostRepository repository = PostRepository.getInstance(this);
                String questionId = this.questionId;
                String content = this.content;
                EditPostCallback callback = new EditPostCallback(this, this, true);
                // Without a current user nothing is sent, requestSent stays false and no loading
                // appears.
                if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                    JSONObject json = new JSONObject();

                    try {
                        json.put("Content", content);
                        okhttp3.RequestBody reqJson = okhttp3.RequestBody.create(json.toString(), MediaType.parse("application/json; charset=utf-8"));
                        ApiService apiService = ApiClient.getInstance(repository.context).getService();
                        if (reqJson != null) {
                            Call<PostResponse> postResponseCall = apiService.editPost(questionId, reqJson);
                            // Each call is registered with the repository together with its
                            // callback before it is enqueued; the create and fetch-user paths do
                            // the same.
                            repository.addCall(callback, postResponseCall);
                            postResponseCall.enqueue(callback);
                            requestSent = true;
                        }

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            } else {
                // The fields are copied into locals before the nested JSON is built: the outer
                // envelope holds a Question, which holds Category and CreatedBy.
                PostRepository repository = PostRepository.getInstance(this);
                String questionId = this.questionId;
                String categoryId = this.categoryId;
                String content = this.content;
                boolean isAnonymous = this.isAnonymous;
                boolean isTrigger = this.isTrigger;
                String postedUrl = this.postedUrl;
                String displayedUrl = this.displayedUrl;
                int feedTypeId = this.feedType.getValue();
                byte[] image = this.imageBytes;
                boolean isPrivate = this.isPrivate;
                boolean noneStatus = this.noneStatus;
                boolean talkLifeRandom = this.talkLifeRandom;
                String highlightUrl = this.highlightUrl;
                int crowdControlMode = this.crowdControlMode;
                CreatePostCallback callback = new CreatePostCallback(this, this, true);
                Users user = SessionManager.getInstance(repository.context).getCurrentUser();
                if (user != null) {
                    JSONObject category = new JSONObject();
                    JSONObject postData = new JSONObject();

                    try {

                        category.put("Id", categoryId);
                        category.put("QuestionCount", categoryId);

                        JSONObject createdBy = new JSONObject();
                        createdBy.put("Id", user.getId());
                        createdBy.put("DateOfBirth", user.getDateOfBirth());
                        JSONObject question = new JSONObject();
                        // Booleans and counts are sent as strings through "" + value, so true
                        // becomes "true". CrowdControlMode alone is put as an int.
                        question.put("Id", "" + questionId);
                        question.put("Title", "");
                        question.put("Content", content);
                        question.put("Category", category);
                        question.put("CreatedBy", createdBy);
                        question.put("CreatedOn", currentDateTime);
                        question.put("DeviceId", user.getDeviceId());
                        question.put("ViewCount", "0");
                        question.put("EncourageCount", "0");
                        question.put("TagCount", "0");
                        question.put("IsAnonymous", "" + isAnonymous);
                        // With org.json, putting a null value removes the key, so a missing mood
                        // or URL is left out of the payload entirely.
                        question.put("NewMood", moodName);
                        question.put("IsTriggerType", "" + isTrigger);
                        question.put("IsNoneStatus", "" + noneStatus);
                        question.put("PostedUrl", postedUrl);
                        question.put("DisplayedUrl", displayedUrl);
                        question.put("FeedTypeId", "" + feedTypeId);
                        question.put("IsPrivate", "" + isPrivate);
                        question.put("IsTalkLifeRandom", "" + talkLifeRandom);
                        question.put("HighlightUrl", highlightUrl);
                        question.put("CrowdControlMode", crowdControlMode);

                        // The outer envelope carries fixed values; the real data travels in the
                        // nested Question.
                        postData.put("Id", "0");
                        postData.put("CategoryId", "4");
                        postData.put("QuestionId", "0");
                        postData.put("UserId", "0");
                        postData.put("Question", question);
                        postData.put("LocalTime", TimeUtils.getLocalTime());
                        // Multipart parts: talkliferequest carries the JSON, RequestFormat carries
                        // a literal content-type string, and file is added only when there is an
                        // image.
                        HashMap<String, okhttp3.RequestBody> params = new HashMap<>();
                        okhttp3.RequestBody reqPostData = okhttp3.RequestBody.create(postData.toString(), MediaType.parse("application/json; charset=utf-8"));
                        params.put("talkliferequest", reqPostData);
                        okhttp3.RequestBody requestFormat = okhttp3.RequestBody.create("application/json", MediaType.parse("application/json; charset=utf-8"));
                        params.put("RequestFormat", requestFormat);
                        if (image != null) {
                            okhttp3.RequestBody reqFile = okhttp3.RequestBody.create(image, MediaType.parse("image/*"));
                            // The quotes inside the part key turn the Content-Disposition into
                            // name="file"; filename="image.jpg", so the part is sent as a file
                            // upload.
                            params.put("file\"; filename=\"image.jpg", reqFile);
                        }
                        // Uses the getService overload with 180, unlike the edit and fetch-user
                        // requests.
                        ApiService apiService = ApiClient.getInstance(repository.context).getService(180);
                        Call<PostResponse> postResponseCall = apiService.createPost(params);
                        repository.addCall(callback, postResponseCall);
                        postResponseCall.enqueue(callback);
                        requestSent = true;

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }

                }
            }
            // Loading is shown only when a request was enqueued; a missing user or a JSONException
            // leaves the screen as it is.
            if (requestSent) {
                this.showLoading();
            }

        } else {
            // Reached when no category is chosen: no request is sent, and the analytics event
            // above has already been logged.
            showAlertDialog(new AlertDialogData("", getResources().getString(R.string.msg_please_choose_category), getResources().getString(R.string.str_ok), null, null));
        }

    }

    /**
     * Always opens the form for a new post (IS_EDIT_MODE false); edit mode builds its own form in
     * onCreate.
     */
    public void showPostForm() {
        Fragment fragment = new WritePostFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_PRIVATE_POST", this.isPrivate);
        bundle.putBoolean("IS_EDIT_MODE", false);
        fragment.setArguments(bundle);
        showFragment(fragment, false, !isQuickFlow);
    }

    /**
     * Checks run in order: fromDQ leads straight to crisis support. Next comes a keyword match
     * against content, so with keywords ["alone"] the content "so alone" matches but "Alone" does
     * not. If there is no crisis, an active survey posts a delayed survey event. Otherwise a
     * non-null legacy question opens LegacySurveyActivity. Every branch ends in
     * finishWithResult(true).
     */
    public static void checkCrisisAndSurvey(WritePostActivity activity, SurveyProvider provider, LegacySurveyQuestion question, boolean fromDQ, boolean fromSC, boolean isFirstSurveyActive, boolean isSurveyActive) {
        if (fromDQ) {
            activity.startActivity(new Intent(activity, CrisisSupportActivity.class));
            activity.finishWithResult(true);
        } else {
            boolean isCrisis = false;

            if (!ImageFileUtils.isEmpty(activity.content) && activity.crisisKeywords != null) {
                for (int i = 0; i < activity.crisisKeywords.size(); ++i) {
                    if (activity.content.contains(activity.crisisKeywords.get(i))) {
                        isCrisis = true;
                        break;
                    }
                }
            }

            if (isCrisis) {
                activity.startActivity(new Intent(activity, CrisisSupportActivity.class));
                activity.finishWithResult(true);
            } else if (isSurveyActive) {
                if (SessionManager.getInstance(activity).getAppConfig().getModules().getSurvey().isEnabled()) {
                    EventBusType msg;
                    // If the first survey is not active, the intro event is sent; otherwise the
                    // survey event itself is sent. The provider is attached as extra data.
                    if (!isFirstSurveyActive) {
                        msg = EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s;
                    } else {
                        msg = EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_AFTER_20s;
                    }

                    msg.setExtraData(provider);
                    org.greenrobot.eventbus.EventBus.getDefault().post(msg);//事件总线
                }
                // Finishes even when the survey module is disabled and no event was posted.
                activity.finishWithResult(true);
            } else {
                if (question != null) {
                    Intent intent = new Intent(activity, LegacySurveyActivity.class);
                    intent.putExtra("PRI_SURVEY", question);
                    activity.startActivity(intent);
                }

                activity.finishWithResult(true);
            }
        }

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_write_post);
    }

    /**
     * Mood and category name may each be null, for example before a mood or category is chosen.
     */
    public final void logPostEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("Mood", getMoodName());
        bundle.putString("Category", categoryName);
        Analytics.getInstance(this).logEvent(event, bundle);
    }

    /**
     * Edit mode always returns RESULT_OK with an empty intent, whatever result says. For new
     * posts, result false finishes without setting a result. Result true sets the filter extra to
     * true when talkLifeRandom is set or the feed type is not TEXT.
     */
    public void finishWithResult(boolean result) {
        if (editMode) {
            setResult(Activity.RESULT_OK, new Intent());
            this.finish();
            return;
        }
        if (result) {
            Intent data = new Intent();
            data.putExtra("talklife.intent.is.tlRandom.filter", talkLifeRandom || feedType != FeedType.TEXT);
            setResult(Activity.RESULT_OK, data);
        }
        this.finish();
    }

    /**
     * The completed fragment decides the next step, so the same fragment leads somewhere different
     * in each flow. For example, a finished WritePostFragment submits in the normal flow but opens
     * the mood step in the quick flow.
     */
    public void onFragmentChanged(BaseFragment fragment) {
        if (!isQuickFlow) {
            if (fragment instanceof CategoryFragment) {
                showPostForm();
            }else  if (fragment instanceof MoodFragment) {
                loadCategories();
            } else if (fragment instanceof WritePostFragment) {
                submitPost();
            }
        } else {
            if (fragment instanceof WritePostFragment) {
                Fragment moodFragment = new MoodFragment();
                showFragment(moodFragment, false, isQuickFlow);
            } else if (fragment instanceof MoodFragment) {
                loadCategories();
            } else if (fragment instanceof CategoryFragment) {
                submitPost();
            }
        }
    }

    /**
     * Acts only on RESULT_OK and only when the fragment in fl_content is the write form. Request
     * 1336 reads the shared temp image file that the camera was given. Request 1337 resolves a
     * file from the returned intent and shows a toast when it cannot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
            if (fragment instanceof WritePostFragment) {
                WritePostFragment writePostFragment = (WritePostFragment) fragment;
                if (requestCode == 1336) {
                    writePostFragment.setImagePath(ImageFileUtils.getTempImageFile(this).getPath());
                } else if (requestCode == 1337) {
                    File file = ImageFileUtils.getFileFromIntent(getApplicationContext(), data);
                    if (file != null) {
                        writePostFragment.setImagePath(file.getPath());
                    } else {
                        Toast.makeText(this, "The photo cannot be read!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace covers the whole of onCreate, including the fetch-user enqueue, and stops at
        // the end.
        Trace trace = FirebasePerformance.startTrace("WritePostActivity");
        super.onCreate(savedInstanceState);
        // editMode and isQuickFlow must be read before the first fragment is chosen, because both
        // steer it.
        editMode = getIntent().getBooleanExtra("IS_EDIT_MODE", false);
        Fragment fragment;
        isQuickFlow = getIntent().getBooleanExtra("IS_QUICK_FLOW", false);
        if (editMode) {
            // QUESTION_TO_EDIT must be present in edit mode; every editable field and the feed
            // type are copied from it.
            this.question = (QuestionDTO) getIntent().getSerializableExtra("QUESTION_TO_EDIT");
            questionId = question.getId();
            categoryId = question.getCategory().getId();
            categoryName = question.getCategory().getName();
            content = question.getContent();
            isAnonymous = question.isIsAnonymous();
            isTrigger = question.getIsTrigger();
            this.isPrivate = question.isPrivate();
            noneStatus = question.isNoneStatus();
            talkLifeRandom = question.isTalkLifeRandom();
            highlightUrl = question.getHighLightUrl();
            postedUrl = question.getPostedUrl();
            displayedUrl = question.getDisplayedUrl();
            feedType = FeedType.valueOf((question.getFeedTypeId()));
            fragment = new WritePostFragment();
            Bundle args = new Bundle();
            args.putBoolean("IS_PRIVATE_POST", this.isPrivate);
            args.putBoolean("IS_EDIT_MODE", true);
            fragment.setArguments(args);
            this.showFragment(fragment, false, false);
        } else {
            // New-post setup: the static mood indices are cleared so a previous post's mood does
            // not carry over, and the inherited resultSent flag is reset.
            this.talkLifeRandom = this.getIntent().getBooleanExtra("talklife.extra.is.talklife.random", false);
            selectedMoodIndices[0] = -1;
            selectedMoodIndices[1] = -1;
            this.resultSent = false;
            this.isPrivate = this.getIntent().getBooleanExtra("IS_PRIVATE_POST", false);
            if (!isQuickFlow) {
                fragment = new MoodFragment();
                this.showFragment(fragment, false, isQuickFlow);
            } else {
                this.showPostForm();
            }
        }
        // Runs in both modes: a fetch-user request with an empty JSON object body, registered and
        // enqueued like the post requests.
        PostRepository repository = PostRepository.getInstance(this);
        FetchUserCallback callback = new FetchUserCallback(this, this, false);
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
        ApiService apiService = ApiClient.getInstance(repository.context).getService();
        if (requestBody != null) {
            Call<UserResponse> userCall = apiService.fetchUser(requestBody);
            repository.addCall(callback, userCall);
            userCall.enqueue(callback);
        }
        trace.stop();
    }

    @Override
    public void onDestroy() {
        try {
            // Deletes the shared temp image file; any exception is printed and ignored so that
            // super.onDestroy still runs.
            ImageFileUtils.getTempImageFile(this).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    /**
     * The category list is handed to the fragment as a Gson JSON string under "CATEGORY".
     */
    public final void showCategoryFragment(ArrayList<Category> catList) {
        Fragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY", (new Gson()).toJson(catList));
        fragment.setArguments(bundle);
        showFragment(fragment, false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request 1 opens the camera with the temp image file, the same file read back on
                // result 1336. It does so only when the first three results are granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    TimeUtils.openCamera(this, ImageFileUtils.getTempImageFile(this), true);
                    return;
                }
                break;
            case 2:
                // Request 2 opens the gallery once its first permission is granted; the picked
                // image comes back as result 1337.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TimeUtils.openGallery(this, true);
                    return;
                }
        }

    }
}
