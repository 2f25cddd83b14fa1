/*
 * Robolectric tests of MainFeedActivity. They cover the feeds in its inner view pager, the
 * bottom-navigation pages, the checks it makes at start, the routing of push notifications and
 * links, and the options on post cards. Data is seeded into the Posts, Home, Accounts and Settings
 * areas of TestBackend. Profile changes go through updateProfile and are saved to SessionManager,
 * where the activity reads the user. open waits until a current feed exists, and cards waits until
 * that feed has finished loading. Tests that change shared Home fields put them back afterwards,
 * most of them in finally blocks.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.launch;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SettingChanged;
import com.quabeto.talklife.model.SurveyProvider;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.core.manager.PushNotificationManager;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.UserResponse;
import app.main.core.fragment.FeedContainerFragment;
import app.main.core.fragment.FeedFragment;
import app.main.core.fragment.MainPageFragment;
import app.main.core.fragment.PromptDialogFragment;
import app.main.core.manager.GiftCardQuestionQueue;
import app.talk.common.chat.core.managers.ChatManager;
import backend.Home;
import backend.Posts;

/** The main feed, its pages and what it does at start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final SessionManager session = SessionManager.getInstance(app);
  private final Posts posts = TestBackend.area(Posts.class);
  private final Home home = TestBackend.area(Home.class);

  private MainFeedActivity open(Intent intent) {
    MainFeedActivity feed = launch(MainFeedActivity.class, intent);
    // Both the feed container and its current feed must exist before tests call shown on the
    // result.
    TestBackend.await(() -> feed.pagerAdapter.getFeedFragment() != null && feed.pagerAdapter.getFeedFragment().getCurrentFeed() != null);
    return feed;
  }

  private static FeedFragment shown(MainFeedActivity feed) {
    return feed.pagerAdapter.getFeedFragment().getCurrentFeed();
  }

  /** The texts of the posts the feed holds once loaded, newest first, as "a|b|...|". */
  private static String cards(FeedFragment feed) {
    // Needs at least one item, so this helper cannot be used on a feed that is expected to be
    // empty. Two posts "A" and "B" come out as "A|B|".
    TestBackend.await(() -> !feed.loading && feed.adapter.getItemCount() > 0);
    StringBuilder texts = new StringBuilder();
    // Every item in items is cast to QuestionDTO.
    for (Object item : feed.items) {
      texts.append(((QuestionDTO) item).getContent()).append('|');
    }
    return texts.toString();
  }

  /** The card of the first post, laid out. */
  private static View firstCard(FeedFragment feed) {
    // Laying out the recycler gives it child views, so getChildAt(0) is the first card.
    Screens.layout(feed.recyclerView);
    return feed.recyclerView.getChildAt(0);
  }

  private static void idle(Duration time) {
    shadowOf(Looper.getMainLooper()).idleFor(time);
  }

  private Users user(String json) {
    // Signs in a new user on every call. In theAgeChecksAtStart, the two calls therefore produce
    // two different users.
    Users user = TestBackend.signIn();
    TestBackend.Answer<UserResponse> changed = new TestBackend.Answer<>();
    ApiClient.getInstance(app).getService().updateProfile(TestBackend.body(json)).enqueue(changed);
    // Saves the user the server returns after the update, so the session holds the changed fields.
    // The method itself returns the user as it was at sign-in.
    session.saveUser(changed.await().body.user);
    return user;
  }

  @Test
  public void browseTheFeedsAndSendAHeart() {
    Users author = TestBackend.signUp();
    posts.add(author.getId(), "A text post", false, 0, false);
    JsonObject photo = posts.add(author.getId(), "A photo post", false, 1, false);
    // posts.add takes the author, the text, a flag, a number and a second flag. The third post,
    // added with both flags true, is expected to lead the first feed.
    posts.add(author.getId(), "A random post", true, 0, true);
    Users me = TestBackend.signIn();
    MainFeedActivity feed = open(null);
    // The default feed shows all three posts, newest first.
    assertTrue(cards(shown(feed)).startsWith("A random post|A photo post|A text post|"));
    // Inner page 3 shows the post added with 1 as its fourth argument and leaves out the plain
    // text post.
    feed.pagerAdapter.getFeedFragment().viewPager.setCurrentItem(3);
    assertTrue(cards(shown(feed)).startsWith("A photo post|"));
    assertFalse(cards(shown(feed)).contains("A text post"));
    View card = firstCard(shown(feed));
    card.findViewById(R.id.ib_heart).performClick();
    // The heart count on the card changes to "1" right after the tap. The server records the
    // reaction afterwards, so the next check waits for it.
    assertEquals("1", ((TextView) card.findViewById(R.id.tv_heart_count)).getText());
    String id = photo.get("Id").getAsString();
    // reactions maps a post id to a reaction key to a set of user ids. The getOrDefault calls keep
    // the check from failing before anything has been recorded under key 4.
    TestBackend.await(() -> posts.reactions.getOrDefault(id, Map.of()).getOrDefault(4, Set.of()).contains(me.getId()));
    // The heart also notifies the author, and the notification text uses the sender's display
    // name.
    assertEquals(me.getDisplayName() + " sent a heart to your post.",
        home.notifications.get(author.getId()).get(0).get("Content").getAsString());
    card.performClick();
    Intent detail = next(feed);
    assertEquals("PostDetailActivity", screen(detail));
    assertEquals(id, detail.getStringExtra("talklife.intent.post_detail_id"));
  }

  @Test
  public void aLongFeedLoadsItsNextPageAtTheEnd() {
    Users author = TestBackend.signUp();
    // With 25 posts, the first page holds 20 of them, Post 25 down to Post 6. Scrolling to index
    // 19 brings in the remaining five, Post 5 down to Post 1.
    for (int i = 1; i <= 25; i++) {
      posts.add(author.getId(), "Post " + i, false, 0, false);
    }
    TestBackend.signIn();
    FeedFragment recent = shown(open(null));
    assertTrue(cards(recent).startsWith("Post 25|Post 24|"));
    assertEquals(20, recent.items.size());
    recent.recyclerView.scrollToPosition(19);
    TestBackend.await(() -> recent.items.size() > 20 && !recent.loading);
    assertTrue(cards(recent).contains("|Post 6|Post 5|Post 4|Post 3|Post 2|Post 1|"));
  }

  @Test
  public void messagingOpensUnlessTheUserTurnedItOff() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    BottomNavigationView tabs = feed.findViewById(R.id.bn_navigation);
    tabs.setSelectedItemId(R.id.ni_messaging);
    // Selecting the messaging tab moves the outer pager to page 1.
    assertEquals(1, feed.viewPager.getCurrentItem());
    tabs.setSelectedItemId(R.id.ni_feed);
    // With IsChatDisabled set through the profile, ChatManager reports messaging as blocked.
    // Selecting the tab then shows a dialog and leaves the outer pager on page 0.
    user("{\"IsChatDisabled\": true}");
    assertTrue(ChatManager.getInstance(app).isMessagingBlocked());
    tabs.setSelectedItemId(R.id.ni_messaging);
    assertEquals(feed.getString(R.string.msg_messaging_blocked), Screens.dialogMessage());
    assertEquals(0, feed.viewPager.getCurrentItem());
  }

  @Test
  public void notificationsAreCountedThenReadOnTheirPage() {
    Users me = TestBackend.signIn();
    // The last argument, "77", is the post id that tapping the notification row is expected to
    // open.
    home.notify(me.getId(), 13, "Sam sent a heart to your post.", "77");
    MainFeedActivity feed = open(null);
    BottomNavigationView tabs = feed.findViewById(R.id.bn_navigation);
    TestBackend.await(() -> tabs.getBadge(R.id.ni_notification) != null);
    assertEquals(1, session.getNotificationCount());
    tabs.setSelectedItemId(R.id.ni_notification);
    // Opening the notifications page clears the badge and marks the notification read on the
    // server.
    TestBackend.await(() -> tabs.getBadge(R.id.ni_notification) == null);
    assertTrue(home.notifications.get(me.getId()).get(0).get("IsRead").getAsBoolean());
    // pageReferences holds the outer pages by index, and index 2 is the notifications page.
    MainPageFragment page = feed.pagerAdapter.pageReferences.get(2).get();
    RecyclerView rows = page.requireView().findViewById(R.id.rv_data);
    // Measuring and laying out by hand at 1080 by 2000 creates rows for getChildAt.
    rows.measure(0, 0);
    rows.layout(0, 0, 1080, 2000);
    assertEquals("Sam sent a heart to your post.", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText());
    rows.getChildAt(0).performClick();
    assertEquals("77", next(feed).getStringExtra("talklife.intent.post_detail_id"));
  }

  @Test
  public void theProfileTabShowsTheUser() {
    TestBackend.signIn();
    user("{\"DisplayName\": \"Kim\", \"Bio\": \"Second year\"}");
    MainFeedActivity feed = open(null);
    ((BottomNavigationView) feed.findViewById(R.id.bn_navigation)).setSelectedItemId(R.id.ni_profile);
    // Index 3 is the profile page. It shows the name and bio saved through user.
    View page = feed.pagerAdapter.pageReferences.get(3).get().requireView();
    assertEquals("Kim", ((TextView) page.findViewById(R.id.tv_name)).getText());
    assertEquals("Second year", ((TextView) page.findViewById(R.id.tv_bio)).getText());
  }

  @Test
  public void newPostOpensTheEditorAfterTheStatusCheck() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    // Inner page 4 is where a new post starts from, so the editor is opened with the random extra
    // set to true and with request code 5.
    feed.pagerAdapter.getFeedFragment().viewPager.setCurrentItem(4);
    click(feed, R.id.iv_new_post);
    // The status check is asynchronous, so the test waits for the editor intent to be queued.
    TestBackend.await(() -> shadowOf(feed).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult editor = shadowOf(feed).getNextStartedActivityForResult();
    assertEquals("WritePostActivity", screen(editor.intent));
    assertEquals(5, editor.requestCode);
    assertTrue(editor.intent.getBooleanExtra("talklife.extra.is.talklife.random", false));
  }

  @Test
  public void aSuspendedUserCannotPost() {
    Users user = TestBackend.signIn();
    MainFeedActivity feed = open(null);
    // The suspension is set one hour ahead on the session user only. The dialog is checked right
    // after the click, with no wait, and no activity may start.
    user.setSuspendedExpTime(System.currentTimeMillis() + 3_600_000);
    session.saveUser(user);
    click(feed, R.id.iv_new_post);
    assertEquals(feed.getString(R.string.msg_suspended), Screens.dialogMessage());
    assertNull(shadowOf(feed).getNextStartedActivity());
  }

  @Test
  public void aPublishedPostShowsInTheFeedItWentTo() {
    Users me = TestBackend.signIn();
    MainFeedActivity feed = open(null);
    feed.pagerAdapter.getFeedFragment().viewPager.setCurrentItem(4);
    TestBackend.await(() -> !shown(feed).loading);
    // The post is added after page 4 has loaded and the test has moved back to page 0. The result
    // with the tlRandom filter extra must switch the feed to page 4 and reload it, putting the new
    // post first.
    posts.add(me.getId(), "My random post", false, 0, true);
    feed.pagerAdapter.getFeedFragment().viewPager.setCurrentItem(0);
    Intent result = new Intent().putExtra("talklife.intent.is.tlRandom.filter", true);
    feed.onActivityResult(5, Activity.RESULT_OK, result);
    assertEquals(4, feed.pagerAdapter.getFeedFragment().viewPager.getCurrentItem());
    assertTrue(cards(shown(feed)).startsWith("My random post|"));
  }

  @Test
  public void theOptionsOpenTheSideMenu() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    click(feed, R.id.iv_option);
    DrawerLayout drawer = feed.findViewById(R.id.drawer_layout);
    // Ten 100 ms idles, each followed by computeScroll, step the drawer's opening animation until
    // it is fully open.
    for (int frame = 0; frame < 10; frame++) {
      idle(Duration.ofMillis(100));
      drawer.computeScroll();
    }
    assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
    TextView settings = null;
    android.view.ViewGroup menu = feed.findViewById(R.id.ll_menu);
    // Every child of ll_menu is cast to TextView. If no entry matches the settings label, settings
    // stays null and the click below throws.
    for (int i = 0; i < menu.getChildCount(); i++) {
      if (((TextView) menu.getChildAt(i)).getText().equals(feed.getString(R.string.menu_settings))) {
        settings = (TextView) menu.getChildAt(i);
      }
    }
    settings.performClick();
    assertEquals("SettingActivity", screen(next(feed)));
  }

  @Test
  public void aMessageNotificationOpensItsChatWhetherOrNotTheFeedIsOpen() {
    TestBackend.signIn();
    // The activity is built straight from a message-notification intent, which must start
    // ChatActivity with the same conversation id and action 2.
    Intent intent = new Intent().putExtra("talklife.extra.messagenotification", true)
        .putExtra("talklife.extra.message.conversationid", "c-9").putExtra("talklife.extra.message.action", 2);
    org.robolectric.android.controller.ActivityController<MainFeedActivity> controller =
        org.robolectric.Robolectric.buildActivity(MainFeedActivity.class, intent).setup();
    Intent chat = next(controller.get());
    assertEquals("ChatActivity", screen(chat));
    assertEquals("c-9", chat.getStringExtra("talklife.extra.message.conversationid"));
    assertEquals(2, chat.getIntExtra("talklife.extra.message.action", 0));
    android.os.Bundle data = new android.os.Bundle();
    data.putString("type", "group_message");
    data.putString("conversation_id", "g-4");
    // A group message push posts a system notification. Its content intent, delivered as a new
    // intent, must open the chat for g-4 with action 3.
    PushNotificationManager.getInstance(app).handleNotification(data, "Study group");
    android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
    controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
    chat = next(controller.get());
    assertEquals("g-4", chat.getStringExtra("talklife.extra.message.conversationid"));
    assertEquals(3, chat.getIntExtra("talklife.extra.message.action", 0));
  }

  @Test
  public void aTalklifeLinkOpensThePostItNames() {
    TestBackend.signIn();
    MainFeedActivity feed = open(new Intent(Intent.ACTION_VIEW, Uri.parse("talklife://post/5123")));
    Intent detail = next(feed);
    assertEquals("PostDetailActivity", screen(detail));
    assertEquals("5123", detail.getStringExtra("talklife.intent.post_detail_id"));
  }

  @Test
  public void aGiftCardQuestionIsShownOnce() {
    Users sender = TestBackend.signUp();
    JsonObject post = posts.add(sender.getId(), "Thinking of you", false, 0, false);
    Users me = TestBackend.signIn();
    // A gift card from sender to the signed-in user on sender's post, with null as the last
    // argument.
    JsonObject card = posts.addGiftCard(post.get("Id").getAsString(), sender.getId(), me.getId(), null);
    MainFeedActivity feed = open(new Intent().putExtra("talklife.extra.question.gift.card.id", card.get("Id").getAsString()));
    // The first idle lets the gift card be queued. The ten-second idle then lets the delayed
    // dialog appear. The dialog shows the post text, and the queue marks that post as shown.
    idle(Duration.ofMillis(300));
    TestBackend.await(() -> !GiftCardQuestionQueue.getInstance().questions.isEmpty());
    idle(Duration.ofSeconds(10));
    assertEquals("Thinking of you", Screens.dialogMessage());
    assertTrue(GiftCardQuestionQueue.getInstance().isShown(post.get("Id").getAsString()));
    Screens.confirm();
    assertEquals("PostDetailActivity", screen(next(feed)));
  }

  @Test
  public void theAgeChecksAtStart() {
    // A birth date in 2000 leads to the over-16 notice.
    user("{\"DateOfBirth\": \"2000-01-01\"}");
    assertEquals("AgeNoticeOver16Activity", screen(next(open(null))));
    Calendar birth = Calendar.getInstance();
    birth.add(Calendar.YEAR, -14);
    // %tF formats the calendar as yyyy-MM-dd. A date of birth 14 years ago leads to the below-16
    // notice.
    user(String.format("{\"DateOfBirth\": \"%tF\"}", birth));
    assertEquals("AgeNoticeBelow16Activity", screen(next(open(null))));
  }

  @Test
  public void aNewerVersionIsOffered() {
    home.latestVersion = "9.0.0";
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    assertEquals(feed.getString(R.string.update_available, "9.0.0"), Screens.dialogMessage());
    Screens.confirm();
    Intent store = next(feed);
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("https://store.example/app", store.getDataString());
    // Puts back the version value that other tests expect.
    home.latestVersion = "1.8.2";
  }

  @Test
  public void anUnsupportedVersionMustBeUpdated() {
    home.requiredVersion = "2.0.0";
    try {
      TestBackend.signIn();
      MainFeedActivity feed = open(null);
      assertEquals(feed.getString(R.string.update_required), Screens.dialogMessage());
    } finally {
      // Putting the old value back in finally keeps a failed assertion from leaving other tests
      // with a required update.
      home.requiredVersion = "1.0.0";
    }
  }

  @Test
  public void theRatingPromptComesAtTheConfiguredOpen() {
    home.ratingAtOpen = "3";
    try {
      TestBackend.signIn();
      // Opening the feed raises the session count by one, as the check at the end of
      // backReturnsToTheFeedThenLeaves shows. Starting from 2, this open is the third, which
      // matches ratingAtOpen "3".
      session.putValue("SESSION_COUNT", 2, "users");
      MainFeedActivity feed = open(null);
      TestBackend.await(() -> feed.getSupportFragmentManager().findFragmentByTag("dialog") != null);
      PromptDialogFragment prompt = (PromptDialogFragment) feed.getSupportFragmentManager().findFragmentByTag("dialog");
      assertEquals(feed.getString(R.string.prompt_rating_title), ((TextView) prompt.getDialog().findViewById(R.id.alertTitle)).getText());
      prompt.listener.onAccept();
      assertEquals("https://store.example/app", next(feed).getDataString());
    } finally {
      home.ratingAtOpen = "7";
    }
  }

  @Test
  public void theFifthOpenWithoutPostsNudgesToWrite() {
    TestBackend.signIn();
    // Starting from a count of 4, this open is the fifth. The user has no posts, so accepting the
    // prompt opens the editor in quick flow.
    session.putValue("SESSION_COUNT", 4, "users");
    MainFeedActivity feed = open(null);
    TestBackend.await(() -> feed.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    PromptDialogFragment prompt = (PromptDialogFragment) feed.getSupportFragmentManager().findFragmentByTag("dialog");
    prompt.listener.onAccept();
    Intent editor = next(feed);
    assertEquals("WritePostActivity", screen(editor));
    assertTrue(editor.getBooleanExtra("IS_QUICK_FLOW", false));
  }

  @Test
  public void theChatConnectsAndTheBackgroundServiceIsScheduled() throws Exception {
    Users me = TestBackend.signIn();
    open(null);
    TestBackend.await(() -> ChatManager.getInstance(app).connected);
    assertEquals(me.getId(), ChatManager.getInstance(app).currentUserId);
    // The background work is registered as unique work under one name. Exactly one entry must
    // exist, and it must not have finished.
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("tl-app-service").get();
    assertEquals(1, work.size());
    assertFalse(work.get(0).getState().isFinished());
  }

  @Test
  public void aBackgroundRestrictedDeviceIsReported() {
    Users me = TestBackend.signIn();
    // With the device marked as background restricted, opening the feed must send an error report
    // with ChatErrorCode "2". Reports are shared across tests, so they are filtered by this user's
    // id.
    shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setBackgroundRestricted(true);
    open(null);
    TestBackend.await(() -> home.errorReports.stream().anyMatch(r -> r.get("UserId").getAsString().equals(me.getId())));
    JsonObject report = home.errorReports.stream().filter(r -> r.get("UserId").getAsString().equals(me.getId())).findFirst().get();
    assertEquals("2", report.get("ChatErrorCode").getAsString());
  }

  @Test
  public void theDailySurveyComesInTheChosenHoursOnceADay() {
    Users me = TestBackend.signIn();
    me.setSurveyOptIn(true);
    // The chosen slot covers the current three-hour window. At 14:00, for example, 14 / 3 + 1
    // gives slot 5.
    me.setSurveyTimeId(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 3 + 1);
    session.saveUser(me);
    Intent survey = next(open(null));
    assertEquals("SurveyActivity", screen(survey));
    assertTrue(survey.getStringExtra("talklife.intent.survey_questions").contains("How is your mood today?"));
    // Recording that a survey was shown just now means a second open in the same slot must start
    // nothing.
    session.putLong("time_show_survey", System.currentTimeMillis(), "users");
    MainFeedActivity again = open(null);
    Screens.settle();
    assertNull(shadowOf(again).getNextStartedActivity());
  }

  @Test
  public void theSelfHarmSurveyFollowsAPost() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY.setExtraData(SurveyProvider.MIT);
    EventBus.getDefault().post(EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY);
    // The self-harm survey event must start a survey whose questions include type 5, for the
    // provider set as extra data.
    assertTrue(next(feed).getStringExtra("talklife.intent.survey_questions").contains("\"SurveyQuestionTypeId\":5"));
    EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s.setExtraData(SurveyProvider.MIT);
    EventBus.getDefault().post(EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s);
    // The intro event waits 20 seconds. Nothing may start after 19 seconds, and the intro must
    // start once the twentieth second has passed, with the provider passed as its ordinal.
    idle(Duration.ofSeconds(19));
    assertNull(shadowOf(feed).getNextStartedActivity());
    idle(Duration.ofSeconds(1));
    Intent intro = next(feed);
    assertEquals("SelfHarmSurveyIntroActivity", screen(intro));
    assertEquals(SurveyProvider.MIT.ordinal(), intro.getIntExtra("talklife.extra.survey.provider", -1));
  }

  @Test
  public void aMessagePushBadgesMessagingUntilItIsOpened() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    BottomNavigationView tabs = feed.findViewById(R.id.bn_navigation);
    android.os.Bundle data = new android.os.Bundle();
    data.putString("type", "message");
    data.putString("conversation_id", "c-1");
    PushNotificationManager.getInstance(app).handleNotification(data, "Sam");
    // A message push adds a visible badge to the messaging tab. Selecting the tab removes the
    // badge entirely, so getBadge then returns null.
    BadgeDrawable badge = tabs.getBadge(R.id.ni_messaging);
    assertNotNull(badge);
    assertTrue(badge.isVisible());
    tabs.setSelectedItemId(R.id.ni_messaging);
    assertNull(tabs.getBadge(R.id.ni_messaging));
  }

  @Test
  public void theEmotionPromptComesOnTheNextResume() {
    TestBackend.signIn();
    user("{\"DisplayName\": \"Ada\"}");
    org.robolectric.android.controller.ActivityController<MainFeedActivity> controller =
        org.robolectric.Robolectric.buildActivity(MainFeedActivity.class).setup();
    MainFeedActivity feed = controller.get();
    TestBackend.await(() -> feed.pagerAdapter.getFeedFragment() != null);
    assertTrue(feed.shouldRefresh);
    controller.pause().resume();
    FeedContainerFragment page = feed.pagerAdapter.getFeedFragment();
    TestBackend.await(() -> page.emotionText.getVisibility() == View.VISIBLE);
    assertTrue(page.emotionText.getText().toString().endsWith(", Ada?"));
    assertFalse(feed.shouldRefresh);
  }

  @Test
  public void theDarkThemeReachesTheNavigation() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    session.setDarkMode(true);
    // After dark mode is saved, the THEME event must recolour the navigation bar while its menu
    // keeps all five items.
    EventBus.getDefault().post(SettingChanged.THEME);
    ColorDrawable background = (ColorDrawable) feed.findViewById(R.id.bn_navigation).getBackground();
    assertEquals(feed.getColor(R.color.app_navigation_dark_mode), background.getColor());
    assertEquals(5, ((BottomNavigationView) feed.findViewById(R.id.bn_navigation)).getMenu().size());
  }

  @Test
  public void aDeletedPostLeavesTheFeed() {
    Users me = TestBackend.signIn();
    JsonObject post = posts.add(me.getId(), "Soon gone", false, 0, false);
    posts.add(me.getId(), "Staying", false, 0, false);
    MainFeedActivity feed = open(null);
    assertTrue(cards(shown(feed)).startsWith("Staying|Soon gone|"));
    // The post is marked deleted on the server. onPostDeleted must reload the feed without it.
    post.addProperty("IsDeleted", true);
    feed.onPostDeleted();
    assertTrue(cards(shown(feed)).startsWith("Staying|"));
    assertFalse(cards(shown(feed)).contains("Soon gone"));
  }

  /** Picks the option with this label from the first card's options (confirming when asked). */
  private static void cardOption(MainFeedActivity feed, String label, boolean confirm) {
    // Opens the first card's options and picks the entry by its visible label.
    firstCard(shown(feed)).findViewById(R.id.ib_option).performClick();
    Screens.pick(label);
    if (confirm) {
      Screens.confirm();
    }
  }

  /** Waits until the feed has loaded again with this post first. */
  private static void reloadedWithFirst(MainFeedActivity feed, String text) {
    FeedFragment shown = shown(feed);
    // The check on the first item keeps a list loaded before the change from passing the wait.
    TestBackend.await(() -> !shown.loading && !shown.items.isEmpty() && ((QuestionDTO) shown.items.get(0)).getContent().equals(text));
  }

  @Test
  public void deletingMyPostFromItsCardTakesItOffTheFeed() {
    Users me = TestBackend.signIn();
    posts.add(me.getId(), "Older", false, 0, false);
    posts.add(me.getId(), "Regret it", false, 0, false);
    MainFeedActivity feed = open(null);
    assertTrue(cards(shown(feed)).startsWith("Regret it|Older|"));
    // The delete option asks for confirmation, and the feed reloads with the older post first.
    cardOption(feed, feed.getString(R.string.question_option_delete), true);
    reloadedWithFirst(feed, "Older");
    assertFalse(cards(shown(feed)).contains("Regret it"));
  }

  @Test
  public void hidingOrBlockingAnAuthorFromACardReloadsTheFeed() {
    Users author = TestBackend.signUp();
    Users other = TestBackend.signUp();
    posts.add(author.getId(), "By the author", false, 0, false);
    Users me = TestBackend.signIn();
    MainFeedActivity feed = open(null);
    assertTrue(cards(shown(feed)).startsWith("By the author|"));
    // This post is added after the feed has loaded, so it can only be first once the feed reloads
    // after the hide.
    posts.add(other.getId(), "Written meanwhile", false, 0, false);
    cardOption(feed, feed.getString(R.string.question_option_hide), false);
    reloadedWithFirst(feed, "Written meanwhile");
    // Hiding takes no confirmation and records the author in the signed-in user's hidden set in
    // the Settings area.
    assertTrue(TestBackend.area(backend.Settings.class).hidden.get(me.getId()).contains(author.getId()));
    posts.add(TestBackend.signUp().getId(), "Written later", false, 0, false);
    // Blocking asks for confirmation. The post by a fresh user, added just before, must lead the
    // reloaded feed.
    cardOption(feed, feed.getString(R.string.question_option_block), true);
    reloadedWithFirst(feed, "Written later");
  }

  @Test
  public void aPostDeletedOnItsScreenIsGoneOnReturn() {
    Users me = TestBackend.signIn();
    posts.add(me.getId(), "Staying", false, 0, false);
    posts.add(me.getId(), "Deleted there", false, 0, false);
    MainFeedActivity feed = open(null);
    assertTrue(cards(shown(feed)).startsWith("Deleted there|Staying|"));
    firstCard(shown(feed)).performClick();
    // The detail screen is built from the exact intent the feed started for a result. Its result
    // code and data are handed back to the feed after the deletion, and the feed must then reload
    // without the post.
    ShadowActivity.IntentForResult opened = shadowOf(feed).getNextStartedActivityForResult();
    PostDetailActivity detail = Screens.launch(PostDetailActivity.class, opened.intent);
    TestBackend.await(() -> detail.question != null);
    detail.headerContainer.findViewById(R.id.ib_option).performClick();
    Screens.pick(detail.getString(R.string.question_option_delete));
    Screens.confirm();
    TestBackend.await(detail::isFinishing);
    shadowOf(feed).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    reloadedWithFirst(feed, "Staying");
  }

  @Test
  public void theFirstInterstitialIsAskedForAtTheStart() {
    TestBackend.signIn();
    // Turning on the purchase module in the app config makes the feed request an interstitial as
    // it starts.
    session.getAppConfig().getModules().getPurchase().setEnabled(true);
    MainFeedActivity feed = open(null);
    assertTrue(feed.interstitialAd.isLoading());
  }

  @Test
  public void aUserSuspendedOnTheServerGetsNoEditor() {
    Users me = TestBackend.signIn();
    MainFeedActivity feed = open(null);
    // Only the server's record of the user is suspended and the session user is left unchanged, so
    // the refusal must come from the check against the server.
    TestBackend.area(backend.Accounts.class).users.get(me.getId()).addProperty("suspendedExpTime", System.currentTimeMillis() + 3_600_000);
    click(feed, R.id.iv_new_post);
    assertEquals(feed.getString(R.string.msg_suspended), Screens.dialogMessage());
    assertNull(shadowOf(feed).getNextStartedActivity());
  }

  @Test
  public void theFeedLeavesOutWhatTheUserHidBlockedOrMuted() {
    Users hidden = TestBackend.signUp();
    Users blocked = TestBackend.signUp();
    Users author = TestBackend.signUp();
    posts.add(author.getId(), "Stays below", false, 0, false);
    posts.add(hidden.getId(), "By a hidden author", false, 0, false);
    posts.add(blocked.getId(), "By a blocked author", false, 0, false);
    posts.add(author.getId(), "About spiders", false, 0, false);
    // After the user hides one author, blocks another, mutes "Spiders", turns on removal of
    // triggering posts and the feed reloads, only two posts remain. The expected result drops
    // "About spiders", so the muted keyword matches regardless of case.
    posts.add(author.getId(), "Trigger-warned", false, 0, false).addProperty("IsTriggerType", true);
    posts.add(author.getId(), "Stays on top", false, 0, false);
    Users me = TestBackend.signIn();
    MainFeedActivity feed = open(null);
    assertTrue(cards(shown(feed)).startsWith("Stays on top|Trigger-warned|About spiders|By a blocked author|By a hidden author|"));
    TestBackend.post("users/" + hidden.getId() + "/hide", me.accessToken, "{}");
    TestBackend.post("users/" + blocked.getId() + "/block", me.accessToken, "{}");
    TestBackend.post("settings/muted-keywords/add", me.accessToken, "{\"Keyword\": \"Spiders\"}");
    TestBackend.post("settings/remove-triggering-posts", me.accessToken, "{\"IsRemoveTriggeringPosts\": true}");
    feed.onUserBlocked();
    assertTrue(cards(shown(feed)).startsWith("Stays on top|Stays below|"));
  }

  @Test
  public void aPromotionIsShown() {
    JsonObject promotion = new JsonObject();
    promotion.addProperty("Title", "Exam week");
    promotion.addProperty("Description", "Moderators are online all night.");
    // The promotion's description is shown in a dialog. It is cleared in finally so that other
    // opens are not affected.
    home.promotion = promotion;
    try {
      TestBackend.signIn();
      open(null);
      assertEquals("Moderators are online all night.", Screens.dialogMessage());
    } finally {
      home.promotion = null;
    }
  }

  @Test
  public void noInterstitialWhilePurchasesAreOff() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    // While the purchase module is off, the ads event must leave interstitialAd null.
    EventBus.getDefault().post(EventBusType.REQUEST_ADS);
    assertNull(feed.interstitialAd);
  }

  @Test
  public void backReturnsToTheFeedThenLeaves() {
    TestBackend.signIn();
    MainFeedActivity feed = open(null);
    ((BottomNavigationView) feed.findViewById(R.id.bn_navigation)).setSelectedItemId(R.id.ni_notification);
    // Back from the notifications page returns the outer pager to the feed. Back again returns the
    // inner pager to its first page. A third back finishes the activity, with a session count of 1
    // from this single open.
    feed.onBackPressed();
    assertEquals(0, feed.viewPager.getCurrentItem());
    feed.pagerAdapter.getFeedFragment().viewPager.setCurrentItem(2);
    feed.onBackPressed();
    assertEquals(0, feed.pagerAdapter.getFeedFragment().viewPager.getCurrentItem());
    assertFalse(feed.isFinishing());
    feed.onBackPressed();
    assertTrue(feed.isFinishing());
    assertEquals(1, session.getSessionCount());
  }

  @Test
  public void withoutAUserTheFeedSendsToSignIn() {
    // With the config stored but no user signed in, the feed starts LoginActivity and finishes.
    TestBackend.storeConfig();
    MainFeedActivity feed = launch(MainFeedActivity.class);
    assertEquals("LoginActivity", screen(next(feed)));
    assertTrue(feed.isFinishing());
  }
}
