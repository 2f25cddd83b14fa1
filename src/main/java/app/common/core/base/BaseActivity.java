package app.common.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.CreatedBy;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SettingChanged;

import app.common.core.helpers.Analytics;
import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;
import app.main.core.dialog.ProgressDialogFragment;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.SurveyQuestionsResponse;
import retrofit2.Call;

/**
 * The base of every screen. onCreate runs the hooks that set the screen's layout and data; the
 * screen then gets its toolbar title and back navigation, the theme background, the loading
 * indicator, alerts, fragments shown in R.id.fl_content and the ways to the other screens.
 * Every hook is a no-op until a screen overrides it.
 */
public class BaseActivity extends AppCompatActivity {
  public ProgressDialogFragment currentFragment;
  public boolean isActive;
  public boolean isLoading;
  public boolean isPendingResult;
  public boolean isDialogShowing;
  public boolean resultSent;
  /** The toolbar of the layout gets its title and back navigation. */
  public boolean defaultLayoutEnabled = true;
  /** Toolbar back leaves the screen. */
  public boolean defaultBehaviorEnabled = true;
  /** The window gets the theme's background. */
  public boolean applyDefaultTheme = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupLayout();
    setContentLayout();
    initContentView();
    initViews();
    onReady();
    onResumeTitle();
    initData();
    onInitViews();
    onSetupComplete();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (defaultLayoutEnabled) {
      setupToolbar();
    }
    if (applyDefaultTheme) {
      getWindow().getDecorView().setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    isActive = true;
    String screen = getScreenName();
    if (screen != null) {
      Bundle bundle = new Bundle();
      bundle.putString("screen_name", screen);
      Analytics.getInstance(this).logEvent("screen_view", bundle);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    isActive = false;
  }

  // <editor-fold desc="hooks">
  public void setupLayout() {
  }

  public void setContentLayout() {
  }

  public void initContentView() {
  }

  public void initViews() {
  }

  public void onReady() {
  }

  public void onResumeTitle() {
  }

  public void initData() {
  }

  public void onInitViews() {
  }

  public void onSetupComplete() {
  }

  public String getScreenName() {
    return null;
  }

  public String getScreenTitle() {
    return null;
  }

  public String getTitleText() {
    return getScreenTitle();
  }

  public String getToolbarTitle() {
    return getTitleText();
  }

  public String getSubtitle() {
    return null;
  }

  public void onBackNavigation() {
    if (defaultBehaviorEnabled) {
      finish();
    }
  }

  public void onHostUpdate() {
  }

  public void refreshData() {
  }

  public void reloadData() {
    refreshData();
  }

  /** Whether the signed-in user may not act here for now (a chat screen asks). */
  public boolean isSuspended() {
    return false;
  }

  /** The chat screen shown, on a screen that hosts chat screens. */
  public Fragment getVisibleChatFragment() {
    return null;
  }

  public void onRefreshed() {
  }

  public void onDataLoaded() {
  }

  public void onBaseEvent() {
  }

  public void onFeedInvalidated() {
  }

  public void onSecondaryAction() {
  }

  public void onItemsChanged() {
  }

  public void onRetryRequested() {
  }

  public void updateBottomMessageBadge(int unreadCount) {
  }

  public void updateToolbar(View toolbar) {
  }

  public void onSettingChanged(SettingChanged setting) {
  }

  /** A post's options end in one of these; unless a screen takes them itself, they come to onQuestionRemoved or onQuestionReported. */
  public void onPostDeleted() {
    onQuestionRemoved();
  }

  public void onPostEdited() {
  }

  public void onPostReported() {
    onQuestionReported();
  }

  public void onPostHidden() {
    onQuestionRemoved();
  }

  public void onUserBlocked() {
    onQuestionRemoved();
  }

  public void onUserUnblocked() {
  }

  public void onProfileUpdated() {
  }

  public void onQuestionRemoved() {
  }

  public void onQuestionUpdated() {
  }

  public void onQuestionReported() {
  }

  public void onQuestionChanged(String questionId) {
  }

  public void onAnswerChanged(String questionId, String answerId) {
  }

  public void onCommentsChanged() {
  }

  public void onCommentLocked(QuestionDTO question) {
  }

  public void onCommentUnlocked(QuestionDTO question) {
  }

  public void replyToUser(CreatedBy user) {
  }
  // </editor-fold>

  public BaseActivity getHostActivity() {
    return this;
  }

  /** Gives the layout's R.id.toolbar the screen's title and makes its navigation go back. */
  public void setupToolbar() {
    View view = findViewById(R.id.toolbar);
    if (view instanceof Toolbar) {
      Toolbar toolbar = (Toolbar) view;
      if (getToolbarTitle() != null) {
        toolbar.setTitle(getToolbarTitle());
      }
      if (getSubtitle() != null) {
        toolbar.setSubtitle(getSubtitle());
      }
      toolbar.setNavigationOnClickListener(v -> onBackNavigation());
    }
  }

  // <editor-fold desc="loading">
  public void showLoading() {
    if (currentFragment == null && !isFinishing()) {
      currentFragment = new ProgressDialogFragment();
      getSupportFragmentManager().beginTransaction().add(currentFragment, "progress").commitAllowingStateLoss();
    }
  }

  public void hideLoading() {
    if (currentFragment != null) {
      currentFragment.dismissAllowingStateLoss();
      currentFragment = null;
    }
  }
  // </editor-fold>

  // <editor-fold desc="fragments">
  /** Shows the fragment in R.id.fl_content; with addToBackStack, back returns to the one before. */
  public void showFragment(Fragment fragment, boolean animate, boolean addToBackStack) {
    androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (animate) {
      transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    transaction.replace(R.id.fl_content, fragment);
    if (addToBackStack) {
      transaction.addToBackStack(fragment.getClass().getSimpleName());
    }
    transaction.commitAllowingStateLoss();
    getSupportFragmentManager().executePendingTransactions();
  }

  public Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.fl_content);
  }
  // </editor-fold>

  // <editor-fold desc="alerts">
  public void showAlertDialog(AlertDialogData data) {
    AlertDialogData.Listener listener = data.listener;
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(data.title).setMessage(data.message)
        .setPositiveButton(data.positive, (dialog, which) -> {
          if (listener != null) {
            listener.onConfirm();
          }
        });
    if (data.negative != null) {
      builder.setNegativeButton(data.negative, (dialog, which) -> {
        if (listener != null) {
          listener.onNegative();
        }
      });
    }
    if (listener != null) {
      builder.setOnCancelListener(dialog -> listener.onCancel()).setOnDismissListener(dialog -> listener.onDismiss());
    }
    builder.show();
  }

  public void showConfirmDialog(AlertDialogData.Listener listener) {
    showAlertDialog(new AlertDialogData(null, getString(R.string.msg_confirm), getString(R.string.str_yes), getString(R.string.str_no), listener));
  }

  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  public void showError(String message) {
    showAlertDialog(new AlertDialogData(null, message, getString(R.string.str_ok), null, null));
  }

  public void showLoginRequired() {
    showAlertDialog(new AlertDialogData(null, getString(R.string.msg_login_required), getString(R.string.str_ok),
        getString(R.string.str_cancel), this::openLogin));
  }

  public void showNotAllowedMessage() {
    showError(getString(R.string.msg_not_allowed));
  }

  public void showSuspendedMessage() {
    showError(getString(R.string.msg_suspended));
  }

  public void showMessagingBlockedDialog(AlertDialogData.Listener listener) {
    showAlertDialog(new AlertDialogData(null, getString(R.string.msg_messaging_blocked), getString(R.string.str_ok), null, listener));
  }
  // </editor-fold>

  // <editor-fold desc="other screens">
  /** ChatActivity.ChatAction ordinals. */
  private static final int OPEN_PRIVATE_CHAT = 2;
  private static final int OPEN_GROUP_CHAT = 3;

  private Intent screen(String name) {
    return new Intent().setClassName(this, "com.quabeto.talklife." + name);
  }

  public void openLogin() {
    startActivity(screen("LoginActivity"));
  }

  public void openProfile(String userId) {
    startActivity(screen("ProfileActivity").putExtra("talklife.intent.profile_id", userId));
  }

  /** The post on its own screen, which answers request 101 with 101 when the post was deleted or changed there. */
  public void openQuestion(String questionId) {
    startActivityForResult(screen("PostDetailActivity").putExtra("talklife.intent.post_detail_id", questionId), 101);
  }

  /** The post, opened at this reply under this comment (as a notification of a reply names them). */
  public void openReply(String questionId, String mainCommentId, String replyId) {
    startActivity(screen("PostDetailActivity").putExtra("talklife.intent.post_detail_id", questionId)
        .putExtra("talklife.intent.post_detail_main_comment_id", mainCommentId)
        .putExtra("talklife.intent.post_detail_reply_id", replyId));
  }

  private void openOneToOneChat(String key, String id, String displayName, String avatarUrl) {
    startActivity(screen("ChatActivity")
        .putExtra("talklife.extra.message.action", OPEN_PRIVATE_CHAT)
        .putExtra(key, id)
        .putExtra("talklife.extra.message.displayname", displayName)
        .putExtra("talklife.extra.message.avatar", avatarUrl));
  }

  /** A one-to-one chat with the user, under the name and avatar given (either may be null). */
  public void openUserChat(String peerId, String displayName, String avatarUrl) {
    openOneToOneChat("talklife.extra.message.peerid", peerId, displayName, avatarUrl);
  }

  /** The one-to-one conversation with this id. */
  public void openPrivateChat(String conversationId, String displayName, String avatarUrl) {
    openOneToOneChat("talklife.extra.message.conversationid", conversationId, displayName, avatarUrl);
  }

  /** The group conversation with this id; showWelcome greets a member who has just joined. */
  public void openGroupChat(String conversationId, boolean showWelcome) {
    startActivity(screen("ChatActivity")
        .putExtra("talklife.extra.message.action", OPEN_GROUP_CHAT)
        .putExtra("talklife.extra.message.conversationid", conversationId)
        .putExtra("talklife.extra.message.extradata", showWelcome));
  }

  /**
   * A post's options in a list: on one's own post edit and delete; on another's report, and for a named author
   * hide, block and (with the purchase module on) send a card; a post in bouncer mode explains it. The mod
   * tools of admins and moderators delete the post and lock or unlock its comments. Results reach the hooks
   * onPostDeleted, onPostReported, onPostHidden, onUserBlocked, onCommentLocked and onCommentUnlocked.
   */
  public void showQuestionOptions(QuestionDTO question, boolean modTools) {
    com.quabeto.talklife.model.Users me = SessionManager.getInstance(this).getCurrentUser();
    if (me == null) {
      showLoginRequired();
      return;
    }
    if (question == null || modTools && !me.isAdminOrModerator()) {
      return;
    }
    java.util.List<Integer> options = new java.util.ArrayList<>();
    if (modTools) {
      options.add(R.string.question_option_delete);
      options.add(question.isLockComment() ? R.string.question_option_unlock : R.string.question_option_lock);
    } else if (question.getCreatedBy() != null && question.getCreatedBy().isMe(this)) {
      options.add(R.string.question_option_edit);
      options.add(R.string.question_option_delete);
    } else {
      options.add(R.string.question_option_report);
      if (!question.isIsAnonymous() && question.getCreatedBy() != null) {
        options.add(R.string.question_option_hide);
        options.add(R.string.question_option_block);
        if (SessionManager.getInstance(this).getAppConfig().getModules().getPurchase().isEnabled()) {
          options.add(R.string.question_option_send_card);
        }
      }
    }
    if (question.isBouncerMode) {
      options.add(R.string.question_option_bouncer);
    }
    String[] labels = new String[options.size()];
    for (int i = 0; i < labels.length; i++) {
      labels[i] = getString(options.get(i));
    }
    app.common.core.fragment.FlagReasonDialog dialog = app.common.core.fragment.FlagReasonDialog
        .newInstance(getString(modTools ? R.string.comment_mod_tools : R.string.options), labels);
    dialog.listener = (position, label) -> onQuestionOption(question, options.get(position));
    dialog.show(getSupportFragmentManager(), "questionoptions");
  }

  private void onQuestionOption(QuestionDTO question, int option) {
    app.common.core.network.ApiService service = ApiClient.getInstance(this).getService();
    CreatedBy author = question.getCreatedBy();
    if (option == R.string.question_option_edit) {
      startActivityForResult(screen("WritePostActivity").putExtra("IS_EDIT_MODE", true).putExtra("QUESTION_TO_EDIT", question), 105);
    } else if (option == R.string.question_option_delete) {
      showConfirmDialog(() -> questionCall(service.deleteQuestion(question.getId()), this::onPostDeleted));
    } else if (option == R.string.question_option_report) {
      questionCall(service.reportQuestion(question.getId()), () -> {
        showAlertDialog(new AlertDialogData(null, getString(R.string.question_reported), getString(R.string.str_ok), null, null));
        onPostReported();
      });
    } else if (option == R.string.question_option_hide) {
      questionCall(service.hideUser(author.getId()), this::onPostHidden);
    } else if (option == R.string.question_option_block) {
      showConfirmDialog(() -> questionCall(service.blockUser(author.getId()), this::onUserBlocked));
    } else if (option == R.string.question_option_lock || option == R.string.question_option_unlock) {
      boolean lock = option == R.string.question_option_lock;
      questionCall(service.lockComments(question.getId(), app.common.core.network.PostRepository.json("IsLocked", lock)), () -> {
        if (lock) {
          onCommentLocked(question);
        } else {
          onCommentUnlocked(question);
        }
      });
    } else if (option == R.string.question_option_bouncer) {
      startActivity(screen("BouncerModeActivity"));
    } else if (option == R.string.question_option_send_card) {
      openCard(author.getId(), author.getDisplayName(), author.getAvatarPath());
    }
  }

  /** The card editor for a card to this user. */
  public void openCard(String userId, String name, String avatar) {
    startActivity(screen("CreateXmasCardActivity").putExtra("talklife.intent.user_id", userId)
        .putExtra("talklife.intent.user_name", name).putExtra("talklife.intent.user_avatar", avatar));
  }

  /** Runs a call under the loading indicator; done runs once it succeeds, and an error answer is shown. */
  public void questionCall(Call<app.common.core.network.ApiResponse> call, Runnable done) {
    showLoading();
    call.enqueue(new ApiCallback<app.common.core.network.ApiResponse>(this, true) {
      @Override
      public void onSuccess(Call<app.common.core.network.ApiResponse> call, app.common.core.network.ApiResponse response) {
        done.run();
      }

      @Override
      public void onError(Call<app.common.core.network.ApiResponse> call, int statusCode,
          app.common.core.network.ApiResponse errorResponse) {
        showErrorAnswer(errorResponse);
      }
    });
  }

  /** Ends the session on this device and returns to sign-in, closing every screen. */
  public void signOut() {
    SessionManager.getInstance(this).clearUser();
    startActivity(screen("LoginActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    finish();
  }
  // </editor-fold>

  /** Shows the message of the server's error answer, or a general one when there is none. */
  public void showErrorAnswer(app.common.core.network.ApiResponse response) {
    showError(response != null && response.message != null ? response.message : getString(R.string.msg_request_failed));
  }
  // <editor-fold desc="main feed">
  private final java.util.Set<Integer> queuedSurveys = new java.util.HashSet<>();

  /**
   * Fetches the research survey of this type and opens it when it has questions; a type already on
   * its way is not asked for again unless force.
   */
  public void queueSurvey(int surveyType, boolean force) {
    if (!queuedSurveys.add(surveyType) && !force) {
      return;
    }
    Call<SurveyQuestionsResponse> call = ApiClient.getInstance(this).getService().getSurveyQuestions(surveyType);
    call.enqueue(new ApiCallback<SurveyQuestionsResponse>(this, false) {
      @Override
      public void onSuccess(Call<SurveyQuestionsResponse> call, SurveyQuestionsResponse response) {
        queuedSurveys.remove(surveyType);
        if (response.questions != null && !response.questions.isEmpty() && !isFinishing()) {
          String questions = ApiClient.gson.toJson(response.questions);
          startActivity(screen("SurveyActivity").putExtra("talklife.intent.survey_questions", questions));
        }
      }

      @Override
      public void onError(Call<SurveyQuestionsResponse> call, int statusCode, SurveyQuestionsResponse errorResponse) {
        queuedSurveys.remove(surveyType);
      }
    });
  }

  /**
   * Opens what a talklife:// link of the launching intent names: talklife://post/{id} or
   * talklife://profile/{id}.
   */
  public void handleDeepLink() {
    android.net.Uri link = getIntent().getData();
    String id = link == null ? null : link.getLastPathSegment();
    if (id == null) {
      return;
    }
    if ("post".equals(link.getHost())) {
      openQuestion(id);
    } else if ("profile".equals(link.getHost())) {
      openProfile(id);
    }
  }

  /**
   * The user is under 16 by the birth date but confirmed being 16 or over: the under-16 notice asks
   * again.
   */
  public void handleAgeMismatch() {
    startActivity(screen("AgeNoticeBelow16Activity"));
  }

  /** Opens the screen's side menu (the drawer R.id.drawer_layout, where the layout has one). */
  public void showOptionsMenu() {
    View drawer = findViewById(R.id.drawer_layout);
    if (drawer instanceof androidx.drawerlayout.widget.DrawerLayout) {
      ((androidx.drawerlayout.widget.DrawerLayout) drawer).openDrawer(androidx.core.view.GravityCompat.START);
    }
  }
  // </editor-fold>

  /**
   * A setting changed on the settings screen (posted on the event bus): a screen registered there
   * applies it.
   */
  @org.greenrobot.eventbus.Subscribe
  public void onEvent(SettingChanged setting) {
    onSettingChanged(setting);
  }
}
