/*
 * Runs the app's main screen: a non-swipeable pager of four bottom-navigation pages, with the feed
 * page holding its own inner tab pager, plus a start-side drawer whose content is a menu fragment.
 * onCreate binds views and navigation. Only when both an app config and a session user exist does
 * it go on to set up the drawer and pager, analytics, push registration, periodic background work
 * and the startup checks driven by server calls and intent extras. One main-thread Handler runs
 * the delayed gift-card, survey and self-harm-intro runnables; onPause and onDestroy remove them.
 * EventBus events, activity results and post-action callbacks drive surveys, badges, ads and feed
 * reloads, reaching page fragments through Reference maps kept by the pager adapters.
 */
package com.quabeto.talklife;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.LockableViewPager;
import com.quabeto.talklife.model.Config;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.Promotion;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SettingChanged;
import com.quabeto.talklife.model.SurveyProvider;
import com.quabeto.talklife.model.SurveyQuestion;
import com.quabeto.talklife.model.Users;
import com.quabeto.talklife.services.TLAppService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.main.core.AgeCheckCallback;
import app.main.core.AppVersionCallback;
import app.main.core.EmotionTextCallback;
import app.main.core.GiftCardQuestionCallback;
import app.main.core.GuestConfigCallback;
import app.main.core.InterstitialListener;
import app.main.core.MainPageChangeListener;
import app.main.core.MessageCounterCallback;
import app.main.core.PushTokenCallback;
import app.main.core.QuestionsCallback;
import app.main.core.adapter.FeedPagerAdapter;
import app.main.core.adapter.MainPagerAdapter;
import app.common.core.base.BaseActivity;
import app.main.core.chat.client.session.ChatSession;
import app.main.core.dialog.BaseDialogFragment;
import app.main.core.dialog.GiftCardQuestionDialog;
import app.main.core.dialog.ProgressDialogFragment;
import app.main.core.dialog.PromotionDialog;
import app.main.core.fragment.FeedContainerFragment;
import app.main.core.fragment.FeedFragment;
import app.main.core.fragment.MainPageFragment;
import app.main.core.fragment.MenuFragment;
import app.main.core.fragment.PromptDialogFragment;
import app.common.core.helpers.Analytics;
import app.talk.common.chat.core.managers.ChatManager;
import app.main.core.manager.GiftCardQuestionQueue;
import app.main.core.manager.NoPostWarningListener;
import app.main.core.manager.PromptManager;
import app.common.core.manager.PushNotificationManager;
import app.main.core.manager.RatingListener;
import app.common.core.manager.SessionManager;
import app.common.core.network.AgeCheckResponse;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.AppVersionResponse;
import app.common.core.network.EmotionTextResponse;
import app.main.core.network.ErrorReportCallback;
import app.common.core.network.MessageCounterResponse;
import app.common.core.network.PostRepository;
import app.common.core.network.QuestionListResponse;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ViewUtils;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Members used here but not declared here, such as currentFragment, isActive, showLoading,
 * hideLoading, openLogin, openGroupChat, openPrivateChat and queueSurvey, come from BaseActivity;
 * the overrides below are its hooks for toolbar, badge, settings and post-action events.
 */
public class MainFeedActivity extends BaseActivity {

    /**
     * Built only in onCreate, and only when the purchase module is enabled and the user has not
     * removed ads, so it stays null otherwise; both the REQUEST_ADS handler and request code 5
     * check for null before using it.
     */
    public InterstitialAd interstitialAd;

    /**
     * The REQUEST_ADS event loads a new ad only while this is false, and showing the ad after a
     * post sets it back to false.
     */
    public boolean adRequestPending;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, and the activity is
     * created on the main thread, so every runnable posted here runs on the UI thread.
     */
    public final Handler handler = new Handler();
    public Runnable pendingRunnable;

    /**
     * When true, onResume also requests the emotion text; nothing in this class sets it.
     */
    public boolean shouldRefresh = false;

    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public ImageView newPostButton;
    public ImageView optionButton;
    public DrawerLayout drawerLayout;
    public BottomNavigationView bottomNavigation;
    public LockableViewPager viewPager;
    public RelativeLayout contentLayout;
    public LinearLayout toolbarContainer;

    public MenuFragment menuFragment;
    public MainPagerAdapter pagerAdapter;

    /**
     * Set to true once the interstitial is shown; surveyTask and selfHarmIntroTask keep pushing
     * themselves back by 20 seconds while it stays true.
     */
    public boolean interstitialShowing = false;
    /**
     * Taken from the extra data of the self-harm survey events. It selects the
     * HARVARD_AFTER_POSTING or CORNELL_AFTER_POSTING question type, and its ordinal is passed to
     * the self-harm intro screen.
     */
    public SurveyProvider surveyProvider;

    public MainFeedActivity() {
    }

    static {
        // Runs once when the class loads, before any instance inflates layouts, so vector
        // drawables referenced from resources can be loaded through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessor that gives helper classes the activity's inherited current dialog fragment.
     */
    public static ProgressDialogFragment getCurrentFragment(MainFeedActivity activity) {
        return activity.currentFragment;
    }

    /**
     * The listener switches on R.id values, which lint flags as not being compile-time constants
     * in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so it times the whole method. It is stopped both
        // at the end and on the early return after a JSON failure.
        Trace trace = FirebasePerformance.startTrace("MainFeedActivity");
        super.onCreate(savedInstanceState);
        // Registered first so that events posted during the setup below reach onEvent; onDestroy
        // unregisters on every path, including the early finish() branches.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.activity_main);

        this.appBarLayout = this.findViewById(R.id.appBarLayout);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.newPostButton = this.findViewById(R.id.iv_new_post);
        this.optionButton = this.findViewById(R.id.iv_option);
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.bottomNavigation = this.findViewById(R.id.bn_navigation);
        this.viewPager = this.findViewById(R.id.vp_main);
        contentLayout = this.findViewById(R.id.rl_content);
        this.toolbarContainer = this.findViewById(R.id.ll_toolbar_container);

        ChatSession.getInstance(this);
        // hide the bottom navigation while the keyboard is open
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            if (isOpen) {
                bottomNavigation.setVisibility(View.GONE);
            } else {
                bottomNavigation.setVisibility(View.VISIBLE);
            }
        });

        // Works out whether the RANDOM inner tab is the visible feed tab. tryOpenWritePost then
        // forwards that flag to the write screen, and a missing feed fragment counts as false.
        this.newPostButton.setOnClickListener(v -> {
            FeedContainerFragment fragment = this.pagerAdapter.getFeedFragment();
            boolean isRandomTabVisible = fragment != null ? fragment.isTabVisible(FeedFragment.FeedType.RANDOM) : false;
            tryOpenWritePost(isRandomTabVisible, false);
        });

        // Outer page indices are feed 0, messaging 1, notifications 2 and profile 3. Returning
        // false keeps the previously selected item highlighted, which is how the messaging gates
        // refuse the switch.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.ni_feed:
                    viewPager.setCurrentItem(0, false);
                    // Reselecting or returning to the feed also tells the feed container, which
                    // can react to its tab being chosen.
                    FeedContainerFragment feedFragment = pagerAdapter.getFeedFragment();
                    if (feedFragment != null) {
                        feedFragment.onFeedTabSelected();
                    }
                    return true;
                case R.id.ni_messaging:
                    // Messaging has three gates, checked in order: a user who may not use the app
                    // gets the not-allowed message, no user gets the login screen, and blocked
                    // messaging gets a dialog.
                    Users user = SessionManager.getInstance(this).getCurrentUser();
                    if (user != null) {
                        if (!user.isAllowToUseApp()) {
                            showNotAllowedMessage();
                            return false;
                        }
                    } else {
                        openLogin();
                        return false;
                    }

                    if (ChatManager.getInstance(this).isMessagingBlocked()) {
                        showMessagingBlockedDialog(null);
                        return false;
                    } else {
                        viewPager.setCurrentItem(1, false);
                        return true;
                    }
                case R.id.ni_notification:
                    viewPager.setCurrentItem(2, false);
                    return true;
                case R.id.ni_profile:
                    viewPager.setCurrentItem(3, false);
                    return true;
            }
            return false;
        });

        // Page changes made by the bottom navigation and by onBackPressed are both reported to
        // this listener.
        this.viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        optionButton.setOnClickListener(v -> {
            showOptionsMenu();
        });

        // Without app settings the activity just closes. Without a user it opens login and closes.
        // Everything in the else branch assumes both exist, including the unchecked
        // getAppConfig() chain further down.
        if (SessionManager.getInstance(this).getAppConfig() == null) {
            finish();
        } else if (SessionManager.getInstance(this).getCurrentUser() == null) {
            openLogin();
            finish();
        } else {
            //init and setup drawer
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // The drawer stays tied to the toolbar through the toggle, but the indicator is
            // disabled so no hamburger icon is drawn.
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            // handleNavigationItem always returns false, so drawer items are never marked
            // selected; the real menu is the MenuFragment placed in menu_frame.
            navigationView.setNavigationItemSelectedListener(MainFeedActivity::handleNavigationItem);

            ViewGroup.LayoutParams params = navigationView.getLayoutParams();
            params.width = ViewUtils.getDrawerWidth(this);
            navigationView.setLayoutParams(params);

            menuFragment = new MenuFragment();
            // The menu fragment has no direct drawer access, so it is given this callback to close
            // the start drawer after an item is used.
            menuFragment.onCloseDrawer = () -> {
                drawerLayout.closeDrawer(Gravity.START);
            };
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();

            // A null tint list keeps the menu icons in their own drawn colours instead of a tint.
            // The Boolean.FALSE tag is a flag stored on the view for other code to read.
            this.bottomNavigation.setItemIconTintList(null);
            this.bottomNavigation.setTag(Boolean.FALSE);

            // Run before the adapter is attached; it clears and re-inflates the bottom menu for
            // day or night mode and sets the badges and backgrounds.
            applyTheme();

            this.pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager());
            // Pages within two positions of the current page stay created. With four pages, moving
            // between feed and notifications keeps the messaging page alive as well.
            this.viewPager.setOffscreenPageLimit(2);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setSwipeEnabled(false);

            // track current user
            Users currentUser = SessionManager.getInstance(this).getCurrentUser();
            // The enclosing branch already requires a session user, so this block runs on every
            // successful start. It connects chat and tags analytics and crash reports with the
            // user's id and display name.
            if (currentUser != null) {
                ChatManager.getInstance(this).connect(null);
                Analytics analytics = Analytics.getInstance(this);
                Users trackedUser = SessionManager.getInstance(analytics.context).getCurrentUser();
                if (trackedUser != null) {
                    FirebaseAnalytics.getInstance(analytics.context).setUserProperty("UserID", trackedUser.getId());
                    FirebaseAnalytics.getInstance(analytics.context).setUserProperty("UserName", trackedUser.getDisplayName());
                } else {
                    FirebaseAnalytics.getInstance(analytics.context).setUserProperty("UserID", "");
                    FirebaseAnalytics.getInstance(analytics.context).setUserProperty("UserName", "");
                }
                FirebaseCrashlytics.getInstance().setUserId(currentUser.getId());
            }

            //firebase token
            if (SessionManager.getInstance(this).getCurrentUser() != null) {
                // The token callback may arrive after onCreate; an empty or null token is skipped
                // rather than registered.
                PushNotificationManager.getInstance(this).getToken(token -> {
                    if (!TextUtils.isEmpty(token)) {
                        PostRepository.getInstance(this).registerPushToken(token, new PushTokenCallback(this, this, false));
                    }
                });
            }

            Constraints constraints = new Constraints.Builder().build();
            // Fifteen minutes is the shortest period WorkManager allows for periodic work. The
            // empty constraints let it run under any conditions.
            PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(TLAppService.class, 15L, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build();
            // Scheduling under one unique name with REPLACE means each launch replaces the earlier
            // schedule instead of adding another. Any exception from scheduling is only printed,
            // so startup goes on.
            try {
                WorkManager workManager = WorkManager.getInstance(this);
                String uniqueName = "tl-app-service";
                workManager.enqueueUniquePeriodicWork(uniqueName, ExistingPeriodicWorkPolicy.REPLACE, workRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //open write post
            if (getIntent().getExtras() != null && getIntent().getBooleanExtra("IS_OPEN_WRITE_POST", false)) {
                // This path calls openWritePost directly. It skips the local suspended and allowed
                // checks in tryOpenWritePost, but the server status check inside openWritePost
                // still runs.
                openWritePost(false, false);
            }
            // Only links whose scheme is exactly "talklife" are passed to handleDeepLink; other
            // data URIs are ignored.
            Uri deepLink = getIntent().getData();
            if (deepLink != null) {
                String deepLinkScheme = deepLink.getScheme();
                if (deepLinkScheme.equals("talklife")) {
                    handleDeepLink();
                }
            }

            //show age notice
            Users user = SessionManager.getInstance(this).getCurrentUser();

            // Decides which age screen or request applies to the user and their 16-or-over
            // confirmation flag.
            if (user != null) {
                // An empty age becomes 0 and falls into the under-16 branch. For example, "17"
                // with no confirmation opens the over-16 notice, while "15" with the confirmed
                // flag set goes to handleAgeMismatch.
                int age = !TextUtils.isEmpty(user.getAge()) ? Integer.parseInt(user.getAge()) : 0;
                if (age >= 16) {
                    if (!user.isIs16OrOverConfirmed()) {
                        startActivity(new Intent(this, AgeNoticeOver16Activity.class));
                    }
                } else {
                    if (user.isIs16OrOverConfirmed()) {
                        handleAgeMismatch();
                    } else {
                        // Unconfirmed users under 16 trigger a server age check with an empty JSON
                        // body. The call is registered with the repository before it is enqueued,
                        // and AgeCheckCallback handles the reply.
                        PostRepository ageRepository = PostRepository.getInstance(this);
                        AgeCheckCallback ageCheckCallback = new AgeCheckCallback(this, this, false);
                        if (SessionManager.getInstance(ageRepository.context).getCurrentUser() != null) {
                            RequestBody body = RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
                            ApiService service = ApiClient.getInstance(ageRepository.context).getService();
                            if (body != null) {
                                Call<AgeCheckResponse> call = service.checkAge(body);
                                ageRepository.addCall(ageCheckCallback, call);
                                call.enqueue(ageCheckCallback);
                            }
                        }
                    }
                }
            }

            //version config
            if (SessionManager.getInstance(this).getCurrentUser() == null) {
                // Guest configs are fetched when no session user is present. Otherwise the version
                // check sends OsType and a hard-coded AppVersion, and AppVersionCallback handles
                // the reply.
                PostRepository.getInstance(this).getGuestConfigs(new GuestConfigCallback(this, this, false));
            } else {
                PostRepository versionRepository = PostRepository.getInstance(this);
                AppVersionCallback versionCallback = new AppVersionCallback(this, this, false);
                if (SessionManager.getInstance(versionRepository.context).getCurrentUser() != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("OsType", "android");
                        object.put("AppVersion", "1.8.2");
                        RequestBody body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                        ApiService service = ApiClient.getInstance(versionRepository.context).getService();
                        if (body != null) {
                            Call<AppVersionResponse> call = service.checkAppVersion(body);
                            versionRepository.addCall(versionCallback, call);
                            call.enqueue(versionCallback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //daily check
            checkDailySurvey();

            //firebase topic
            FirebaseMessaging.getInstance().subscribeToTopic("Android_topic");

            // Extras from the launching intent can open a pushed chat, switch to the notifications
            // tab or, further down, load a gift-card question.
            Bundle appData = getIntent().getExtras();
            if (appData != null) {

                openPushedChat(appData);
                if (appData.getBoolean("talklife.extra.go.to.notifications")) {
                    openNotificationTab();
                }
            }

            // show tutorial
            boolean isNeedToShowTutorial = SessionManager.getInstance(this).getBoolean("IS_NEED_TO_SHOW_TUTORIAL", "TALKLIFE_DEFAULT_SETTING");
            // The tutorial flag is read from the "TALKLIFE_DEFAULT_SETTING" store; this screen
            // starts the tutorial on top of itself when the flag is set.
            if (isNeedToShowTutorial) {
                startActivity(new Intent(this, TutorialActivity.class));
            }

            // With no gift-card id extra this passes null, and showGiftCardQuestion then does
            // nothing.
            this.showGiftCardQuestion(this.getIntent().getStringExtra("talklife.extra.question.gift.card.id"), true);

            // interstitial ads
            Users currentUser2 = SessionManager.getInstance(this).getCurrentUser();
            // getAppConfig cannot be null here because the first branch of this if-chain finishes
            // the activity in that case.
            boolean isPurchaseEnable = SessionManager.getInstance(this).getAppConfig().getModules().getPurchase().isEnabled();
            if (isPurchaseEnable && (currentUser2 == null || !currentUser2.isAdsRemoved())) {
                this.interstitialAd = new InterstitialAd(this);
                this.interstitialAd.setAdUnitId(getString(R.string.admob_after_posted_fullscreen));
                interstitialAd.setAdListener(new InterstitialListener(this));
                // With the default EventBus thread mode this is delivered at once to onEvent on
                // this thread, which starts loading the ad just built.
                EventBus.getDefault().post(EventBusType.REQUEST_ADS);
            }

            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // The version check comes first, so isBackgroundRestricted, which exists only from API
            // 28, is never called on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activityManager.isBackgroundRestricted()) {
                timber.log.Timber.tag("MainFeedActivity").e("This user is in BackgroundRestricted mode");
                // Sends an error report whose content is the version string plus a fixed message,
                // with ChatErrorCode "2". ErrorReportCallback takes the repository itself as its
                // owner.
                PostRepository reportRepository = PostRepository.getInstance(this);
                JSONObject object = new JSONObject();
                String content = "app version: 1.8.2 " + "his user is in BackgroundRestricted mode";
                RequestBody body;
                try {
                    object.put("ChatErrorCode", "2");
                    object.put("Content", content);
                    body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The early return skips the final trace.stop(), so the trace must be stopped
                    // here.
                    trace.stop();
                    return;
                }
                ApiService service = ApiClient.getInstance(reportRepository.context).getService();
                if (body != null) {
                    Call<ApiResponse> call = service.reportError(body);
                    ErrorReportCallback reportCallback = new ErrorReportCallback(reportRepository, reportRepository.context, false);
                    reportRepository.addCall(reportCallback, call);
                    call.enqueue(reportCallback);
                }
            }
        }
        trace.stop();
    }

    /**
     * Queues the daily survey at most once per calendar day, and only inside the user's chosen
     * three-hour slot.
     */
    public void checkDailySurvey() {
        // The same Calendar is reused below to read the stored show time, so hour and today must
        // be captured first.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int today = calendar.get(Calendar.DAY_OF_YEAR);

        timber.log.Timber.tag("MainFeedActivity").d("calendar get hour of day %s", calendar.get(Calendar.HOUR_OF_DAY));

        Users currentUser = SessionManager.getInstance(this).getCurrentUser();

        if (currentUser != null) {
            if (!currentUser.isSurveyOptIn()) {
                return;
            }

            // Users who have not opted in return earlier. A slot id of 0 or less never matches, so
            // no daily survey is queued for them.
            int surveyTimeID = currentUser.getSurveyTimeId();
            timber.log.Timber.tag("MainFeedActivity").d("surveyTimeID %s", surveyTimeID);
            // each survey time id covers a three hour window of the day
            if (surveyTimeID > 0) {
                // Slot n covers hours from (n-1)*3 up to but not including n*3. For example, slot
                // 4 covers 9, 10 and 11, and slot 8 covers 21 to 23.
                if (hour >= (surveyTimeID - 1) * 3 && hour < surveyTimeID * 3) {
                    // A stored time of 0 means the survey has never been shown, so it is queued at
                    // once.
                    long lastShowMillis = SessionManager.getInstance(this).getLong("time_show_survey", "users");
                    if (lastShowMillis == 0) {
                        queueSurvey(SurveyQuestion.QuestionType.DAILY.getValue(), false);
                    } else {
                        calendar.setTimeInMillis(lastShowMillis);
                        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
                        // Only the day-of-year values are compared. A survey last shown earlier
                        // today means nothing is queued.
                        if (lastDay != today) {
                            queueSurvey(SurveyQuestion.QuestionType.DAILY.getValue(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the no-post warning once, when the stored session count plus one equals 5 and the user
     * has created no questions. For example, a stored count of 4 with 0 questions shows the
     * dialog.
     */
    public void showNoPostWarning() {
        Users currentUser = SessionManager.getInstance(this).getCurrentUser();
        if (currentUser == null) {
            return;
        }

        int appOpenCount = SessionManager.getInstance(this).getSessionCount() + 1;
        if (appOpenCount == 5 && currentUser.getCreatedQuestionCount() == 0) {
            PromptManager promptManager = PromptManager.getInstance();
            PromptDialogFragment dialog = PromptDialogFragment.newInstance(PromptDialogFragment.Type.WARNING_NO_POST);
            dialog.listener = new NoPostWarningListener(promptManager, this);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Selecting the menu item fires the bottom-navigation listener, which moves the pager to page
     * 2. Without a user, the login screen opens instead.
     */
    public void openNotificationTab() {
        if (SessionManager.getInstance(this).getCurrentUser() != null) {
            this.bottomNavigation.setSelectedItemId(R.id.ni_notification);
        } else {
            openLogin();
        }
    }

    /**
     * Keeps the unread count in memory and in the "users" store so onResume and applyTheme can
     * redraw the badge later. A count above 0 shows a red badge on the notifications item; 0 or
     * less removes the badge.
     */
    @Override
    public void updateBottomMessageBadge(int unreadCount) {
        SessionManager sessionManager = SessionManager.getInstance(this);
        sessionManager.notificationCount = unreadCount;
        sessionManager.putValue("NOTIFICATION_COUNT", Integer.valueOf(unreadCount), "users");
        if (unreadCount > 0) {
            com.google.android.material.badge.BadgeDrawable badge = bottomNavigation.getOrCreateBadge(R.id.ni_notification);
            badge.setBackgroundColor(Color.RED);
            badge.setVisible(true);
        } else {
            bottomNavigation.removeBadge(R.id.ni_notification);
        }
    }

    public void setOptionButtonVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space in the toolbar, so nothing around it
        // shifts.
        optionButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Moves the inner feed pager, not the outer pager, without animation. Request code 5 uses page
     * 4 for the random filter and page 0 otherwise.
     */
    public void setCurrentPage(int page) {
        FeedContainerFragment fragment = this.pagerAdapter.getFeedFragment();
        if (fragment != null) {
            ViewPager viewPager = fragment.viewPager;
            if (viewPager != null) {
                viewPager.setCurrentItem(page, false);
            }
        }
    }

    /**
     * Shows the rating prompt once the session count matches a server-configured value.
     */
    public static void showRatingFromConfigs(MainFeedActivity activity, List<Config> configs) {
        int appCountForShowRating2 = -1;
        // Only the first config whose id matches is used. A value that does not parse leaves -1,
        // which means no prompt.
        for (Config config : configs) {
            if (config.getId().equals(Config.NotificationConfigType.SesstionWithoutPosting2.getValue())) {
                try {
                    appCountForShowRating2 = Integer.parseInt(config.getValue());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }

        // For example, a config value of "3" shows the prompt when the stored session count is 2,
        // since the count plus one is compared.
        if (appCountForShowRating2 > 0) {
            if (SessionManager.getInstance(activity).getCurrentUser() != null
                    && SessionManager.getInstance(activity).getSessionCount() + 1 == appCountForShowRating2) {
                PromptManager promptManager = PromptManager.getInstance();
                if (SessionManager.getInstance(activity).getCurrentUser() != null) {
                    PromptDialogFragment dialog = PromptDialogFragment.newInstance(PromptDialogFragment.Type.RATING);
                    dialog.listener = new RatingListener(promptManager, activity);
                    dialog.show(activity.getSupportFragmentManager(), "dialog");
                }
            }
        }
    }

    /**
     * Shows queued gift-card questions one at a time, with a 10-second gap between them.
     */
    public final Runnable questionCheckTask = new Runnable() {
        @Override
        public void run() {
            // The task stops while the screen is inactive, and onPause also removes it, so queued
            // questions wait for queueQuestions to schedule it again.
            if (!MainFeedActivity.this.isActive) {
                return;
            }
            // The head of the shared queue list is taken each run. A null or empty list ends the
            // chain without rescheduling.
            ArrayList<QuestionDTO> checkList = GiftCardQuestionQueue.getInstance().questions;
            if (checkList != null) {
                if (checkList.size() != 0) {
                    QuestionDTO question = checkList.get(0);
                    GiftCardQuestionQueue queue = GiftCardQuestionQueue.getInstance();
                    // A question not yet shown opens a dialog, and the next check is scheduled
                    // only when that dialog is dismissed. A question already shown schedules the
                    // next check right away.
                    if (!queue.isShown(question.getId())) {
                        GiftCardQuestionDialog dialog = new GiftCardQuestionDialog(
                                MainFeedActivity.this,
                                question.getId(),
                                question.getCreatedBy().getId(),
                                question.getCreatedBy().getDisplayName(),
                                question.getCreatedBy().getAvatarPath(),
                                question.getGiftCardUrl(),
                                question.getContent());
                        // removeCallbacks before postDelayed makes sure only one pending check
                        // exists, even if another path already posted one.
                        dialog.setOnDismissListener(dialogInterface -> {
                            MainFeedActivity.this.handler.removeCallbacks(MainFeedActivity.this.questionCheckTask);
                            MainFeedActivity.this.handler.postDelayed(MainFeedActivity.this.questionCheckTask, 10000L);
                        });
                        dialog.show();
                    } else {
                        MainFeedActivity.this.handler.removeCallbacks(MainFeedActivity.this.questionCheckTask);
                        MainFeedActivity.this.handler.postDelayed(MainFeedActivity.this.questionCheckTask, 10000L);
                    }
                    // The head is removed in both cases, so each run moves the queue on by exactly
                    // one question.
                    checkList.remove(question);
                }
            }
        }
    };

    /**
     * Requests the question list with an empty JSON body; QuestionsCallback handles the reply.
     * onDestroy removes this runnable from the handler.
     */
    public final Runnable fetchQuestionsTask = () -> {
        PostRepository repository = PostRepository.getInstance(this);
        QuestionsCallback questionsCallback = new QuestionsCallback(this, this, false);
        RequestBody body = RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
        ApiService service = ApiClient.getInstance(repository.context).getService();
        if (body != null) {
            Call<QuestionListResponse> call = service.getQuestions(body);
            repository.addCall(questionsCallback, call);
            call.enqueue(questionsCallback);
        }
    };

    /**
     * Runs 20 seconds after the NOTIFY_SHOW_SELF_HARM_SURVEY_AFTER_20s event.
     */
    public final Runnable surveyTask = new Runnable() {
        @Override
        public void run() {
            Users user = SessionManager.getInstance(MainFeedActivity.this).getCurrentUser();
            // While an interstitial is showing, the task posts itself again 20 seconds later and
            // keeps doing so until the flag clears.
            if (MainFeedActivity.this.interstitialShowing) {
                MainFeedActivity.this.handler.postDelayed(MainFeedActivity.this.surveyTask, 20000L);
                return;
            }
            if (user != null) {
                // SurveyProvider.MIT selects HARVARD_AFTER_POSTING; any other provider selects
                // CORNELL_AFTER_POSTING.
                if (MainFeedActivity.this.surveyProvider == SurveyProvider.MIT) {
                    queueSurvey(SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue(), false);
                } else {
                    queueSurvey(SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue(), false);
                }
            }
        }
    };


    /**
     * Installs a fetched question list as the gift-card queue and starts the check chain.
     */
    public static void queueQuestions(MainFeedActivity activity, ArrayList<QuestionDTO> questions) {
        if (questions == null) {
            return;
        }
        if (questions.size() != 0) {
            GiftCardQuestionQueue queue = GiftCardQuestionQueue.getInstance();
            // The queue keeps this same list object, so removing entries below also changes what
            // questionCheckTask reads.
            queue.questions = questions;
            if (questions.size() != 0) {
                // Questions whose ids are already in shownIds are dropped. For example, ids [7, 9]
                // with 7 already shown leave only [9].
                Iterator<QuestionDTO> iterator = questions.iterator();
                while (iterator.hasNext()) {
                    QuestionDTO checkQuestion = iterator.next();
                    if (queue.shownIds.contains(checkQuestion.getId())) {
                        iterator.remove();
                    }
                }
            }
            // The first check runs 10 seconds later. If every question was dropped, that run finds
            // an empty list and ends.
            activity.handler.postDelayed(activity.questionCheckTask, 10000L);
        }
    }

    /**
     * Opens the self-harm survey intro 20 seconds after its event, with the same deferral while an
     * interstitial shows.
     */
    public final Runnable selfHarmIntroTask = new Runnable() {
        @Override
        public void run() {
            Users user = SessionManager.getInstance(MainFeedActivity.this).getCurrentUser();
            if (interstitialShowing) {
                handler.postDelayed(selfHarmIntroTask, 20000L);
                return;
            }

            if (user != null) {
                Intent intent = new Intent(MainFeedActivity.this, SelfHarmSurveyIntroActivity.class);
                // The provider is passed as its enum ordinal, so the receiving screen must read it
                // against the same enum order.
                intent.putExtra("talklife.extra.survey.provider", surveyProvider.ordinal());
                startActivity(intent);
            }
        }
    };

    /**
     * Loads one gift-card question by id. showAll is forwarded to the callback: true when started
     * from an intent, false when started from an EventBus event.
     */
    public final void showGiftCardQuestion(String requestedGiftCardID, boolean showAll) {
        if (requestedGiftCardID != null) {
            // The 200 ms delay gives any dialog opened during startup or a new intent time to
            // become current before it is checked.
            this.handler.postDelayed(() -> {
                BaseDialogFragment currentFragment = MainFeedActivity.this.currentFragment;
                // Clears any earlier pending dismiss action so a previous request cannot also fire
                // when the dialog closes.
                if (currentFragment != null) {
                    currentFragment.dismissAction = null;
                }

                // wait for the visible progress dialog to close before loading the question
                if (MainFeedActivity.this.currentFragment != null && MainFeedActivity.this.currentFragment.isVisible()) {
                    // The fetch moves into the dialog's dismiss action. It runs only if that
                    // dialog's host is still this kind of activity.
                    MainFeedActivity.this.currentFragment.dismissAction = () -> {
                        if (MainFeedActivity.this.currentFragment.hostActivity instanceof MainFeedActivity) {

                            PostRepository.getInstance(this).getGiftCardQuestion(requestedGiftCardID, new GiftCardQuestionCallback(this, MainFeedActivity.this, false, showAll));
                        }
                    };
                } else {
                    // With no visible dialog, the question is requested at once.
                    PostRepository.getInstance(this).getGiftCardQuestion(requestedGiftCardID, new GiftCardQuestionCallback(this, MainFeedActivity.this, false, showAll));
                }

            }, 200L);
        }
    }

    /** A tapped chat push (at the start or with the feed open) opens its chat. */
    private void openPushedChat(Bundle appData) {
        if (appData.getBoolean("talklife.extra.messagenotification")) {
            String conversationID = appData.getString("talklife.extra.message.conversationid");
            // action 3 opens a group chat, action 2 a private chat
            int action = appData.getInt("talklife.extra.message.action", 0);
            // Other action values open no chat, but the notifications are still cleared below.
            if (action == 3) {
                openGroupChat(conversationID, false);
            } else if (action == 2) {
                openPrivateChat(conversationID, null, null);
            }
            // clear notification
            PushNotificationManager.getInstance(this).clearNotifications();
        }
    }

    /**
     * A tapped notification that reuses this activity arrives here. getIntent() is not replaced,
     * so only the new bundle is read.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        timber.log.Timber.tag("MainFeedActivity").d("onNewIntent %s", intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            // Handles the same extras as onCreate: pushed chat, gift-card question and
            // notifications tab.
            openPushedChat(bundle);

            // The id is read only when the key is present; a present key with a null value makes
            // showGiftCardQuestion do nothing.
            if (bundle.containsKey("talklife.extra.question.gift.card.id")) {
                this.showGiftCardQuestion(bundle.getString("talklife.extra.question.gift.card.id"), true);
            }

            if (bundle.containsKey("talklife.extra.go.to.notifications") && bundle.getBoolean("talklife.extra.go.to.notifications")) {
                openNotificationTab();
            }

            if (bundle.containsKey("talklife.extra.go.to.notifications") && bundle.getBoolean("talklife.extra.go.to.notifications")) {
                openNotificationTab();
            }
        }
    }

    /**
     * Refreshes the badges and counters each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The stored count is drawn first, so the badge shows a value before the counter request
        // returns.
        updateBottomMessageBadge(SessionManager.getInstance(this).getNotificationCount());

        PostRepository counterRepository = PostRepository.getInstance(this);
        MessageCounterCallback counterCallback = new MessageCounterCallback(this, this, false);
        // The message counter request is sent only for a signed-in user, with Id, PageIndex and
        // PageSize all "0" and the repository's user id. MessageCounterCallback handles the reply.
        if (SessionManager.getInstance(counterRepository.context).getCurrentUser() != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("Id", "0");
                object.put("UserId", counterRepository.getUserId());
                object.put("PageIndex", "0");
                object.put("PageSize", "0");
                RequestBody body = RequestBody.create(object.toString(), MediaType.parse("application/json; charset=utf-8"));
                ApiService service = ApiClient.getInstance(counterRepository.context).getService();
                if (body != null) {
                    Call<MessageCounterResponse> call = service.getMessageCounter(body);
                    counterRepository.addCall(counterCallback, call);
                    call.enqueue(counterCallback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The emotion text is refetched only when shouldRefresh is true, again only for a
        // signed-in user.
        if (shouldRefresh) {
            PostRepository emotionRepository = PostRepository.getInstance(this);
            EmotionTextCallback emotionCallback = new EmotionTextCallback(this, this, false);
            if (SessionManager.getInstance(emotionRepository.context).getCurrentUser() != null) {
                RequestBody body = RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
                ApiService service = ApiClient.getInstance(emotionRepository.context).getService();
                if (body != null) {
                    Call<EmotionTextResponse> call = service.getEmotionText(body);
                    emotionRepository.addCall(emotionCallback, call);
                    call.enqueue(emotionCallback);
                }
            }
        }

        // The message badge comes from the local new-message flag, so it needs no network call.
        updateMessageBadge();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the gift-card check is removed here; the survey, intro and fetch runnables stay
        // queued until onDestroy.
        this.handler.removeCallbacks(this.questionCheckTask);
        p.b.a.a.a.b.f();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Applies dark or light mode, re-inflates the matching bottom menu and sets the toolbar,
     * content and navigation backgrounds from ThemeHelper.
     */
    public final void applyTheme() {
        if (SessionManager.getInstance(this).isNightMode()) {
            SessionManager.getInstance(this).applyDarkMode(true);
            updateMessageBadge();
            updateBottomMessageBadge(SessionManager.getInstance(this).getNotificationCount());
            // Clearing the menu before inflating avoids a second set of items being added to the
            // first.
            bottomNavigation.getMenu().clear();
            bottomNavigation.inflateMenu(R.menu.navigation_dark);
        } else {
            SessionManager.getInstance(this).applyDarkMode(false);
            updateMessageBadge();
            updateBottomMessageBadge(SessionManager.getInstance(this).getNotificationCount());
            bottomNavigation.getMenu().clear();
            bottomNavigation.inflateMenu(R.menu.navigation);
        }
        toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        bottomNavigation.setBackgroundResource(ThemeHelper.getInstance(this).isDarkTheme() ? R.color.app_navigation_dark_mode : R.color.app_navigation_light_mode);
    }

    /**
     * Reads the session manager's cached user field, not getCurrentUser. With no cached user the
     * badge is removed.
     */
    public final void updateMessageBadge() {
        SessionManager sessionManager = SessionManager.getInstance(this);
        Users cachedUser = sessionManager.user;
        // The flag is stored per user id in the "talklife_chats" store, so each account on the
        // device has its own new-message state.
        boolean isNewMessage = cachedUser != null && sessionManager.getBoolean("IS_HAS_NEW_MESSAGE" + cachedUser.getId(), "talklife_chats").booleanValue();
        if (isNewMessage) {
            com.google.android.material.badge.BadgeDrawable badge = bottomNavigation.getOrCreateBadge(R.id.ni_messaging);
            badge.setBackgroundColor(Color.RED);
            badge.setVisible(true);
        } else {
            bottomNavigation.removeBadge(R.id.ni_messaging);
        }
    }

    /**
     * Always returns false, so the navigation view never marks a tapped item as selected.
     */
    public static boolean handleNavigationItem(MenuItem item) {
        return false;
    }

    /**
     * Back is handled in three steps: the current page's fragment gets the first chance, then a
     * non-feed page returns to the feed page, and on the feed page the session ends and the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        int currentItem = MainFeedActivity.this.viewPager.getCurrentItem();

        // The page may have been destroyed and its reference cleared; a missing fragment counts as
        // not having handled back.
        Reference<MainPageFragment> pageReference = this.pagerAdapter.pageReferences.get(currentItem);
        MainPageFragment pageFragment = null;
        if (pageReference != null) {
            pageFragment = pageReference.get();
        }

        if (pageFragment != null ? !pageFragment.handleBackPressed() : true) {
            // For example, back on the profile page (3) jumps straight to the feed (0), and a
            // second back on the feed ends the session and closes.
            if (MainFeedActivity.this.viewPager.getCurrentItem() > 0) {
                MainFeedActivity.this.viewPager.setCurrentItem(0, false);
            } else {
                // The session is ended and its cache cleared before finish(), so the next launch
                // starts a new session.
                SessionManager.getInstance(this).endSession();
                SessionManager.getInstance(this).clearSessionCache();
                finish();
            }
        }
    }

    /**
     * Removes every delayed runnable this activity posts except questionCheckTask, which onPause
     * already removed, so none runs after the activity is gone.
     */
    @Override
    public void onDestroy() {
        timber.log.Timber.tag("MainFeedActivity").d("-------- onDestroy ---------");
        handler.removeCallbacks(this.pendingRunnable);
        handler.removeCallbacks(this.surveyTask);
        handler.removeCallbacks(this.selfHarmIntroTask);
        handler.removeCallbacks(this.fetchQuestionsTask);
        // Matches the register call at the top of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A non-null view replaces whatever the toolbar container held and shows the app bar; null
     * hides both the app bar and the toolbar.
     */
    @Override
    public void updateToolbar(View customToolbarItem) {
        if (customToolbarItem != null) {
            toolbarContainer.removeAllViews();
            toolbarContainer.addView(customToolbarItem);
            appBarLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            appBarLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the inner feed tab titles in tab order, or an empty array when the feed fragment or
     * its adapter does not exist yet.
     */
    public String[] getTabTitles() {
        FeedContainerFragment fragment = this.pagerAdapter.getFeedFragment();
        if (fragment != null) {
            FeedPagerAdapter pageAdapter = fragment.pagerAdapter;
            String[] titles;
            if (pageAdapter == null) {
                titles = new String[0];
            } else {
                // The array is sized from getCount(), and each title is read from the same index
                // of the adapter's tabs list.
                titles = new String[pageAdapter.getCount()];
                for (int i = 0; i < fragment.pagerAdapter.getCount(); i++) {
                    titles[i] = fragment.pagerAdapter.tabs.get(i).title;
                }
            }
            return titles;
        }
        return new String[0];
    }

    /**
     * Every live page fragment first gets the result, then this activity handles its own request
     * codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pages whose references have been cleared are skipped.
        for (Map.Entry<Integer, Reference<MainPageFragment>> entry : pagerAdapter.pageReferences.entrySet()) {
            MainPageFragment pageFragment = entry.getValue().get();
            if (pageFragment != null)
                pageFragment.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // 105 reloads the feeds whatever the result code.
            case 105:
                refreshFeeds(true);
                break;
            case 101:
                // A post opened from here was deleted or changed on its own screen.
                if (resultCode == 101) {
                    refreshFeeds(true);
                }
                break;
            // 4 with RESULT_OK takes the new unread count from the result extra, defaulting to 0,
            // which removes the badge.
            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    updateBottomMessageBadge(data.getIntExtra("talklife.intent.news.unread.notification", 0));
                }
                break;
            }
            // 5 is the write-post screen started by openWritePost. On success it may show the
            // loaded interstitial, then picks the inner feed page and reloads the feeds.
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    Users user = SessionManager.getInstance(this).getCurrentUser();
                    boolean isPurchaseEnable = SessionManager.getInstance(this).getAppConfig().getModules().getPurchase().isEnabled();
                    if (isPurchaseEnable && (user == null || !user.isAdsRemoved())) {
                        // The ad is shown only if it has finished loading. Showing it sets
                        // interstitialShowing, which defers pending surveys, and clears
                        // adRequestPending so a later REQUEST_ADS may load the next ad.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            try {
                                interstitialAd.show();
                                interstitialShowing = true;
                                adRequestPending = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A post made under the random filter returns to inner page 4; any other post
                    // returns to page 0.
                    if (data.getBooleanExtra("talklife.intent.is.tlRandom.filter", false)) {
                        setCurrentPage(4);
                    } else {
                        setCurrentPage(0);
                    }
                    refreshFeeds(true);
                }
                break;
        }
    }

    /**
     * A null promotion is ignored; otherwise a dialog is built and shown for it.
     */
    public void showPromotion(Promotion promotion) {
        if (promotion != null) {
            PromotionDialog dialog = new PromotionDialog(this, promotion);
            dialog.show();
        }
    }

    @Override
    public void onSettingChanged(final SettingChanged settingChanged) {
        // After the theme is applied, setting the same adapter again makes the pager drop and
        // re-create its page items.
        applyTheme();
        this.viewPager.setAdapter(this.pagerAdapter);

        // Each live page fragment is then told which setting changed.
        for (Map.Entry<Integer, Reference<MainPageFragment>> entry : pagerAdapter.pageReferences.entrySet()) {
            MainPageFragment pageFragment = entry.getValue().get();
            if (pageFragment != null)
                pageFragment.onSettingChanged(settingChanged);
        }
    }

    /**
     * With refresh true, each added feed fragment clears and reloads its data; with false, only
     * its adapter is notified to redraw what it holds.
     */
    public void refreshFeeds(boolean refresh) {
        FeedContainerFragment fragment = this.pagerAdapter.getFeedFragment();
        if (fragment != null) {
            FeedPagerAdapter pageAdapter = fragment.pagerAdapter;
            if (pageAdapter != null) {
                for (Map.Entry<Integer, Reference<FeedFragment>> entry : pageAdapter.fragmentReferences.entrySet()) {
                    FeedFragment feedFragment = entry.getValue().get();
                    // Fragments whose references were cleared or that are not attached are
                    // skipped.
                    if (feedFragment != null && feedFragment.isAdded()) {
                        if (refresh) {
                            feedFragment.clearData();
                            feedFragment.loadData();
                        } else {
                            feedFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * This override and the five that follow all hide the loading indicator and fully reload every
     * feed tab, since the post or user change can affect any of them.
     */
    @Override
    public void onPostDeleted() {
        this.hideLoading();
        this.refreshFeeds(true);
    }

    @Override
    public void onUserBlocked() {
        this.hideLoading();
        this.refreshFeeds(true);
    }

    @Override
    public void onUserUnblocked() {
        this.hideLoading();
        this.refreshFeeds(true);
    }

    @Override
    public void onPostEdited() {
        this.hideLoading();
        this.refreshFeeds(true);
    }

    @Override
    public void onPostReported() {
        this.hideLoading();
        this.refreshFeeds(true);

    }

    @Override
    public void onPostHidden() {
        this.hideLoading();
        this.refreshFeeds(true);
    }

    /**
     * With the default thread mode, events run on whatever thread posted them.
     */
    @Subscribe
    public void onEvent(EventBusType eventBusType) {
        if (eventBusType == EventBusType.NOTIFY_HAS_NEW_MESSAGE) {
            // The new-message event can come from a background thread, so the badge update is
            // moved onto the UI thread.
            runOnUiThread(this::updateMessageBadge);
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_SCREEN_SURVEY) {
            queueSurvey(SurveyQuestion.QuestionType.SCREENING.getValue(), false);
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_BASELINE_SURVEY) {
            queueSurvey(SurveyQuestion.QuestionType.BASELINE.getValue(), false);
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_WEEKLY_SURVEY) {
            queueSurvey(SurveyQuestion.QuestionType.WEEKLY.getValue(), false);
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_DAILY_SURVEY) {
            // A daily-survey event still goes through the time-slot and once-per-day checks.
            this.checkDailySurvey();
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_GIFT_CARD) {
            // Gift-card events are dropped while the screen is inactive; the extra data is the
            // question id.
            if (!isActive) {
                return;
            }
            this.showGiftCardQuestion((String) eventBusType.getExtraData(), false);
        } else if (eventBusType == EventBusType.REQUEST_ADS && this.interstitialAd != null && !this.adRequestPending) {
            Users currentUser = SessionManager.getInstance(this).getCurrentUser();
            boolean isPurchaseEnable = SessionManager.getInstance(this).getAppConfig().getModules().getPurchase().isEnabled();
            if (isPurchaseEnable && (currentUser == null || !currentUser.isAdsRemoved())) {
                AdRequest adRequest = new AdRequest
                        .Builder()
                        .build();

                this.interstitialAd.loadAd(adRequest);
            }
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY) {
            // Each self-harm event first stores the provider from its extra data. This one queues
            // the survey at once, while the two that follow post a runnable to run 20 seconds
            // later.
            this.surveyProvider = (SurveyProvider) eventBusType.getExtraData();
            if (this.surveyProvider == SurveyProvider.MIT) {
                queueSurvey(SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue(), false);
            } else {
                queueSurvey(SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue(), false);
            }
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_AFTER_20s) {
            this.surveyProvider = (SurveyProvider) eventBusType.getExtraData();
            if (SessionManager.getInstance(this).getCurrentUser() != null) {
                handler.postDelayed(this.surveyTask, 20000L);
            }
        } else if (eventBusType == EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s) {
            this.surveyProvider = (SurveyProvider) eventBusType.getExtraData();
            if (SessionManager.getInstance(this).getCurrentUser() != null) {
                handler.postDelayed(this.selfHarmIntroTask, 20000L);
            }
        }
    }

    /**
     * Static helper that opens the under-16 notice on top of the given activity.
     */
    public static void openAgeNoticeBelow16(MainFeedActivity mainFeedActivity) {
        mainFeedActivity.startActivity(new Intent(mainFeedActivity, AgeNoticeBelow16Activity.class));
    }

    /**
     * Confirms the user's status with the server before opening the write-post screen.
     */
    public void openWritePost(boolean isRandomTab, boolean isQuickFlow) {
        boolean hasValidSession = PostRepository.getInstance(this).checkUserStatus(new ApiCallback<ApiResponse>(this, true) {
            @Override
            public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                // The suspended and allowed checks are repeated on the session user once the
                // status call succeeds.
                Users currentUser = SessionManager.getInstance(MainFeedActivity.this).getCurrentUser();
                if (currentUser != null) {
                    if (currentUser.isSuspended()) {
                        MainFeedActivity.this.showSuspendedMessage();
                    } else if (!currentUser.isAllowToUseApp()) {
                        MainFeedActivity.this.showNotAllowedMessage();
                    } else {
                        Intent intent = new Intent(MainFeedActivity.this, WritePostActivity.class);
                        intent.putExtra("talklife.extra.is.talklife.random", isRandomTab);
                        intent.putExtra("IS_QUICK_FLOW", isQuickFlow);
                        // Request code 5 routes the result to the ad, inner-page and refresh
                        // handling in onActivityResult.
                        MainFeedActivity.this.startActivityForResult(intent, 5);
                    }
                } else {
                    MainFeedActivity.this.openLogin();
                }
                MainFeedActivity.this.hideLoading();
            }

            @Override
            public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
                MainFeedActivity.this.hideLoading();
            }
        });

        // The loading indicator is shown only when checkUserStatus returns true; both callbacks
        // hide it again.
        if (hasValidSession) {
            this.showLoading();
        }
    }

    /**
     * Checks the cached session user before any network call: suspended users and users who may
     * not use the app get their message, and no user gets the login screen.
     */
    public void tryOpenWritePost(boolean isRandomTab, boolean isQuickFlow) {
        Users currentUser = SessionManager.getInstance(this).getCurrentUser();

        if (currentUser != null) {
            if (currentUser.isSuspended()) {
                showSuspendedMessage();
                return;
            }

            if (!currentUser.isAllowToUseApp()) {
                showNotAllowedMessage();
                return;
            }

            openWritePost(isRandomTab, isQuickFlow);
        } else {
            openLogin();
        }
    }

    /**
     * Empty callbacks that accept a boolean and do nothing with it.
     */
    public static void noOpBooleanCallback(boolean value) {}

    public static void noOpToggleCallback(boolean value) {}

    /**
     * This screen takes no action on a profile update and gives no toolbar title, returning null.
     */
    @Override
    public void onProfileUpdated() {}

    @Override
    public String getToolbarTitle() {
        return null;
    }
}
