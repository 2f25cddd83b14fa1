/*
 * Shows one post in full with its comment thread, and lets the user react to the post, send a
 * gift, message the author, and write, edit, reply to, flag, report, delete or mark comments as
 * not helpful. onCreate binds any post passed in the intent at once, then fetchPost reloads it
 * from the server; on success bindPost rebuilds the header and reloadPost resets the list and
 * loads comments page by page, or one reply thread when both target ids are set. The shared
 * `items` list feeds the adapter: the header view at index 0, then MainComment, SubComment,
 * ControlSubComment, EmptyComment and note rows, with replies cached per main comment in
 * subCommentsByParent. Sending passes through submitComment's content check before postComment
 * picks the request type, and unsent input is saved as a per-post draft in SessionManager when the
 * input closes or the screen pauses.
 */
package com.quabeto.talklife;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.BaseComment;
import com.quabeto.talklife.model.ControlSubComment;
import com.quabeto.talklife.model.CreatedBy;
import com.quabeto.talklife.model.DraftComment;
import com.quabeto.talklife.model.EditCommentInfo;
import com.quabeto.talklife.model.EmptyComment;
import com.quabeto.talklife.model.LastGiftDTO;
import com.quabeto.talklife.model.MainComment;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.ReactionType;
import com.quabeto.talklife.model.SubComment;
import com.quabeto.talklife.model.UserTag;
import com.quabeto.talklife.model.Users;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.ogaclejapan.arclayout.ArcLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.shared.core.CommentItemListener;
import app.shared.core.CommentMentionWatcher;
import app.shared.core.CommentOptionListener;
import app.shared.core.CommentScrollListener;
import app.shared.core.ContentWarningListener;
import app.shared.core.EditReplyCallback;
import app.shared.core.FlagCommentCallback;
import app.shared.core.FlagReplyCallback;
import app.shared.core.GiftHintAnimationListener;
import app.shared.core.GiftImageLoadingListener;
import app.shared.core.HighlightCommentsCallback;
import app.shared.core.MenuCollapseListener;
import app.shared.core.NotHelpfulCommentCallback;
import app.shared.core.NotHelpfulReplyCallback;
import app.shared.core.PostAnswerCallback;
import app.shared.core.PostReplyCallback;
import app.shared.core.PressEffectTouchListener;
import app.shared.core.ReplyThreadCallback;
import app.shared.core.ReportCommentCallback;
import app.shared.core.ReportReplyCallback;
import app.shared.core.YouTubeFullScreenListener;
import app.shared.core.YouTubeInitListener;
import app.shared.core.adapter.CommentAdapter;
import app.shared.core.adapter.PostAdapter;
import app.common.core.base.AlertDialogData;
import app.common.core.base.BaseActivity;
import app.common.core.fragment.FlagReasonDialog;
import app.shared.core.listener.PostListener;
import app.shared.core.manager.AdListener;
import app.shared.core.manager.AdManager;
import app.common.core.helpers.Analytics;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.CommentStatusResponse;
import app.common.core.network.CommentsResponse;
import app.common.core.network.ContentCheckResponse;
import app.common.core.network.HighlightCommentsResponse;
import app.common.core.network.PostReplyResponse;
import app.common.core.network.QuestionRepository;
import app.common.core.network.QuestionResponse;
import app.common.core.network.ReactionResponse;
import app.common.core.network.ReplyThreadResponse;
import app.shared.core.popup.MentionPopup;
import app.shared.core.text.MentionTextWatcher;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ImageFileUtils;
import app.shared.core.util.VideoFullScreenHelper;
import app.common.core.util.ViewUtils;
import m.z.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.apache.commons.lang3.ArrayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Most fields and helpers are public, so the helper listeners and callbacks built with `this`
 * (CommentItemListener, ReplyThreadCallback, PostAnswerCallback and others) receive this activity
 * and can reach its state directly.
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult refetches the post when a result arrives with this request code.
     */
    private static final int REQUEST_ANSWER = 105;

    /**
     * Intent extra holding the post id; when it is absent, onCreate falls back to the id of the
     * serialized QuestionDTO extra.
     */
    public static final String QUESTION_ID = "talklife.intent.post_detail_id";
    /**
     * Together with MAIN_COMMENT_ID this selects reply-thread mode: reloadPost requests a single
     * thread only when both ids are non-empty.
     */
    public static final String REPLY_ID = "talklife.intent.post_detail_reply_id";
    public static final String MAIN_COMMENT_ID = "talklife.intent.post_detail_main_comment_id";

    /**
     * These five fields, and highLightUrl, isPrivatePost and isShared below, are copied from the
     * intent's DTO in onCreate and written back onto every DTO fetchPost receives, so values the
     * launching screen set survive a server refresh.
     */
    public Users thankYouPostUser;
    public Integer thankYouPostType;
    public String latestAction;
    public boolean hasReceivedSuperHeart;
    public boolean superHeartHighlight;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FloatingActionButton gifFab;
    public FloatingActionButton commentFab;
    public FloatingActionButton messageFab;
    public ArcLayout menuLayout;
    public FloatingActionButton menuFab;

    public final List<Object> items = new ArrayList<>();

    public View headerView;
    public QuestionDTO question = null;
    public LinearLayout headerContainer;

    public CommentAdapter adapter;
    public CoordinatorLayout bottomCoordinator;
    public RelativeLayout rootLayout;

    /**
     * Cleared by pull-to-refresh, and by reloadPost whenever either one is empty, so later reloads
     * fall back to normal paging.
     */
    public String targetReplyId;
    public String targetCommentId;

    /**
     * Paging state, all reset by reloadPost: commentPage and lastCommentDate are sent as page and
     * createdAt, and lastCommentDate is replaced by each response's lastDate. loadComments reads
     * commentPage but does not advance it.
     */
    public int commentPage;
    public int pageOffset;
    /**
     * Running total of main comments received since the last reset; zero after a page decides
     * whether an EmptyComment row is appended.
     */
    public int loadedCommentCount;
    public Date lastCommentDate;
    /**
     * Size of the last page received, or -1 while no page has arrived since reloadPost.
     */
    public int lastPageSize = -1;

    /**
     * True while a comments request is in flight; both callbacks of loadComments set it back to
     * false.
     */
    public boolean isLoadingComments = false;

    /**
     * Mentions inserted into the input, each with its start position, length, the display text
     * (key) and the text sent in its place (value, "@+" followed by the user JSON). The send
     * handler swaps keys for values; drafts store and restore this list.
     */
    public final ArrayList<UserTag> userTags = new ArrayList<>();
    /**
     * Index in the input where the mention being typed starts; mentionSelectListener cuts the text
     * there. It starts at -1 but clearCommentInput and addAuthorTag set it to 0.
     */
    public int mentionStart = -1;
    /**
     * Local comment count, adjusted when comments are posted or deleted and pushed back into
     * question.setAnswerCount.
     */
    public int answerCount = 0;
    /**
     * When true, onBackPressed finishes with result code 101, which replaces the RESULT_OK result
     * that carries the updated DTO.
     */
    public boolean shouldRefreshOnBack = false;

    public EditText commentInput;
    public RelativeLayout commentInputLayout;
    public ImageButton sendButton;

    // gift layout
    public RelativeLayout giftLayout;
    public TextView giftCountText;
    /**
     * Gift total shown in the header, taken from question.getTotalGift in bindPost.
     */
    public int totalGiftCount = 0;
    /**
     * Set by bindHeader when the header card is a video card; its fullScreenButton gets the
     * player's toggle.
     */
    public PostAdapter.VideoViewHolder postViewHolder;
    public String highLightUrl;
    public boolean isPrivatePost;
    public boolean isShared;
    /**
     * One player for the life of the activity: bindHeader creates it once and moves it into each
     * newly built header; onDestroy releases it.
     */
    public YouTubePlayerView youTubePlayerView;
    public VideoFullScreenHelper videoFullScreenHelper;
    public boolean isVideoFullScreen;

    public ImageView giftIcon;
    public RelativeLayout emojiAvatarsLayout;
    public ImageView heartAnimationView;
    public View overlayView;
    public BottomAppBar bottomAppBar;

    public int screenWidth;

    public LinearLayout supportLayout;
    public TextView supportCountText;
    public TextView supportTitle;

    public LinearLayout hugLayout;
    public TextView hugCountText;
    public TextView hugTitle;

    public LinearLayout omgLayout;
    public TextView omgCountText;
    public TextView omgTitle;

    public LinearLayout heartLayout;
    public TextView heartCountText;
    public ImageView heartIcon;
    public TextView commentCountText;
    /**
     * Colour index carried in from the intent's DTO; -1 means none was read, otherwise bindPost
     * forces it onto each fetched DTO so the colours stay the same.
     */
    public int indexColor = -1;

    public ImageButton backButton;
    /**
     * Non-null while the input edits an existing comment; the send handler passes its comment to
     * submitComment, and closeCommentInput drops it together with the text.
     */
    public EditCommentInfo editCommentInfo;
    public ImageView emojiReactionIcon;
    public ImageView emojiReactionBackground;
    /**
     * Keeps showCommentLockedMessage from stacking dialogs; only the dialog's positive button sets
     * it back to false.
     */
    public boolean isLockDialogShowing = false;
    public MentionPopup mentionPopup;
    public MentionTextWatcher mentionWatcher;
    /**
     * When non-empty, postComment sends the input as a reply to this answer id instead of posting
     * or editing a comment; the comment button and editComment clear it.
     */
    public String replyAnswerId;

    /**
     * Cache of loaded replies per main comment id, used to rebuild the visible rows when a thread
     * is reopened; reloadPost empties it.
     */
    public final Map<String, List<SubComment>> subCommentsByParent = new HashMap<>();
    /**
     * Per main comment id, the first reply id seen; showSubComments stops offering a LOAD row when
     * the stored value is the literal "end".
     */
    public final Map<String, String> firstSubCommentIds = new HashMap<>();

    /**
     * Colour of the last selected reaction background, set by updateReactionView; it starts as a
     * fixed dark colour.
     */
    public int accentColor = Color.parseColor("#2a2833");

    /**
     * Called when a user is picked from the mention popup; it ignores a null user.
     */
    public final MentionPopup.OnUserSelectedListener mentionSelectListener = new MentionPopup.OnUserSelectedListener() {
        @Override
        public void onUserSelected(String userId, JSONObject user) {
            if (user == null) {
                return;
            }
            String text = commentInput.getText().toString();
            commentInput.setSelection(text.length());
            String name = user.optString("Name");
            // Keeps text up to mentionStart and discards the rest, then appends the chosen name
            // and a space. Example: "hi @jo" with mentionStart 3 and name "@John" becomes "hi
            // @John ". mentionStart must lie between 0 and the text length, or substring throws.
            String newText = text.substring(0, mentionStart) + name + " ";
            // The watcher is detached around setText so rewriting the text does not start a new
            // mention search, and reattached once the tag is recorded.
            commentInput.removeTextChangedListener(mentionWatcher);
            commentInput.setText(newText);
            commentInput.setSelection(newText.length());
            // The tag starts at mentionStart and covers the name without the trailing space; its
            // value is "@+" plus the full user JSON.
            userTags.add(new UserTag(mentionStart, name.length(), name, "@+" + user.toString()));
            commentInput.addTextChangedListener(mentionWatcher);
        }
    };

    /**
     * Writes the gift count with singular or plural wording, e.g. 1 gives "1 gift" and 3 gives "3
     * gifts"; the large-font variant only adds trailing spaces to the same text.
     */
    public final void updateGiftText(int customGiftCount, boolean isLargeFont) {

        if (!isLargeFont) {
            if (customGiftCount == 1) {
                giftCountText.setText("1 gift");
            } else {
                giftCountText.setText(customGiftCount + " gifts");
            }
        } else {
            if (customGiftCount == 1) {
                giftCountText.setText("1 gift     ");
            } else {
                giftCountText.setText(customGiftCount + " gifts       ");
            }
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_v154_post);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The performance trace covers everything onCreate does and is stopped as its last step.
        Trace performanceTrace = FirebasePerformance.startTrace("PostDetailActivity");
        super.onCreate(savedInstanceState);
        gifFab = findViewById(R.id.fab_gif);
        commentFab = findViewById(R.id.fab_comment);
        messageFab = findViewById(R.id.fab_message);

        recyclerView = findViewById(R.id.rv_data);


        commentInput = findViewById(R.id.et_comment);
        commentInputLayout = findViewById(R.id.rlCommentLayout);
        sendButton = findViewById(R.id.ib_send);
        heartAnimationView = findViewById(R.id.iv_heart_animation);

        overlayView = findViewById(R.id.v_overlay);

        refreshLayout = findViewById(R.id.srl_refresh);
        menuLayout = findViewById(R.id.at_menu);
        menuFab = findViewById(R.id.fab_menu);
        rootLayout = findViewById(R.id.rl_root);
        bottomCoordinator = findViewById(R.id.cl_bottom_menu);
        backButton = findViewById(R.id.ib_back);
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        screenWidth = ViewUtils.getScreenWidth(this);
        // Key of this screen's interstitial in AdManager.ads; onBackPressed reads the same key as
        // the literal 0.
        Integer adKey = 0;

        isLoading = false;
        // The adapter holds the same `items` list, so every change to items here must be followed
        // by a notifyDataSetChanged call.
        adapter = new CommentAdapter(this,items);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The send button starts disabled at half opacity.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);


        // The header view is inflated once and reused as row 0 after every reset of items;
        // bindHeader only swaps the post card inside headerContainer.
        headerView = LayoutInflater.from(this).inflate(R.layout.v154_post_detail_view, null);
        headerContainer = headerView.findViewById(R.id.ll_header_container);

        emojiAvatarsLayout = headerView.findViewById(R.id.rl_list_emoji_reacted_avatars);

        supportLayout = headerView.findViewById(R.id.ll_support);
        supportCountText = headerView.findViewById(R.id.ftv_support_num);
        supportTitle = headerView.findViewById(R.id.tv_support_title);

        hugLayout = headerView.findViewById(R.id.ll_hug);
        hugCountText = headerView.findViewById(R.id.ftv_hug_num);
        hugTitle = headerView.findViewById(R.id.tv_hug_title);

        omgLayout = headerView.findViewById(R.id.ll_omg);
        omgCountText = headerView.findViewById(R.id.ftv_omg_num);
        omgTitle = headerView.findViewById(R.id.tv_omg_title);

        heartLayout = headerView.findViewById(R.id.ll_heart);
        heartIcon = headerView.findViewById(R.id.iv_heart);
        heartCountText = headerView.findViewById(R.id.tv_heart_num);

        giftLayout = headerView.findViewById(R.id.rl_given_gift);
        giftCountText = headerView.findViewById(R.id.tv_given_gift_count);
        giftIcon = headerView.findViewById(R.id.iv_given_gift);
        commentCountText = headerView.findViewById(R.id.tv_comment_count);
        emojiReactionIcon = headerView.findViewById(R.id.iv_emoji_reaction);
        emojiReactionBackground = headerView.findViewById(R.id.iv_emoji_reaction_background);
        // getExtras() must not be null: the activity has to be started with at least one extra.
        String questionID = getIntent().getExtras().getString(QUESTION_ID);
        targetReplyId = getIntent().getExtras().getString(REPLY_ID);
        targetCommentId = getIntent().getExtras().getString(MAIN_COMMENT_ID);
        QuestionDTO intentQuestion = (QuestionDTO) getIntent().getSerializableExtra("talklife.intent.question.dto");
        question = intentQuestion;

        // If there is no id extra the id comes from the DTO extra, which must then be present; if
        // that id is null too, finish() is requested.
        if (questionID == null) {
            questionID = intentQuestion.getId();
            if (questionID == null) {
                finish();
            }
        }

        // With a DTO from the intent the header is drawn at once, before the network reply, and
        // its client-side values are kept in fields for fetchPost to restore.
        if (question != null) {

            indexColor = question.getIndexColor(this);
            latestAction = question.getLatestAction();
            hasReceivedSuperHeart = question.getCreatedBy().isHasReceivedSuperHeart();
            superHeartHighlight = question.isSuperHeartHighlight();
            thankYouPostUser = question.getThankYouPostForUser();
            thankYouPostType = question.getThankYouPostTypeValue();
            highLightUrl = question.getHighLightUrl();
            isPrivatePost = question.isPrivate();
            isShared = question.isShared();
            answerCount = intentQuestion.getAnswerCount();

            bindPost();
        }
        // The post is always refetched, whether or not one arrived in the intent.
        fetchPost(questionID);

        AdManager adManager = AdManager.getInstance(this);
        AdManager.Placement adPlacement = AdManager.Placement.POST_RETURN;
        // The interstitial is created and registered only once per key while ads are enabled;
        // later openings reuse the stored ad.
        if (adManager.isEnabled() && !adManager.ads.containsKey(adKey)) {
            InterstitialAd ad = new InterstitialAd(adManager.context);
            // Only the POST_RETURN placement has an ad unit id; any other placement would get
            // null.
            String adMobAdUnitId = adPlacement == AdManager.Placement.POST_RETURN
                    ? adManager.context.getString(R.string.admob_post_return_fullscreen)
                    : null;

            ad.setAdUnitId(adMobAdUnitId);
            ad.setAdListener(new AdListener(adManager));
            adManager.ads.put(adKey, ad);
        }

        // The watcher receives this activity twice, as context and as the owner of the input state
        // it updates.
        mentionWatcher = new CommentMentionWatcher(this, this);
        commentInput.addTextChangedListener(mentionWatcher);

        sendButton.setOnTouchListener(PressEffectTouchListener.INSTANCE);
        // Send handler. It does nothing when the post was deleted by its own author, then turns
        // display mentions into server mention text before sending.
        sendButton.setOnClickListener(view -> {
            if (question.isDeleted() && question.getCreatedBy().getId().equals(question.getDeletedById())) {
                return;
            }
            refreshLayout.setRefreshing(true);
            String result = commentInput.getText().toString();

            // counter is the total length change from earlier replacements. Example: a tag at 0
            // with key "@Ann " (length 5) and a 20-character value adds 15, so a tag recorded at
            // 10 is looked up at 25. The arithmetic assumes tags sit in the list in ascending
            // position order.
            int counter =0;
            // tạo bản sao của commentInput để thay thế all link thành user displayName
            for (int i = 0; i < userTags.size(); i++) {
                try {

                    // A tag is replaced only if its key still sits at the shifted position; a tag
                    // whose text the user changed is left as plain text, and an out-of-range
                    // substring is caught so only that tag is skipped.
                    if (userTags.get(i).position < result.length() + counter && result.substring(userTags.get(i).position + counter, userTags.get(i).position + counter + userTags.get(i).length).equals(userTags.get(i).key)) {
                        String afterChange = result.substring(0, userTags.get(i).position + counter) + userTags.get(i).value + result.substring(userTags.get(i).position + counter + userTags.get(i).length);

                        counter += userTags.get(i).value.length() - userTags.get(i).length;

                        result = afterChange;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Blank input sends nothing. With editCommentInfo set the existing comment is edited,
            // otherwise a new one is posted; the current Date's toString is sent as creation time.
            if (!ImageFileUtils.isBlank(result)) {

                if (editCommentInfo != null) {
                    submitComment(editCommentInfo.getComment(), result, new Date().toString());
                    editCommentInfo = null;
                } else {
                    submitComment(null, result, new Date().toString());
                }
                Analytics.getInstance(this).logEvent(PostDetailActivity.this.getString(R.string.event_user_commented));
                // closeCommentInput runs before clearCommentInput, so the sent text is saved as
                // this post's draft until onCommentPosted or onReplyPosted removes it.
                closeCommentInput();
                clearCommentInput();
            } else {
                // Nothing was sent, so the spinner started above is stopped.
                refreshLayout.setRefreshing(false);
            }
        });

        SessionManager sessionManager = SessionManager.getInstance(this);
        // Counts posts opened in this session; on every seventh open (7, 14, ...) the stored
        // interstitial starts loading, and onBackPressed resets the count after it shows one.
        sessionManager.postViewCount++;
        if (SessionManager.getInstance(this).postViewCount % 7 == 0) {
            AdManager adManager2 = AdManager.getInstance(this);
            if (adManager2.isEnabled()) {
                InterstitialAd ad = adManager2.ads.get(adKey);
                if (ad != null) {
                    ad.loadAd(new AdRequest.Builder().build());
                }
            }
        }

        // Collapses the action menu and enables its buttons for the post's state, with all three
        // disabled while no post is known.
        updateGiftButtons();

        rootLayout.setBackgroundColor(Color.parseColor(ThemeHelper.getInstance(this).isDarkTheme() ? "#121212" : "#FFFFFF"));
        bottomAppBar.setBackgroundTint(ColorStateList.valueOf(ThemeHelper.getInstance(this).isDarkTheme() ? Color.parseColor("#000000") : Color.parseColor("#000000")));


        // Opens the list of gifts given to this post, keyed by the post id.
        giftLayout.setOnClickListener(view -> {
            Intent intent = new Intent(this, GivenGiftActivity.class);
            intent.putExtra("talklife.intent.talklife_question_id", question.getId());
            startActivity(intent);
        });

        backButton.setOnClickListener(view -> onBackPressed());

        // The round menu button opens or closes the arc menu, and every arc child is routed to
        // onClick.
        menuFab.setOnClickListener(this::toggleMenu);

        int arcChildCount = menuLayout.getChildCount();
        for (int i = 0; i < arcChildCount; i++) {
            View childItem = menuLayout.getChildAt(i);
            childItem.setOnClickListener(this);
        }

        // The adapter's item events and the list's scroll events go to helper listeners that act
        // on this activity.
        adapter.itemListener = new CommentItemListener(this);

        recyclerView.addOnScrollListener(new CommentScrollListener(this));

        // Pull-to-refresh stops its own spinner at once because fetchPost shows its own loading,
        // closes the input, and drops the target ids so the reload pages normally.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            clearCommentInput();
            closeCommentInput();
            targetReplyId = null;
            targetCommentId = null;
            if (question != null) {
                fetchPost(question.getId());
            }
        });

        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        overlayView.setOnClickListener(view -> {
        });
        performanceTrace.stop();
    }

    /**
     * Rebuilds the header card, then shows the count label: 1 gives "1 Comment", 5 gives "5
     * Comments", 0 hides it. question must be non-null.
     */
    public final void updateCommentCount() {
        bindHeader();
        commentCountText.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        if (question.getAnswerCount() > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(question.getAnswerCount() + (question.getAnswerCount() > 1 ? " Comments" : " Comment"));
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the arc menu when closed, closes it when open, using the menu button's selected state
     * as the flag.
     */
    public final void toggleMenu(View view) {
        if (menuFab.isSelected()) {
            collapseMenu();
        } else {
            menuFab.setSelected(true);
            menuLayout.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);

            List<Animator> animList = new ArrayList<>();
            int arcChildCount = menuLayout.getChildCount();
            for (int i = 0; i < arcChildCount; i++) {
                View childItem = menuLayout.getChildAt(i);
                childItem.setVisibility(View.VISIBLE);
                // Each child starts shrunk to nothing and moved onto the menu button (raised by an
                // offset dimension), then grows back to its laid-out place. updateGiftButtons
                // hides the arc with INVISIBLE rather than GONE, so children keep the positions
                // measured here.
                float deltaX = menuFab.getX() - childItem.getX();
                float deltaY = menuFab.getY()
                        - childItem.getY()
                        - getResources().getDimensionPixelSize(R.dimen.post_menu_circle_animation_offset);

                childItem.setScaleX(0);
                childItem.setScaleY(0);
                childItem.setTranslationX(deltaX);
                childItem.setTranslationY(deltaY);

                // The menu button switches to its open look, purple and smaller, and turns 45
                // degrees with the children's animations.
                menuFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#C85CEE")));
                menuFab.setCustomSize(getResources().getDimensionPixelSize(R.dimen.post_menu_circle_bottom_small_size));

                Animator anim = ObjectAnimator.ofPropertyValuesHolder(childItem,
                        PropertyValuesHolder.ofFloat("scaleX", 0, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0, 1f),
                        PropertyValuesHolder.ofFloat("translationX", deltaX, 0),
                        PropertyValuesHolder.ofFloat("translationY", deltaY, 0)
                );
                anim.setInterpolator(new DecelerateInterpolator());
                // All animations run together for 50 ms.
                anim.setDuration(50);

                animList.add(anim);
            }
            animList.add(ObjectAnimator.ofPropertyValuesHolder(menuFab, PropertyValuesHolder.ofFloat("rotation", 0f, 45f)));

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animList);
            animSet.start();
        }
    }

    /**
     * Reverses toggleMenu's animation from the last child to the first and restores the button's
     * tint and large size. It runs even when the menu is already closed, as several callers use it
     * that way.
     */
    public final void collapseMenu() {
        menuFab.setSelected(false);
        menuFab.setBackgroundTintList(ColorStateList.valueOf(ViewUtils.getColor(this, R.color.app_tint_color)));
        menuFab.setCustomSize(getResources().getDimensionPixelSize(R.dimen.post_menu_circle_bottom_large_size));

        List<Animator> animList = new ArrayList<>();
        for (int i = menuLayout.getChildCount() - 1; i >= 0; i--) {
            final View childItem = menuLayout.getChildAt(i);
            float deltaX = menuFab.getX() - childItem.getX();
            float deltaY = menuFab.getY()
                    - childItem.getY()
                    - getResources().getDimensionPixelSize(R.dimen.post_menu_circle_animation_offset);

            Animator anim = ObjectAnimator.ofPropertyValuesHolder(childItem,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 0),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 0),
                    PropertyValuesHolder.ofFloat("translationX", 0, deltaX),
                    PropertyValuesHolder.ofFloat("translationY", 0, deltaY)
            );
            anim.setInterpolator(new DecelerateInterpolator());
            // A MenuCollapseListener is attached to each child's animation with the child it
            // belongs to.
            anim.addListener(new MenuCollapseListener(this, childItem));
            anim.setDuration(50);

            animList.add(anim);
        }
        animList.add(ObjectAnimator.ofPropertyValuesHolder(menuFab, PropertyValuesHolder.ofFloat("rotation", 45f, 0f)));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animList);
        animSet.start();
    }

    /**
     * Enables the menu actions for the post. No post: none. Own post: comment only. Named author:
     * gift, message and comment. Anonymous author: gift and comment, not message.
     */
    public final void updateGiftButtons() {
        menuLayout.setVisibility(View.INVISIBLE);
        collapseMenu();

        if (question == null) {
            gifFab.setEnabled(false);
            messageFab.setEnabled(false);
            commentFab.setEnabled(false);
        } else if (question.getCreatedBy().isMe(this)) {
            gifFab.setEnabled(false);
            messageFab.setEnabled(false);
            commentFab.setEnabled(true);
        } else if (!question.isIsAnonymous() || question.getCreatedBy().isMe(this)) {
            gifFab.setEnabled(true);
            messageFab.setEnabled(true);
            commentFab.setEnabled(true);
        } else {
            // anonymous
            gifFab.setEnabled(true);
            messageFab.setEnabled(false);
            commentFab.setEnabled(true);
        }
    }

    /**
     * Shows the input, focuses it, forces the soft keyboard open, and hides the bottom menu bar
     * while typing.
     */
    public final void openCommentInput() {
        collapseMenu();
        commentInputLayout.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
        bottomCoordinator.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaving edit mode first clears the text, so an edited comment is never saved as a draft;
     * then the keyboard is hidden, any new-comment text saved, and the bottom bar shown again.
     */
    public final void closeCommentInput(){
        if (editCommentInfo != null) {
            editCommentInfo = null;
            clearCommentInput();
        }
        commentInputLayout.setVisibility(View.GONE);
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        saveDraft();
        bottomCoordinator.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the text and its mention tags together so stale tags never apply to new text.
     */
    public final void clearCommentInput() {
        commentInput.setText("");
        userTags.clear();
        mentionStart = 0;
    }

    /**
     * Saves the input as this post's draft only when it is non-empty and not an edit; otherwise
     * any stored draft for the post is removed.
     */
    public final void saveDraft() {
        if (question == null) return;
        if (!commentInput.getText().toString().equals("") && editCommentInfo == null) {
            DraftComment newDraft = new DraftComment(null, commentInput.getText().toString(), question.getId(), new Date().getTime(), userTags, mentionStart);
            SessionManager sessionManager = SessionManager.getInstance(this);
            List<DraftComment> list = sessionManager.getDraftComments();
            boolean isExisted = false;
            // One draft per post: a stored draft with the same post id is overwritten in place, so
            // saving twice never adds a duplicate.
            for (DraftComment draft : list) {
                if (draft.getQuestionID().equals(newDraft.getQuestionID())) {
                    draft.setCommentID(newDraft.getCommentID());
                    draft.setContent(newDraft.getContent());
                    draft.setCreatedAt(newDraft.getCreatedAt());
                    draft.setCurtag(newDraft.getCurtag());
                    draft.setUserTags(newDraft.getUserTags());
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                list.add(newDraft);
            }

            // The whole draft list is stored as one Gson JSON string under a preference key in the
            // "users" store.
            sessionManager.saveString("talklife_pref_draft_comment_v2", new Gson().toJson(list), "users");
        } else {
            // Otherwise clear the draft comment
            removeDraft();
        }
    }

    /**
     * Removes the first draft stored for this post; when no drafts remain the preference is
     * written as null instead of an empty list.
     */
    public final void removeDraft() {
        if (question == null) return;

        SessionManager sessionManager = SessionManager.getInstance(this);

        String questionID = question.getId();

        List<DraftComment> list = sessionManager.getDraftComments();
        Iterator<DraftComment> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getQuestionID().equals(questionID)) {
                iterator.remove();
                break;
            }
        }

        if (list.size() > 0) {
            sessionManager.saveString("talklife_pref_draft_comment_v2", new Gson().toJson(list), "users");
        } else {
            sessionManager.saveString("talklife_pref_draft_comment_v2", null, "users");
        }
    }

    /**
     * Puts this post's draft back into the input with its tags and mention start and places the
     * cursor at the end; question must be non-null. Without a stored draft the input is left as it
     * is.
     */
    public void restoreDraft() {
        SessionManager sessionManager = SessionManager.getInstance(this);
        String questionID = question.getId();
        List<DraftComment> list = sessionManager.getDraftComments();
        DraftComment draftComment = null;
        for (DraftComment draft : list) {
            if (draft.getQuestionID().equals(questionID)) {
                draftComment = draft;
                break;
            }
        }
        if (draftComment != null) {
            commentInput.setText(draftComment.getContent());
            userTags.clear();
            userTags.addAll(draftComment.getUserTags());
            mentionStart = draftComment.getCurtag();
            commentInput.setSelection(commentInput.getText().toString().length());
        }
    }

    /**
     * Back closes one layer at a time: open menu first, then the comment input, then a fullscreen
     * video, and only after that the screen itself.
     */
    @Override
    public void onBackPressed() {
        if (menuFab.isSelected()) {
            collapseMenu();
        } else if (commentInputLayout.getVisibility() == View.VISIBLE) {
            closeCommentInput();
        } else {
            if (youTubePlayerView != null && youTubePlayerView.isFullScreen()) {
                youTubePlayerView.exitFullScreen();
            } else {
                // Send result back
                if (question != null) {
                    try {
                        Intent data = new Intent();
                        // The updated DTO goes back with RESULT_OK so the calling list can show
                        // changed counts and reactions.
                        data.putExtra("talklife.intent.question.dto", question);
                        setResult(RESULT_OK, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (shouldRefreshOnBack) {
                    // setResult with only a code also clears the result data, so code 101 replaces
                    // the DTO result entirely.
                    setResult(101);
                }

                // Ad conditions:
                boolean didShowAd = false;
                // The ad is considered only after at least seven views and when ad.isLoaded() returns
                // true. The counter goes back to 0 only after a show that did not throw, so
                // otherwise the next back press tries again with a higher count.
                if (SessionManager.getInstance(PostDetailActivity.this).postViewCount >= 7) {
                    timber.log.Timber.tag("Ads").d("showFullScreenAds num post viewed is %s", Integer.valueOf(SessionManager.getInstance(PostDetailActivity.this).postViewCount));
                    // 7 post views
                    AdManager adManager = AdManager.getInstance(PostDetailActivity.this);
                    if (adManager.isEnabled()) {
                        // Key 0 matches the adKey that onCreate used to register this ad.
                        InterstitialAd ad = adManager.ads.get(0);
                        if (ad != null && ad.isLoaded()) {
                            // show ad
                            try {
                                ad.show();
                                didShowAd = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (didShowAd) {
                        SessionManager.getInstance(PostDetailActivity.this).postViewCount = 0;
                    }
                }
                // The screen closes whether or not an ad was shown.
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (youTubePlayerView != null) {
            // The player is released before the activity is torn down.
            youTubePlayerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause saves or clears the draft, so typed text survives leaving the screen.
        saveDraft();
    }

    @Override
    public void onQuestionRemoved() {
        // The post no longer exists, so the screen closes with result code 101, the same code
        // shouldRefreshOnBack produces.
        hideLoading();
        setResult(101);
        finish();
    }

    @Override
    public void onQuestionUpdated() {
        hideLoading();
        shouldRefreshOnBack = true;
    }

    @Override
    public void onQuestionChanged(String questionID) {
        // A changed post sets the refresh flag and reloads the comment list.
        super.onQuestionChanged(questionID);
        shouldRefreshOnBack = true;
        reloadPost();
    }

    @Override
    public void onQuestionReported() {
        hideLoading();
        shouldRefreshOnBack = true;
    }

    @Override
    public void onCommentsChanged() {
        // Comment changes reload the list from the first page and mark the caller for refresh.
        hideLoading();
        shouldRefreshOnBack = true;
        reloadPost();
    }

    @Override
    public void onAnswerChanged(String questionID, String answerID) {
        super.onAnswerChanged(questionID, answerID);
        reloadPost();
        shouldRefreshOnBack = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the gift button; a successful gift refetches the post and
        // shows a confirmation dialog.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                fetchPost(question.getId());
                showAlertDialog(new AlertDialogData(null,
                        getString(R.string.msg_give_lift_successful_notify),
                        getString(R.string.str_ok),
                        null,
                        null));
            }
        } else if (requestCode == REQUEST_ANSWER) {
            if (question != null) {
                fetchPost(question.getId());
            }
        }
    }

    /**
     * Loads the post and, on success, makes it the current post, restores client-side fields,
     * rebuilds the header and reloads comments. A response without a post is ignored.
     */
    public final void fetchPost(String postID) {
        QuestionRepository.getInstance(this).getQuestion(postID, new ApiCallback<QuestionResponse>(this, true) {
            @Override
            public void onError(Call<QuestionResponse> call, int statusCode, QuestionResponse errorResponse) {
                hideLoading();
            }

            @Override
            public void onSuccess(Call<QuestionResponse> call, QuestionResponse response) {
                QuestionDTO question = response.question;
                if (question == null) {
                    return;
                }
                // Values the launching screen provided are copied onto the fresh DTO before it
                // replaces the current one.
                question.setHighLightUrl(highLightUrl);
                question.setLatestAction(latestAction);
                question.getCreatedBy().setHasReceivedSuperHeart(hasReceivedSuperHeart);
                question.setSuperHeartHighlight(superHeartHighlight);
                question.setThankYouPostForUser(thankYouPostUser);
                question.setThankYouPostTypeValue(thankYouPostType);
                question.setPrivate(isPrivatePost);
                question.setShared(isShared);
                // The local comment count is reset from the server on every fetch.
                answerCount = question.getAnswerCount();
                PostDetailActivity.this.question = question;
                // bindPost resets items to the header; reloadPost then resets paging and starts
                // the comment request.
                bindPost();
                reloadPost();
                hideLoading();
            }
        });
        showLoading();
    }

    /**
     * Shows the gift icon and runs the fade animation after a 2 s start offset, played once
     * forward and once in reverse; GiftHintAnimationListener receives its events.
     */
    public void showGiftHint() {
        giftIcon.setVisibility(View.VISIBLE);
        Animation fadeInLoop = AnimationUtils.loadAnimation(this, R.anim.fade_in_loop);
        fadeInLoop.setRepeatMode(Animation.REVERSE);
        fadeInLoop.setRepeatCount(1);
        fadeInLoop.setStartOffset(2000);
        fadeInLoop.setAnimationListener(new GiftHintAnimationListener(this));
        giftIcon.startAnimation(fadeInLoop);
    }

    /**
     * Resets the list to the header alone, clears the reply caches and paging state, then loads
     * comments in one of two modes.
     */
    public final void reloadPost() {

        firstSubCommentIds.clear();
        subCommentsByParent.clear();
        items.clear();
        items.add(headerView);
        adapter.notifyDataSetChanged();
        lastPageSize = -1;
        lastCommentDate = null;
        commentPage = 0;
        isLoadingComments = false;
        loadedCommentCount = 0;
        // If either target id is empty both are cleared and normal pages load; with both set, one
        // reply thread is requested for that main comment and reply.
        if (TextUtils.isEmpty(targetReplyId) || TextUtils.isEmpty(targetCommentId)) {
            targetReplyId = null;
            targetCommentId = null;

            loadComments();
        } else {
            if (question != null) {
                refreshLayout.setRefreshing(true);

                QuestionRepository repository = QuestionRepository.getInstance(this);
                String questionID = question.getId();
                String mainCommentID = targetCommentId;
                String replyID = targetReplyId;

                ReplyThreadCallback callback = new ReplyThreadCallback(this, this, true);
                // The thread request is sent only while a user is signed in; it is registered with
                // the repository before enqueueing, as every request in this class is.
                if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                    Call<ReplyThreadResponse> call = ApiClient.getInstance(repository.context).getService()
                            .getReplyThread(questionID, mainCommentID, replyID);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        }
    }

    /**
     * Rebinds the header card, gift row, reaction buttons and heart, then resets items to the
     * header. question must be non-null.
     */
    public void bindPost() {
        // The intent's colour index overrides the fetched one so reaction colours match the screen
        // that opened the post.
        if (indexColor != -1) {
            question.setIndexColor(indexColor);
        }

        bindHeader();

        bindHeader();

        updateCommentCount();

        // gift layout
        if (question.getLastGift() == null ) {
            giftLayout.setVisibility(View.GONE);
        } else {
            totalGiftCount = question.getTotalGift();
            if (totalGiftCount > 0) {
                updateGiftText(totalGiftCount, false);

                giftLayout.setVisibility(View.VISIBLE);
                LastGiftDTO giftDTO = question.getLastGift();
                if (giftDTO != null) {
                    ImageLoader.getInstance().loadImage(giftDTO.getAvatarPathGift(), new GiftImageLoadingListener(this));
                }
            } else {
                giftLayout.setVisibility(View.GONE);
            }
        }

        updateGiftButtons();

        // support layout
        supportCountText.setText(String.valueOf(question.getSupportCount()));
        updateReactionView(ReactionType.SUPPORT, question.isSupport(), supportLayout, supportTitle, supportCountText, null);

        // Tapping toggles support locally before the server answers. Deleted posts and the
        // author's own post ignore taps; signed-out, suspended and blocked users get the matching
        // message. Example: count 4, not selected, becomes 5 selected, and a second tap returns to
        // 4.
        supportLayout.setOnClickListener(v -> {
            if (question.isDeleted()) {
                return;
            }
            Users user = SessionManager.getInstance(this).getCurrentUser();

            if (user != null) {
                if (user.isSuspended()) {
                    showSuspendedMessage();
                    return;
                }

                if (!user.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                }

                if (question.getCreatedBy() != null && question.getCreatedBy().isMe(this)) {
                    return;
                }

                int newCount;

                boolean isSupport = question.isSupport();// kiểm tra có đang được user vote hay không
                newCount = question.getSupportCount();
                if (isSupport) {
                    isSupport = false;
                    newCount--;
                } else {
                    isSupport = true;
                    newCount++;
                }
                updateReactionView(ReactionType.SUPPORT, isSupport, supportLayout, supportTitle, supportCountText, null);
                // sendReaction has empty callbacks, so the local count and style are not changed
                // by the server's reply, success or error.
                sendReaction(ReactionType.SUPPORT, isSupport); // call to APIs

                Analytics.getInstance(this).logEvent(PostDetailActivity.this.getString(R.string.event_gave_reaction));

                question.setSupport(isSupport);
                question.setSupportCount(newCount);
                supportCountText.setText(String.valueOf(newCount));
                // The header card is rebuilt so its own counters show the new value.
                bindHeader();
            } else {
                showLoginRequired();
            }
        });

        // Hug reaction, with the same guards and toggle as support.
        hugCountText.setText(String.valueOf(question.getHugCount()));
        updateReactionView(ReactionType.HUG, question.isHug(), hugLayout, hugTitle, hugCountText, null);

        hugLayout.setOnClickListener(v -> {
            if (question.isDeleted()) {
                return;
            }
            Users user = SessionManager.getInstance(this).getCurrentUser();

            if (user != null) {
                if (user.isSuspended()) {
                    showSuspendedMessage();
                    return;
                }

                if (!user.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                }

                if (question.getCreatedBy() != null && question.getCreatedBy().isMe(this)) {
                    return;
                }

                int newCount;

                boolean isHug = question.isHug();
                newCount = question.getHugCount();
                if (isHug) {
                    isHug = false;
                    newCount--;
                } else {
                    isHug = true;
                    newCount++;
                }
                updateReactionView(ReactionType.HUG, isHug, hugLayout, hugTitle, hugCountText, null);
                sendReaction(ReactionType.HUG, isHug); // call to APIs

                Analytics.getInstance(this).logEvent(PostDetailActivity.this.getString(R.string.event_gave_reaction));

                question.setHug(isHug);
                question.setHugCount(newCount);
                hugCountText.setText(String.valueOf(newCount));
                bindHeader();
            } else {
                showLoginRequired();
            }
        });

        // OMG reaction, with the same guards and toggle as support.
        omgCountText.setText(String.valueOf(question.getOmgCount()));
        updateReactionView(ReactionType.OMG, question.isOmg(), omgLayout, omgTitle, omgCountText, null);

        omgLayout.setOnClickListener(v -> {
            if (question.isDeleted()) {
                return;
            }
            Users user = SessionManager.getInstance(this).getCurrentUser();

            if (user != null) {
                if (user.isSuspended()) {
                    showSuspendedMessage();
                    return;
                }

                if (!user.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                }

                if (question.getCreatedBy() != null && question.getCreatedBy().isMe(this)) {
                    return;
                }

                int newCount;

                boolean isOmg = question.isOmg();
                newCount = question.getOmgCount();
                if (isOmg) {
                    isOmg = false;
                    newCount--;
                } else {
                    isOmg = true;
                    newCount++;
                }
                updateReactionView(ReactionType.OMG, isOmg, omgLayout, omgTitle, omgCountText, null);
                sendReaction(ReactionType.OMG, isOmg); // call to APIs

                Analytics.getInstance(this).logEvent(PostDetailActivity.this.getString(R.string.event_gave_reaction));

                question.setOmg(isOmg);
                question.setOmgCount(newCount);
                omgCountText.setText(String.valueOf(newCount));
                bindHeader();
            } else {
                showLoginRequired();
            }
        });

        bindHeartButton();

        // The emoji reaction row is kept hidden in this screen.
        emojiReactionIcon.setVisibility(View.GONE);
        emojiAvatarsLayout.setVisibility(View.GONE);
        emojiReactionBackground.setVisibility(View.GONE);
        // The list restarts with only the header; comments come from the next reloadPost.
        items.clear();
        items.add(headerView);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new detail-mode post card for the current post and puts it in headerContainer in
     * place of the previous card, so the header shows the latest state of question.
     */
    public final void bindHeader() {
        PostAdapter postAdapter = new PostAdapter(this, null, false);
        postAdapter.isDetail = true;
        int viewType = postAdapter.getViewType(question);
        RecyclerView.ViewHolder viewHolder = postAdapter.onCreateViewHolder(this.headerContainer, viewType);
        postAdapter.bindViewHolder(viewType, question, viewHolder);
        PostAdapter.PostViewHolder holder = (PostAdapter.PostViewHolder) viewHolder;
        // Actions on the header card: profile, image, keyword search, options and star, with heart
        // handled locally; comment, gift, message and state events do nothing here.
        postAdapter.listener = new PostListener() {
            @Override
            public void onAvatarClick(QuestionDTO dto) {
                PostDetailActivity.this.openProfile(dto.getCreatedBy().getId());
            }

            @Override
            public void onImageClick(String url) {
                Intent intent = new Intent(PostDetailActivity.this, ViewImageActivity.class);
                intent.putExtra("URL", url);
                PostDetailActivity.this.startActivity(intent);
            }

            @Override
            public void onModToolsClick(QuestionDTO dto) {
                PostDetailActivity.this.showQuestionOptions(dto, true);
            }

            @Override
            public void onOptionsClick(QuestionDTO dto) {
                Users user = SessionManager.getInstance(PostDetailActivity.this).getCurrentUser();
                // Options on a deleted post open only for admins.
                if (dto != null && dto.isDeleted() && (user == null || !user.isAdmin())) {
                    return;
                }
                PostDetailActivity.this.showQuestionOptions(dto, false);
            }

            @Override
            public void onUserClick(String userId) {
                PostDetailActivity.this.openProfile(userId);
            }

            @Override
            public void onKeywordClick(boolean isHashTag, String keyword) {
                Intent intent = new Intent(PostDetailActivity.this, SearchKeywordActivity.class);
                intent.putExtra("KEYWORD", keyword);
                PostDetailActivity.this.startActivity(intent);
            }

            @Override
            public void onStarClick(QuestionDTO post, boolean isStar, ImageButton button) {
                if (post.isDeleted()) {
                    return;
                }
                Users user = SessionManager.getInstance(PostDetailActivity.this).getCurrentUser();
                if (user != null) {
                    if (user.isSuspended()) {
                        PostDetailActivity.this.showSuspendedMessage();
                        return;
                    }
                    if (!user.isAllowToUseApp()) {
                        PostDetailActivity.this.showNotAllowedMessage();
                        return;
                    }
                    // The star is set locally and sent; the callbacks are empty, so the server
                    // reply changes nothing.
                    post.setStar(isStar);
                    postAdapter.updateStarButton(button, post, isStar);
                    QuestionRepository.getInstance(PostDetailActivity.this)
                            .react(post.getId(), ReactionType.STAR.getValue(), isStar,
                                    new ApiCallback<ReactionResponse>(PostDetailActivity.this, false) {
                        @Override
                        public void onError(Call<ReactionResponse> call, int statusCode, ReactionResponse errorResponse) {
                        }

                        @Override
                        public void onSuccess(Call<ReactionResponse> call, ReactionResponse response) {
                        }
                    });
                    Analytics.getInstance(PostDetailActivity.this)
                            .logEvent(PostDetailActivity.this.getString(R.string.event_star_post));
                } else {
                    PostDetailActivity.this.showLoginRequired();
                }
            }

            @Override
            public void onHeartClick(QuestionDTO post, boolean isHeart, ImageButton button, TextView countView) {
                if (post.isDeleted()) {
                    return;
                }
                Users user = SessionManager.getInstance(PostDetailActivity.this).getCurrentUser();
                if (user != null) {
                    if (user.isSuspended()) {
                        PostDetailActivity.this.showSuspendedMessage();
                        return;
                    }
                    if (!user.isAllowToUseApp()) {
                        PostDetailActivity.this.showNotAllowedMessage();
                        return;
                    }
                    // Heart from the card: the count changes by one, the animation plays only when
                    // adding, and bindHeartButton syncs the separate heart button with the new
                    // value.
                    post.setHeart(isHeart);
                    int heartCount = post.getHeartCount();
                    if (isHeart) {
                        heartCount++;
                        ViewUtils.playHeartAnimation(heartAnimationView, overlayView);
                    } else {
                        heartCount--;
                    }
                    post.setHeartCount(heartCount);
                    postAdapter.updateHeartButton(button, post, isHeart);
                    postAdapter.updateHeartCount(post, countView);
                    bindHeartButton();
                    QuestionRepository.getInstance(PostDetailActivity.this)
                            .react(post.getId(), ReactionType.HEART.getValue(), isHeart,
                                    new ApiCallback<ReactionResponse>(PostDetailActivity.this, false) {
                        @Override
                        public void onError(Call<ReactionResponse> call, int statusCode, ReactionResponse errorResponse) {
                        }

                        @Override
                        public void onSuccess(Call<ReactionResponse> call, ReactionResponse response) {
                        }
                    });
                    Analytics.getInstance(PostDetailActivity.this)
                            .logEvent(PostDetailActivity.this.getString(R.string.event_gave_reaction));
                } else {
                    PostDetailActivity.this.showLoginRequired();
                }
            }

            @Override
            public void onQuestionStateChanged(QuestionDTO dto, boolean state) {}

            @Override
            public void onCommentClick(QuestionDTO dto) {}

            @Override
            public void onGiftClick(QuestionDTO dto) {}

            @Override
            public void onMessageClick(QuestionDTO dto) {}
        };
        this.headerContainer.removeAllViews();
        this.headerContainer.addView(holder.itemView);
        // The card's margins are zeroed and padding set so it fills the detail header instead of
        // looking like a list item.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.setMarginEnd(0);
        layoutParams.setMarginStart(0);
        holder.cardView.setLayoutParams(layoutParams);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.post_detail_top_margin);
        int sideMargin = getResources().getDimensionPixelSize(R.dimen.post_detail_margin_size);
        holder.contentLayout.setPadding(sideMargin, topMargin, sideMargin, 0);
        // Video posts reuse the single activity-wide player; the link preview is hidden and a
        // fullscreen helper is built for the new holder on each bind.
        if (holder instanceof PostAdapter.VideoViewHolder) {
            PostAdapter.VideoViewHolder videoHolder = (PostAdapter.VideoViewHolder) holder;
            postViewHolder = videoHolder;
            videoHolder.linkPreviewLayout.setVisibility(View.GONE);
            videoFullScreenHelper = new VideoFullScreenHelper(this, null, bottomCoordinator, videoHolder.fullScreenContainer);
            String videoId = ImageFileUtils.getYoutubeVideoId(question.getPostedUrl());
            // The player is built and initialised once, with lifecycle observation and manual
            // start; the video id from the post URL is used only at that first creation.
            if (this.youTubePlayerView == null) {
                this.youTubePlayerView = (YouTubePlayerView) LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.layout_youtube_item, null, false);
                getLifecycle().addObserver(this.youTubePlayerView);
                this.youTubePlayerView.setEnableAutomaticInitialization(false);
                this.youTubePlayerView.initialize(new YouTubeInitListener(this, videoId), false);
                this.youTubePlayerView.addFullScreenListener(new YouTubeFullScreenListener(this));
            }
            // A view can have only one parent, so the player is detached from the previous header
            // before it is added to the new container.
            if (this.youTubePlayerView.getParent() != null) {
                ((ViewGroup) this.youTubePlayerView.getParent()).removeView(this.youTubePlayerView);
            }
            LinearLayout youtubeContainer = videoHolder.youtubeContainer;
            if (youtubeContainer != null) {
                youtubeContainer.removeAllViews();
                videoHolder.youtubeContainer.addView(this.youTubePlayerView);
                videoHolder.youtubeContainer.setVisibility(View.VISIBLE);
                // When already fullscreen, the thumbnail and play button stay hidden and the
                // fullscreen button shown.
                if (isVideoFullScreen) {
                    videoHolder.thumbnailView.setVisibility(View.GONE);
                    videoHolder.playButton.setVisibility(View.GONE);
                    postViewHolder.fullScreenButton.setVisibility(View.VISIBLE);
                }
                postViewHolder.fullScreenButton.setOnClickListener(view -> {
                    this.youTubePlayerView.toggleFullScreen();
                });
            }
        }
    }

    /**
     * Requests one page of main comments and appends them to items. It loads only for a post that
     * is not deleted, or one deleted by someone other than its author and viewed by the author, an
     * admin or a mod lead.
     */
    public final void loadComments() {
        boolean shouldLoad = false;
        if (question != null) {
            if (!question.isDeleted()) {
                shouldLoad = true;
            } else if (!question.getCreatedBy().getId().equals(question.getDeletedById())) {
                if (question.getCreatedBy().isMe(this)) {
                    shouldLoad = true;
                } else {
                    Users currentUser = SessionManager.getInstance(this).getCurrentUser();
                    if ((currentUser != null && currentUser.isAdmin())
                            || (currentUser != null && currentUser.isModLead())) {
                        shouldLoad = true;
                    }
                }
            }
        }
        if (!shouldLoad) return;
        int pageSize;
        // Deleted posts fetch up to 100 main comments per page; others fetch 20.
        if (question.isDeleted()) {
            pageSize = 100;
        } else {
            pageSize = 20;
        }
        isLoadingComments = true;
        refreshLayout.setRefreshing(true);
        QuestionRepository repository = QuestionRepository.getInstance(this);
        String questionID = question.getId();
        // Page number and date cursor are captured when the request is made, so the callback's
        // first-page check uses the page that was requested.
        int page = commentPage;
        Date createdAt = lastCommentDate;

        ApiCallback<CommentsResponse> callback = new ApiCallback<CommentsResponse>(this, true) {
            @Override
            public void onError(Call<CommentsResponse> call, int statusCode, CommentsResponse errorResponse) {
                isLoadingComments = false;
                refreshLayout.setRefreshing(false);
                hideLoading();
            }

            @Override
            public void onSuccess(Call<CommentsResponse> call, CommentsResponse response) {
                if (question == null) return;
                lastCommentDate = response.lastDate;
                List<MainComment> mainComments = response.comments;
                ArrayList<String> listIdsNeedUpdateHighLightComment = new ArrayList<>();
                if (mainComments != null) {
                    for (MainComment comment : mainComments) {
                        // The main comment equal to targetCommentId is not added, so it cannot
                        // appear twice while a thread is targeted.
                        if (!comment.getId().equals(targetCommentId)) {
                            items.add(comment);
                            int subCommentCount = comment.getReplyCount();
                            if (subCommentCount > 0) {
                                listIdsNeedUpdateHighLightComment.add(comment.getId());
                                // Each main comment with replies gets a LOAD control row right
                                // below it carrying the reply count, and its id is collected for
                                // the highlight request.
                                items.add(new ControlSubComment(ControlSubComment.ControlType.LOAD, comment.getId(), subCommentCount));
                            }
                        }
                    }
                    loadedCommentCount += mainComments.size();
                    lastPageSize = mainComments.size();
                }
                hideLoading();
                refreshLayout.setRefreshing(false);
                // For a deleted post, or one with need-help content, a note is inserted at index
                // 1, right under the header, with the first page. It is shown to the author and to
                // admins and mod leads, and never when the author deleted the post.
                if (question.isDeleted()
                        || (question.isNeedHelpFeed() && !TextUtils.isEmpty(question.getNeedHelpFeedContent()))) {
                    Users currentUser = SessionManager.getInstance(PostDetailActivity.this).getCurrentUser();
                    if (page == 0 && question.getCreatedBy() != null
                            && !question.getCreatedBy().getId().equals(question.getDeletedById())
                            && (question.getCreatedBy().isMe(PostDetailActivity.this)
                            || (currentUser != null && (currentUser.isAdmin() || currentUser.isModLead())))) {
                        MainComment fakeComment = new MainComment();
                        fakeComment.setContent(question.isNeedHelpFeed() ? question.getNeedHelpFeedContent() : question.getDeleteReason());
                        fakeComment.setFromTheHawk(true);
                        fakeComment.setTheHawk(question.getTheHawk());

                        // The note goes at index 1, directly under the header, with need-help
                        // content taking precedence over the delete reason.
                        items.add(1, fakeComment);
                    }
                    // In this branch no EmptyComment row is added and no highlight request is
                    // sent.
                    adapter.notifyDataSetChanged();
                    isLoadingComments = false;
                } else {
                    // The empty row appears only while the running total is still zero, e.g. when
                    // the first page returns no comments.
                    if (loadedCommentCount == 0) {
                        items.add(new EmptyComment());
                    }
                    adapter.notifyDataSetChanged();
                    isLoadingComments = false;
                    // Ids of comments with replies are sent as {"AnswerIds":[...]} to fetch
                    // highlight data, only when signed in; HighlightCommentsCallback handles the
                    // reply.
                    if (listIdsNeedUpdateHighLightComment.size() > 0) {
                        QuestionRepository highlightRepository = QuestionRepository.getInstance(PostDetailActivity.this);
                        HighlightCommentsCallback highlightCallback = new HighlightCommentsCallback(PostDetailActivity.this, PostDetailActivity.this, true);
                        if (SessionManager.getInstance(highlightRepository.context).getCurrentUser() != null) {
                            JSONObject object = new JSONObject();
                            RequestBody body;
                            try {
                                object.put("AnswerIds", new JSONArray(listIdsNeedUpdateHighLightComment));
                                body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            ApiService service = ApiClient.getInstance(highlightRepository.context).getService();
                            if (body != null) {
                                Call<HighlightCommentsResponse> highlightCall = service.getHighlightComments(body);
                                highlightRepository.addCall(highlightCallback, highlightCall);
                                highlightCall.enqueue(highlightCallback);
                            }
                        }
                    }
                }
            }
        };
        Call<CommentsResponse> call = ApiClient.getInstance(repository.context).getService()
                .getComments(questionID, page, pageSize, createdAt);
        repository.addCall(callback, call);
        call.enqueue(callback);
    }

    /**
     * Shows the locked-comments dialog unless one is already up.
     */
    public final void showCommentLockedMessage() {
        if (!isLockDialogShowing) {
            isLockDialogShowing = true;
            showAlertDialog(new AlertDialogData(null, getString(R.string.msg_lock_comment), getString(R.string.str_ok), null, new AlertDialogData.Callback() {
                @Override
                public void onPositiveClick() {
                    isLockDialogShowing = false;
                }

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onCancel() {

                }
            }));
        }
    }

    /**
     * Returns the position in items of the main comment with this id, or -1; other row types are
     * skipped.
     */
    public final int findCommentIndex(String mainCommentId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MainComment) {
                MainComment comment = (MainComment) items.get(i);
                if (comment != null && comment.getId() != null && comment.getId().equals(mainCommentId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Runs the content check first, then posts. A passing check or an empty response posts at
     * once; a failing one shows a warning whose choices ContentWarningListener handles.
     */
    public final void submitComment(BaseComment comment, String content, String createdOn) {
        showLoading();
        QuestionRepository repository = QuestionRepository.instance;
        // The repository singleton must already exist; otherwise a NullPointerException is thrown
        // before any request.
        if (repository == null) {
            throw new NullPointerException("Must call init() first");
        }
        ApiCallback<ContentCheckResponse> callback = new ApiCallback<ContentCheckResponse>(this, true) {
            @Override
            public void onError(Call<ContentCheckResponse> call, int statusCode, ContentCheckResponse errorResponse) {
                hideLoading();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Call<ContentCheckResponse> call, ContentCheckResponse response) {
                hideLoading();
                if (response != null) {
                    if (response.passed) {
                        PostDetailActivity.postComment(PostDetailActivity.this, comment, content, createdOn);
                    } else {
                        refreshLayout.setRefreshing(false);

                        showAlertDialog(new AlertDialogData("Hold Up!",
                                "We're pretty sure what you're about to share isn't appropriate. Please be sure to follow our guidelines. Are you sure you want to leave this comment?",
                                "Post It",
                                "Edit Comment",
                                new ContentWarningListener(this)));
                    }
                } else {
                    PostDetailActivity.postComment(PostDetailActivity.this, comment, content, createdOn);
                }
            }
        };
        // The check body is {"Content": text}.
        JSONObject object = new JSONObject();
        try {
            object.put("Content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
        ApiService service = ApiClient.getInstance(repository.context).getService();
        if (body != null) {
            Call<ContentCheckResponse> call = service.checkContent(body);
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }

    /**
     * Picks the request from the state: a reply to replyAnswerId, a new or edited main comment, or
     * an edited reply. Requests go out only while a user is signed in.
     */
    public static void postComment(PostDetailActivity activity, BaseComment comment, String content, String createdOn) {
        if (!TextUtils.isEmpty(activity.replyAnswerId)) {
            QuestionRepository repository = QuestionRepository.getInstance(activity);
            String answerId = activity.replyAnswerId;
            PostReplyCallback callback = new PostReplyCallback(activity, activity, true);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                RequestBody body;
                try {
                    JSONObject replyModel = new JSONObject();
                    // Reply body: {"ReplyModel":{"AnswerId","Content"},"LocalTime"}.
                    replyModel.put("AnswerId", "" + answerId);
                    replyModel.put("Content", content);
                    object.put("ReplyModel", replyModel);
                    object.put("LocalTime", TimeUtils.getLocalTime());
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<PostReplyResponse> call = service.postReply(body);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        } else {
            // "0" marks a new comment; any other id makes the same answer request edit that
            // comment.
            String commentID = "0";

            if (comment != null) {
                commentID = comment.getId();
            }

            if (comment == null || comment instanceof MainComment) {
                QuestionRepository repository = QuestionRepository.getInstance(activity);
                String questionID = activity.question.getId();
                PostAnswerCallback callback = new PostAnswerCallback(activity, activity, true, commentID);
                Users user = SessionManager.getInstance(repository.context).getCurrentUser();
                if (user != null) {
                    JSONObject questionModel = new JSONObject();
                    JSONObject request = new JSONObject();
                    RequestBody body;
                    try {
                        // The answer request nests the post model and author inside "Answer", with
                        // "Id":"0" at the top level, e.g.
                        // {"Id":"0","Answer":{"Id":"0","Content":...,"Question":{...},"CreatedBy":{...}},"LocalTime":...}.
                        questionModel.put("Id", questionID);
                        questionModel.put("CreatedOn", createdOn);
                        questionModel.put("ViewCount", "0");
                        questionModel.put("EncourageCount", "0");
                        questionModel.put("TagCount", "0");
                        JSONObject createdBy = new JSONObject();
                        createdBy.put("Id", repository.getUserId());
                        createdBy.put("DateOfBirth", user.getDateOfBirth());
                        JSONObject answer = new JSONObject();
                        answer.put("Id", "" + commentID);
                        answer.put("Title", "");
                        answer.put("Content", content);
                        answer.put("Question", questionModel);
                        answer.put("CreatedBy", createdBy);
                        answer.put("CreatedOn", createdOn);
                        answer.put("LikeCount", "0");
                        answer.put("NotLikeCount", "0");
                        request.put("Id", "0");
                        request.put("Answer", answer);
                        request.put("LocalTime", TimeUtils.getLocalTime());
                        boolean isEdit = !commentID.equals("0");
                        new ArrayList<>().add(Boolean.valueOf(isEdit));
                        body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    ApiService service = ApiClient.getInstance(repository.context).getService();
                    if (body != null) {
                        Call<ApiResponse> call = service.postAnswer(body);
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                    }
                }
            } else if (comment instanceof SubComment) {
                QuestionRepository repository = QuestionRepository.getInstance(activity);
                String answerCommentID = comment.getId();
                // Editing a reply sends {"ReplyModel":{"Id","Content"}}; EditReplyCallback gets
                // the comment and new text.
                EditReplyCallback callback = new EditReplyCallback(activity, activity, true, comment, content);
                if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                    JSONObject object = new JSONObject();
                    RequestBody body;
                    try {
                        JSONObject replyModel = new JSONObject();
                        replyModel.put("Id", answerCommentID);
                        replyModel.put("Content", content);
                        object.put("ReplyModel", replyModel);
                        body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    ApiService service = ApiClient.getInstance(repository.context).getService();
                    if (body != null) {
                        Call<ApiResponse> call = service.editReply(body);
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                    }
                }
            }
        }
    }

    /**
     * Opens the input to edit a comment after lock, suspension and permission checks; signed-out
     * users get the login prompt.
     */
    public static void editComment(PostDetailActivity activity, BaseComment comment, String text) {
        Users user = SessionManager.getInstance(activity).getCurrentUser();

        if (user != null) {
            if (activity.isCommentLocked()) {
                activity.showCommentLockedMessage();
            } else if (user.isSuspended()) {
                activity.showSuspendedMessage();
            } else if (!user.isAllowToUseApp()) {
                activity.showNotAllowedMessage();
            } else {
                Handler handler = new Handler();

                // The work runs 700 ms later on the calling thread's Looper; it clears reply mode
                // and the input, then fills in the comment's text, or the given text when it is
                // non-empty, formatted with the activity's tag list.
                handler.postDelayed(() -> {
                    activity.replyAnswerId = null;
                    activity.clearCommentInput();
                    String inputText;

                    if (TextUtils.isEmpty(text)) {
                        inputText = ImageFileUtils.formatTaggedContent(comment.getContent(), activity.userTags);
                    } else {
                        inputText = ImageFileUtils.formatTaggedContent(text, activity.userTags);
                    }
                    activity.commentInput.setText(inputText);
                    activity.commentInput.setSelection(activity.commentInput.getText().toString().length());
                    // Edit mode is set after the text is in place, and before the input opens.
                    activity.editCommentInfo = new EditCommentInfo(comment.getId(), comment);
                    activity.openCommentInput();
                }, 700);
            }
        } else {
            activity.showLoginRequired();
        }
    }

    /**
     * Places a newly posted reply at the top of its thread: the draft is removed, the reply is put
     * at the front of the cache, its id recorded as first when none is, and the rows rebuilt.
     */
    public static void onReplyPosted(PostDetailActivity activity, SubComment comment) {
        activity.removeDraft();
        ArrayList<SubComment> subComments = new ArrayList<>();
        subComments.add(comment);
        activity.cacheSubComments(comment.getMainCommentId(), subComments, true);
        String firstID = activity.firstSubCommentIds.get(comment.getMainCommentId());
        if (firstID == null) {
            firstID = comment.getId();
            activity.firstSubCommentIds.put(comment.getMainCommentId(), firstID);
        }
        activity.showSubComments(comment.getMainCommentId(), subComments, true);
        activity.refreshLayout.setRefreshing(false);
    }


    /**
     * Removes the visible replies of a main comment and shows its whole cached list again; without
     * a cache nothing is added back.
     */
    public static void showCachedSubComments(PostDetailActivity activity, String mainCommentID) {
        activity.removeSubComments(mainCommentID);
        List<SubComment> subComments = activity.subCommentsByParent.get(mainCommentID);
        if (subComments != null) {
            activity.showSubComments(mainCommentID, subComments, false);
        }
    }

    /**
     * Hides a thread: its control row and replies are removed and an OPEN control with the full
     * reply count goes directly below the main comment.
     */
    public static void collapseSubComments(PostDetailActivity activity, String mainCommentID) {
        activity.removeControlComment(mainCommentID);
        int mainCommentIndex = activity.findCommentIndex(mainCommentID);
        activity.removeSubComments(mainCommentID);
        if (mainCommentIndex != -1) {
            MainComment mainComment = (MainComment) activity.items.get(mainCommentIndex);
            activity.items.add(mainCommentIndex + 1, new ControlSubComment(ControlSubComment.ControlType.OPEN, mainCommentID, mainComment.getReplyCount()));
        }
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Removes every cached reply with the same id from its parent's list; the visible rows are not
     * touched.
     */
    public static void removeCachedSubComment(PostDetailActivity activity, SubComment comment) {
        List<SubComment> subComments = activity.subCommentsByParent.get(comment.getMainCommentId());
        if (subComments != null) {
            Iterator<SubComment> iterator = subComments.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId().equals(comment.getId())) {
                    iterator.remove();
                }
            }
            activity.subCommentsByParent.put(comment.getMainCommentId(), subComments);
        }
    }

    /**
     * Removes the draft, adds one to the local count when isMain is false, and reloads the list
     * from the first page.
     */
    public static void onCommentPosted(PostDetailActivity activity, boolean isMain) {
        activity.removeDraft();

        if (!isMain) {
            activity.answerCount++;
            if (activity.question != null) {
                activity.question.setAnswerCount(activity.answerCount);
                activity.updateCommentCount();
            }
        }

        activity.reloadPost();
    }

    /**
     * Flags a main comment through flagAnswer or a reply through flagReply with the given reason;
     * loading shows only if a request was enqueued, and other comment types send nothing.
     */
    public static void flagComment(PostDetailActivity activity, BaseComment comment, String content) {
        boolean sent = false;
        if (comment instanceof MainComment) {
            QuestionRepository repository = QuestionRepository.getInstance(activity);
            String commentID = comment.getId();
            FlagCommentCallback callback = new FlagCommentCallback(activity, activity, true);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("LocalTime", TimeUtils.getLocalTime());
                    object.put("UserId", repository.getUserId());
                    object.put("AnswerId", commentID);
                    object.put("Content", content);
                    RequestBody body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                    ApiService service = ApiClient.getInstance(repository.context).getService();
                    if (body != null) {
                        Call<ApiResponse> call = service.flagAnswer(body);
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                        sent = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (sent) {
                activity.showLoading();
            }
        } else if (comment instanceof SubComment) {
            QuestionRepository repository = QuestionRepository.getInstance(activity);
            String replyID = comment.getId();
            FlagReplyCallback callback = new FlagReplyCallback(activity, activity, true);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("LocalTime", TimeUtils.getLocalTime());
                    object.put("ReplyId", replyID);
                    object.put("Content", content);
                    RequestBody body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                    ApiService service = ApiClient.getInstance(repository.context).getService();
                    if (body != null) {
                        Call<ApiResponse> call = service.flagReply(body);
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                        sent = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (sent) {
                activity.showLoading();
            }
        }
    }

    /**
     * Reports a reply by ReplyId; any other comment is reported by AnswerId. Loading shows before
     * the sign-in check.
     */
    public static void reportComment(PostDetailActivity activity, BaseComment comment) {
        if (comment instanceof SubComment) {
            activity.showLoading();
            QuestionRepository repository = QuestionRepository.getInstance(activity);
            String replyID = comment.getId();
            ReportReplyCallback callback = new ReportReplyCallback(activity, activity, true);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                RequestBody body;
                try {
                    object.put("ReplyId", replyID);
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<ApiResponse> call = service.reportReply(body);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        } else {
            activity.showLoading();
            QuestionRepository repository = QuestionRepository.getInstance(activity);
            String commentID = comment.getId();
            ReportCommentCallback callback = new ReportCommentCallback(activity, activity, true);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                RequestBody body;
                try {
                    object.put("AnswerId", commentID);
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<ApiResponse> call = service.reportAnswer(body);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        }
    }

    /**
     * Marks a main comment or reply as not helpful; the callback gets the comment so it can update
     * it.
     */
    public static void markNotHelpful(PostDetailActivity activity, BaseComment comment) {
        if (comment instanceof MainComment) {
            activity.showLoading();
            QuestionRepository repository = QuestionRepository.getInstance(activity);
            String commentID = comment.getId();
            NotHelpfulCommentCallback callback = new NotHelpfulCommentCallback(activity, activity, true, comment);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                RequestBody body;
                try {
                    object.put("AnswerId", commentID);
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<CommentStatusResponse> call = service.markAnswerNotHelpful(body);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        } else {
            activity.showLoading();
            QuestionRepository repository = QuestionRepository.getInstance(activity);
            String replyID = comment.getId();
            NotHelpfulReplyCallback callback = new NotHelpfulReplyCallback(activity, activity, true, comment);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                RequestBody body;
                try {
                    object.put("ReplyId", replyID);
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<CommentStatusResponse> call = service.markReplyNotHelpful(body);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        }
    }

    /**
     * Hides loading and shows the flag-success dialog.
     */
    public static void showFlagSuccess(PostDetailActivity activity) {
        activity.hideLoading();
        activity.showAlertDialog(new AlertDialogData(null,
                activity.getString(R.string.msg_flagging_or_post_successful_notify),
                activity.getString(R.string.str_ok), null, null));
    }

    /**
     * Deletes a main comment or reply on the server and updates the list on success; the spinner
     * stops on either result.
     */
    public void deleteComment(BaseComment comment) {
        refreshLayout.setRefreshing(true);
        if (comment instanceof MainComment) {
            QuestionRepository repository = QuestionRepository.getInstance(this);
            String commentID = comment.getId();
            ApiCallback<ApiResponse> deleteCallback = new ApiCallback<ApiResponse>(this, true) {
                @Override
                public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                    int replyCount = comment.getReplyCount();
                    // A deleted main comment removes itself and its replies from the count: 10
                    // comments with 3 replies under it gives 6.
                    answerCount = answerCount - replyCount - 1;
                    question.setAnswerCount(answerCount);
                    updateCommentCount();
                    reloadPost();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
                    refreshLayout.setRefreshing(false);
                }
            };
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                RequestBody body;
                try {
                    object.put("Id", commentID);
                    object.put("UserId", repository.getUserId());
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<ApiResponse> call = service.deleteAnswer(body);
                    repository.addCall(deleteCallback, call);
                    call.enqueue(deleteCallback);
                }
            }
        } else if (comment instanceof SubComment) {
            QuestionRepository repository = QuestionRepository.getInstance(this);
            String replyID = comment.getId();
            ApiCallback<ApiResponse> deleteCallback = new ApiCallback<ApiResponse>(this, true) {
                @Override
                public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                    // A deleted reply stays in the list as a placeholder, marked deleted with
                    // fixed text, and is dropped from the cache with the count lowered by one.
                    comment.setDeleted(true);
                    comment.setContent("Comment Removed");
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    PostDetailActivity.removeCachedSubComment(PostDetailActivity.this, (SubComment) comment);
                    answerCount--;
                    question.setAnswerCount(answerCount);
                    updateCommentCount();
                }

                @Override
                public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
                    refreshLayout.setRefreshing(false);
                }
            };
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject object = new JSONObject();
                RequestBody body;
                try {
                    object.put("ReplyId", replyID);
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (body != null) {
                    Call<ApiResponse> call = service.deleteReply(body);
                    repository.addCall(deleteCallback, call);
                    call.enqueue(deleteCallback);
                }
            }
        }
    }

    /**
     * Asks for a flag reason; FlagOptionListener receives the choice and the comment.
     */
    public void showFlagDialog(BaseComment comment) {
        FlagReasonDialog dialog = FlagReasonDialog.newInstance(getResources().getString(R.string.popup_flag_reason_for_flagging), R.array.flag_question_option);
        dialog.listener = new FlagOptionListener(this, comment);
        dialog.show(getSupportFragmentManager(), "flagcommentdialog");
    }

    /**
     * Adds replies to a parent's cache, at the front or the back. With no cache yet the given list
     * itself is stored, so later changes to that list also change the cache.
     */
    public final void cacheSubComments(String parentId, List<SubComment> newComments, boolean addToStart) {
        List<SubComment> comments = subCommentsByParent.get(parentId);
        if (comments != null) {
            if (addToStart) {
                comments.addAll(0, newComments);
            } else {
                comments.addAll(newComments);
            }
            newComments = comments;
        }
        subCommentsByParent.put(parentId, newComments);
    }

    /**
     * Removes the run of SubComment rows directly below the main comment, stopping at the first
     * row of another kind or parent. With index -1 the scan starts at the header row and removes
     * nothing.
     */
    public final void removeSubComments(String mainCommentId) {
        int index = findCommentIndex(mainCommentId);
        List<SubComment> removeList = new ArrayList<>();
        for (int i = index + 1; i < items.size(); i++) {
            if (items.get(i) instanceof SubComment) {
                SubComment subComment = (SubComment) items.get(i);
                if (subComment.getMainCommentId().equals(mainCommentId)) {
                    removeList.add(subComment);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        items.removeAll(removeList);
    }

    /**
     * Removes and returns the first control row for this main comment anywhere in the list, or
     * null if there is none.
     */
    public final ControlSubComment removeControlComment(String mainCommentId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ControlSubComment) {
                ControlSubComment controlSubComment = (ControlSubComment) items.get(i);
                if (controlSubComment.getMainCommentId().equals(mainCommentId)) {
                    items.remove(controlSubComment);
                    return controlSubComment;
                }
            }
        }
        return null;
    }

    /**
     * Inserts replies under their main comment and rebuilds its control row.
     * appendToEndOfCurrentHidden true inserts directly under the main comment (a new reply) and
     * adds one to its reply count; false inserts after the replies already shown.
     */
    public final void showSubComments(String parentId, List<SubComment> newComments, boolean appendToEndOfCurrentHidden) {
        ControlSubComment controlSubComment = removeControlComment(parentId);

        List<SubComment> comments = subCommentsByParent.get(parentId);

        int index = findCommentIndex(parentId);
        if (index != -1) {
            // headerCount is the row just after the main comment; the loop counts the replies of
            // this parent already shown there.
            int headerCount = index + 1;
            int subCommentCount = 0;
            int startIndex = headerCount;
            for (; startIndex < items.size(); startIndex++) {
                if (items.get(startIndex) instanceof SubComment) {
                    SubComment subComment = (SubComment) items.get(startIndex);
                    if (subComment.getMainCommentId().equals(parentId)) {
                        subCommentCount++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            int startAddingIndex = !appendToEndOfCurrentHidden ? headerCount + subCommentCount : headerCount;

            MainComment mainComment = (MainComment) items.get(index);

            // Under a hidden main comment the new replies are marked hidden as well and no control
            // row is added.
            if (mainComment.isHide(this)) {
                for (SubComment comment : newComments) {
                    comment.setHide(true);
                }
                items.addAll(startAddingIndex, newComments);
            } else {
                items.addAll(startAddingIndex, newComments);
                if (appendToEndOfCurrentHidden) {
                    mainComment.setReplyCount(mainComment.getReplyCount() + 1);
                }
                // The cache must exist here. Example: 5 replies, 3 cached, none shown, 3 inserted,
                // so a LOAD row for 2 goes at index+4.
                int subRepliesToLoad = mainComment.getReplyCount() - comments.size();
                String firstID = firstSubCommentIds.get(parentId);
                int controlCommentIndex = headerCount + subCommentCount + newComments.size();
                if (subRepliesToLoad > 0 && !"end".equals(firstID)) {
                    // A LOAD row is offered while replies remain and the first id is not "end";
                    // after an appended reply under an OPEN row, OPEN shows the replies not yet
                    // visible (6 replies, none shown, gives 5); otherwise HIDE.
                    items.add(controlCommentIndex, new ControlSubComment(ControlSubComment.ControlType.LOAD, parentId, subRepliesToLoad));
                } else if (appendToEndOfCurrentHidden && controlSubComment != null && controlSubComment.getControlType() == ControlSubComment.ControlType.OPEN) {
                    // Hãy xem thêm
                    items.add(controlCommentIndex, new ControlSubComment(ControlSubComment.ControlType.OPEN, parentId, mainComment.getReplyCount() - subCommentCount - 1));
                } else {
                    items.add(controlCommentIndex, new ControlSubComment(ControlSubComment.ControlType.HIDE, parentId, subRepliesToLoad));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentUnlocked(QuestionDTO newQuestion) {
        // Lock state from an event applies only when it concerns the post on screen.
        if (question.getId().equals(newQuestion.getId())) {
            question.setLockComment(false);
        }
    }

    @Override
    public void onCommentLocked(QuestionDTO newQuestion) {
        if (question.getId().equals(newQuestion.getId())) {
            question.setLockComment(true);
        }
    }

    /**
     * Starts a reply: after the lock, suspension and permission checks, it waits 700 ms, then
     * clears the input, inserts the author's mention and opens the input.
     */
    public final void replyToComment(BaseComment comment) {
        Users currentUser = SessionManager.getInstance(this).getCurrentUser();
        if (currentUser != null) {
            if (isCommentLocked()) {
                showCommentLockedMessage();
            } else {
                if (currentUser.isSuspended()) {
                    showSuspendedMessage();
                    return;
                }

                if (!currentUser.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                }
                Handler handler = new Handler();

                handler.postDelayed(() -> {
                    clearCommentInput();
                    addAuthorTag(comment);
                    openCommentInput();
                }, 700);
            }
        } else {
            showLoginRequired();
        }
    }

    public void addAuthorTag(BaseComment comment) {
        JSONObject userTag = new JSONObject();
        try {
            userTag.put("Id", comment.getCreatedBy().getId());
            userTag.put("Name", "@" + comment.getCreatedBy().getDisplayName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mentionStart = 0;
        String text = commentInput.getText().toString();
        String tagText = "@" + comment.getCreatedBy().getDisplayName() + " ";
        // After clearCommentInput the text is empty and the selection is 0, so replacing the empty
        // substring yields just the tag text.
        String newText = text.replace(text.substring(mentionStart, commentInput.getSelectionEnd()), tagText + " ");
        commentInput.setText(newText);
        userTags.add(new UserTag(mentionStart, tagText.length(), tagText, "@+" + userTag.toString()));
        commentInput.setSelection(commentInput.getText().toString().length());
    }

    /**
     * Wraps the user in a blank main comment so replyToComment can tag them as the author.
     */
    @Override
    public void replyToUser(CreatedBy userModel) {
        MainComment mainComment = new MainComment();
        mainComment.setCreatedBy(userModel);

        replyToComment(mainComment);
    }

    /**
     * Admins are never locked out; ABC users who are mod leads or senior moderators are not
     * either; everyone else follows the post's lock flag. A user must be signed in.
     */
    public final boolean isCommentLocked() {
        Users currentUser = SessionManager.getInstance(this).getCurrentUser();

        if (currentUser.isAdmin()) {
            return false;
        }
        if (currentUser.isABC()) {
            if (currentUser.isModLead()) {
                return false;
            }
            if (currentUser.getUserRole() == Users.UserRole.SENIOR_MODERATOR.getValue()) {
                return false;
            }
        }
        return question.isLockComment();
    }

    /**
     * Builds the option list for a comment and shows it in the reason dialog. allowComment selects
     * the moderator list titled "Mod Tools", empty unless the user is an admin or moderator.
     */
    public void showCommentOptions(BaseComment comment, final boolean allowComment) {
        final Users currentUser = SessionManager.getInstance(this).getCurrentUser();
        if (currentUser != null) {

            if (currentUser.isSuspended()) {
                showSuspendedMessage();
                return;
            }

            if (!currentUser.isAllowToUseApp()) {
                showNotAllowedMessage();
                return;
            }

            Users userProfile = SessionManager.getInstance(this).getCurrentUser();

            String[] options = null;
            String title = getResources().getString(R.string.options);
            if (allowComment) {
                title = "Mod Tools";
                options = new String[]{};
                if (userProfile.isAdminOrModerator()) {
                    options = new String[]{getString(R.string.comment_option_delete), getString(R.string.flag_this_comment)};
                    // Junior moderators get no pin or unpin; other moderators get one for main
                    // comments, matching the current pin state. Delete is removed from a
                    // moderator's own comment.
                    if (userProfile.getUserRole() != Users.UserRole.JUNIOR_MODERATOR.getValue()) {
                        if (comment instanceof MainComment) {
                            if (comment.isPinned()) {
                                options = ArrayUtils.add(options, getString(R.string.comment_option_unpin_comment));
                            } else {
                                options = ArrayUtils.add(options, getString(R.string.comment_option_pin_comment));
                            }
                        }
                    }
                    if (comment.getCreatedBy().isMe(this)) {
                        options = ArrayUtils.removeElement(options, getString(R.string.comment_option_delete));
                    }
                }
            } else {
                if (comment.getCreatedBy().isMe(this)) {
                    String createdAt = comment.getTimePost();
                    boolean canModify = false;
                    try {
                        // Own comments stay editable only while the relative time text reads
                        // seconds, or minutes under 10: "5 min" is editable, "12 min" and "1 hour"
                        // are not. A parse failure leaves editing off.
                        int minuteAgo = ImageFileUtils.getNumber(createdAt);
                        if (createdAt.contains("sec")) {
                            canModify = true;
                        } else if (createdAt.contains("min")) {
                            if (minuteAgo < 10) {
                                canModify = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (canModify) {
                        options = getResources().getStringArray(R.array.option_comment_my_comment);
                    } else {
                        options = getResources().getStringArray(R.array.option_comment_my_comment_no_edit);
                    }
                } else if (comment.isAnonymous()) {
                    options = getResources().getStringArray(R.array.option_comment_anonymous);
                } else {
                    if (comment.getCreatedBy().isIsAdmin()) {
                        options = getResources().getStringArray(R.array.flag_comment_option_admin);
                    } else if (comment.getCreatedBy().isABC()) {
                        options = getResources().getStringArray(R.array.flag_comment_option_mod);
                    } else if (comment.getCreatedBy().isBuddy()) {
                        options = getResources().getStringArray(R.array.flag_comment_option_buddy);
                    } else {
                        options = getResources().getStringArray(R.array.flag_comment_option);
                    }
                }

                // Delete is added when the comment allows it, or for the post author in bouncer
                // mode, but never to deleted comments or the system note.
                if (comment.isCanDelete(this) || (question.isBouncerMode() && question.getCreatedBy().isMe(this))) {
                    if (!comment.isDeleted() && !comment.isFromTheHawk()) {
                        options = ArrayUtils.add(options, getString(R.string.comment_option_delete));
                    }
                }

                // The send-card option is removed while purchases are disabled in the app config.
                if (!SessionManager.getInstance(this).getAppConfig().getModules().getPurchase().isEnabled()) {
                    options = ArrayUtils.removeElement(options, getString(R.string.question_option_send_card));
                }

                if (!comment.getCreatedBy().isMe(this)) {
                    options = ArrayUtils.add(options, getString(R.string.comment_option_not_help));
                }
                // Moderators lose the flag option in this menu, and delete on other users'
                // comments; ArrayUtils.removeElement drops only the first matching entry.
                if (userProfile.isAdminOrModerator()) {
                    options = ArrayUtils.removeElement(options, getString(R.string.flag_this_comment));
                    if (!comment.getCreatedBy().isMe(this)) {
                        options = ArrayUtils.removeElement(options, getString(R.string.comment_option_delete));
                    }
                }
            }

            FlagReasonDialog dialog = FlagReasonDialog.newInstance(title, options);
            dialog.listener = new CommentOptionListener(this, comment);
            dialog.show(getSupportFragmentManager(), "flagcommentdialog");
        } else {
            showLoginRequired();
        }
    }

    /**
     * Handles the arc menu buttons. On a deleted post only the comment button responds, and every
     * action needs a signed-in user.
     */
    @Override
    public void onClick(View selectedItem) {
        Users currentUser;

        if (question.isDeleted() && !selectedItem.equals(commentFab)) {
            return;
        }

        currentUser = SessionManager.getInstance(this).getCurrentUser();// truy suất vào người dùng hiện tại

        if (currentUser != null) {

            if (selectedItem.equals(gifFab)) {
                if (currentUser.isSuspended()) {
                    showSuspendedMessage();
                    return;
                }

                if (!currentUser.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                }

                collapseMenu();

                Intent intent = new Intent(PostDetailActivity.this, GiftActivity.class);
                intent.putExtra("talklife.intent.talklife_createdby_parcelable", question.getCreatedBy());
                intent.putExtra("talklife.intent.talklife_question_id", question.getId());
                intent.putExtra("talklife.intent.is.anonymous", String.valueOf(question.isIsAnonymous()));
                // The gift screen is started for request code 1, which onActivityResult uses to
                // refetch and confirm; anonymity is passed as a string.
                PostDetailActivity.this.startActivityForResult(intent, 1);// start intent

            } else if (selectedItem.equals(commentFab)) {
                if (!isCommentLocked()) {
                    if (currentUser.isSuspended()) {
                        showSuspendedMessage();
                        return;
                    }

                    if (!currentUser.isAllowToUseApp()) {
                        showNotAllowedMessage();
                        return;
                    }
                    // On a deleted post, the author gets a prefilled message to the admins (plain
                    // "@admins" for risk-of-harm removals), admins and mod leads get an empty
                    // input, and nothing opens when the author deleted the post.
                    if (question.isDeleted()) {
                        if (question.getCreatedBy().getId().equals(question.getDeletedById())) {
                            // Do nothing
                        } else {
                            if (question.getCreatedBy().isMe(this)) {
                                collapseMenu();
                                editCommentInfo = null;
                                clearCommentInput();
                                JSONObject userTag = new JSONObject();
                                try {
                                    userTag.put("Id", "1");
                                    userTag.put("Name", "@" + "admins");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                mentionStart = 0;
                                if (question.getDeleteReasonType().equals("RiskOfHarm")) {
                                    commentInput.setText("@admins" + "  ");
                                } else {
                                    commentInput.setText("@" + "admins" + " " + "\n" + "Please Review My Post" + "\n" + "My post was removed and I would like some additional information please." + "\n");
                                }
                                // The tag covers the 8 characters of "@admins " at position 0.
                                userTags.add(new UserTag(mentionStart, 8, "@admins" + " ", "@+" + userTag.toString()));
                                commentInput.setSelection(commentInput.getText().toString().length());
                                openCommentInput();
                            } else if (currentUser.isAdmin() || currentUser.isModLead()) {
                                collapseMenu();
                                editCommentInfo = null;
                                clearCommentInput();
                                openCommentInput();
                            }
                        }
                    } else {
                        collapseMenu();
                        editCommentInfo = null;
                        clearCommentInput();
                        // A normal comment starts from this post's saved draft, if any.
                        restoreDraft();
                        openCommentInput();
                    }
                } else {
                    showCommentLockedMessage();
                }
                // Every press of the comment button leaves reply mode, locked or not.
                replyAnswerId = null;

            } else if (selectedItem.equals(messageFab)) {

                if (!currentUser.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                }
                collapseMenu();

                if (question != null && !question.isDeleted()) {
                    String imagePath = null;

                    if (question.getCreatedBy() != null) {
                        imagePath = question.getCreatedBy().getAvatarPath();
                    }
                    String name = null;
                    if (question.getCreatedBy() != null) {
                        name = question.getCreatedBy().getDisplayName();
                    }
                    // Opens a chat with the author, passing name and avatar when available.
                    openUserChat(question.getCreatedBy().getId(), name, imagePath);

                }
            }
        } else {
            showLoginRequired();
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.post_detail_screen);
    }

    /**
     * Draws the heart button from the post and sets its toggle, which follows the support rules
     * and also plays the heart animation when adding.
     */
    public final void bindHeartButton() {
        heartCountText.setText(String.valueOf(question.getHeartCount()));
        updateReactionView(ReactionType.HEART, question.isHeart(), heartLayout, null, heartCountText, heartIcon);

        heartLayout.setOnClickListener(v -> {
            if (question.isDeleted()) {
                return;
            }
            Users user = SessionManager.getInstance(this).getCurrentUser();

            if (user != null) {
                if (user.isSuspended()) {
                    showSuspendedMessage();
                    return;
                }

                if (!user.isAllowToUseApp()) {
                    showNotAllowedMessage();
                    return;
                }

                if (question.getCreatedBy() != null && question.getCreatedBy().isMe(this)) {
                    return;
                }

                int newCount;
                boolean isHeart = question.isHeart();
                newCount = question.getHeartCount();
                if (isHeart) {
                    isHeart = false;
                    newCount--;
                } else {
                    isHeart = true;
                    newCount++;
                    ViewUtils.playHeartAnimation(heartAnimationView, overlayView);
                }
                updateReactionView(ReactionType.HEART, isHeart, heartLayout, null, heartCountText, heartIcon);
                sendReaction(ReactionType.HEART, isHeart); // call to APIs

                Analytics.getInstance(this).logEvent(PostDetailActivity.this.getString(R.string.event_gave_reaction));

                question.setHeart(isHeart);
                question.setHeartCount(newCount);
                heartCountText.setText(String.valueOf(newCount));
                // The header card is rebuilt so its heart matches this button.
                bindHeader();
            } else {
                showLoginRequired();
            }
        });
    }

    /**
     * Sends the reaction state for the current post; both callbacks are empty.
     */
    public final void sendReaction(ReactionType type, boolean isSelected) {

        QuestionRepository.getInstance(this).react(question.getId(), type.getValue(), isSelected, new ApiCallback<ReactionResponse>(this, false) {
            @Override
            public void onError(Call<ReactionResponse> call, int statusCode, ReactionResponse errorResponse) {
            }

            @Override
            public void onSuccess(Call<ReactionResponse> call, ReactionResponse response) {
            }
        });
    }

    /**
     * Styles one reaction button. Selected: gradient or solid colour from the post's colour index,
     * following the gradient and night-mode settings, with white text. Unselected: theme
     * background and text colour. HEART needs reactionImage and the others reactionTitle, since
     * each branch touches only the one its type uses.
     */
    public final void updateReactionView(ReactionType type, boolean isSelected, LinearLayout reactionLayout, TextView reactionTitle, TextView reactionCount, ImageView reactionImage) {
        int darkIcon = R.drawable.ic_post_support_dark;
        if (isSelected) {
            boolean selectedGradient = SessionManager.getInstance(this).isGradientEnabled();
            boolean isDark = SessionManager.getInstance(this).isNightMode();
            if (selectedGradient) { // lựa chọn dạng lớt chuyển màu ở setting
                String[] startColours = getResources().getStringArray(isDark
                        ? R.array.post_gradient_start_colours_dark_mode
                        : R.array.post_gradient_start_colours);
                String[] endColours = getResources().getStringArray(isDark
                        ? R.array.post_gradient_end_colours_dark_mode
                        : R.array.post_gradient_end_colours);
                // The post's colour index picks the same entry from the start and end arrays, and
                // the start colour becomes accentColor.
                int startColor = Color.parseColor(startColours[question.getIndexColor(this)]);
                int endColor = Color.parseColor(endColours[question.getIndexColor(this)]);
                accentColor = Color.parseColor(startColours[question.getIndexColor(this)]);
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
                ViewUtils.setBackground(reactionLayout, drawable);
            } else { // lựa chọn màu nền là một màu gán sẵn
                // nếu đang trong chế độ tối, chọn màu theo array
                String[] colours = getResources().getStringArray(isDark
                        ? R.array.post_colours_dark_mode
                        : R.array.post_colours);
                int color = Color.parseColor(colours[question.getIndexColor(this)]);
                accentColor = Color.parseColor(colours[question.getIndexColor(this)]);
                // Colour index 1 is replaced by a fixed dark colour in solid mode.
                if (question.getIndexColor(this) == 1) {
                    color = 0xFF191D2C;
                    accentColor = Color.parseColor("#191d2c");
                }
                reactionLayout.setBackgroundColor(color);
            }

            reactionCount.setTextColor(Color.parseColor("#FFFFFF"));
            if (type == ReactionType.HEART) {
                reactionImage.setImageResource(R.drawable.ic_post_support_dark);
            } else {
                reactionTitle.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            reactionLayout.setBackground(ViewUtils.getDrawable(this, ThemeHelper.getInstance(this).isDarkTheme() ? R.drawable.shape_reaction_bg_dark : R.drawable.shape_reaction_bg_light));
            reactionCount.setTextColor(ThemeHelper.getInstance(this).getTextColor());
            if (type == ReactionType.HEART) {
                // Unselected hearts use the light icon in light theme and the dark icon otherwise.
                reactionImage.setImageResource(!ThemeHelper.getInstance(this).isDarkTheme() ? R.drawable.ic_post_support_light : darkIcon);
            } else {
                reactionTitle.setTextColor(ThemeHelper.getInstance(this).getTextColor());
            }
        }
    }
}
