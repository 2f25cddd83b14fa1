/*
 * Robolectric tests of INeedHelpActivity, CrisisSupportActivity, StudentServiceActivity and
 * BlogWebViewActivity, built directly and driven by tapping views. The local click helper taps a
 * view and returns the intent it started, so each button's destination is checked in turn. shows
 * searches a view tree for an exact text. The student-service tests depend on the signed-in user's
 * university, and one of them registers a second account under another email domain to reach the
 * unlisted case.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.TestBackend.Answer;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.UserResponse;
import backend.Help;

/** The help and crisis screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
  /**
   * getNextStartedActivity takes the intent off the shadow's queue, so every tap is checked
   * against its own intent. It returns null if the tap started nothing.
   */
  private static Intent click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Whether a text view under the view shows this text. */
  static boolean shows(View view, String text) {
    // Searches depth first and stops at the first match. A TextView must equal the whole text to
    // count, not just contain it, and views that are neither a TextView nor a ViewGroup count as
    // no match.
    if (view instanceof TextView) {
      return ((TextView) view).getText().toString().equals(text);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void helpScreenOpensEachWayToHelp() {
    Users user = TestBackend.signIn();
    Activity activity = Robolectric.buildActivity(INeedHelpActivity.class).setup().get();
    Intent helpLine = click(activity, R.id.btnHelpLine);
    assertEquals(BlogWebViewActivity.class.getName(), helpLine.getComponent().getClassName());
    assertEquals("https://help-portal.example/get-professional-help-now", helpLine.getStringExtra("talklife.intent.blog.link"));
    // The emergency button is expected to open the dialer with ACTION_DIAL.
    assertEquals(Intent.ACTION_DIAL, click(activity, R.id.btnCallEmergency).getAction());
    Intent chat = click(activity, R.id.btnChat);
    assertEquals(Intent.ACTION_VIEW, chat.getAction());
    // The peer-chat link ends with the signed-in user's id.
    assertEquals("https://peer-chat.example/onboarding/" + user.getId(), chat.getDataString());
    assertEquals(CrisisSupportActivity.class.getName(), click(activity, R.id.tv_crisis_support).getComponent().getClassName());
    click(activity, R.id.btnClose);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void helpScreenShowsTheCampusHelplineAndThanksAfterTheSurvey() {
    TestBackend.signIn();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), INeedHelpActivity.class)
        .putExtra("IS_FROM_SELFHARM_SURVEY", true);
    Activity activity = Robolectric.buildActivity(INeedHelpActivity.class, intent).setup().get();
    assertTrue(shows(activity.findViewById(android.R.id.content), activity.getString(R.string.ineedhelp_thank_you)));
    // The call info arrives asynchronously, so the test waits for the campus line to lead the
    // text, then checks that the national line is in the same view.
    TestBackend.await(() -> text(activity, R.id.tvCallInfo).startsWith("Campus helpline"));
    assertTrue(text(activity, R.id.tvCallInfo).contains("National helpline"));
  }

  @Test
  public void crisisSupportLeadsToUrgentHelpOrLocalServicesOrCloses() {
    // Built without signing anyone in.
    Activity activity = Robolectric.buildActivity(CrisisSupportActivity.class).setup().get();
    Intent urgent = click(activity, R.id.tv_urgent);
    assertEquals(BlogWebViewActivity.class.getName(), urgent.getComponent().getClassName());
    assertEquals("https://helpline.example/get-professional-help-now", urgent.getStringExtra("talklife.intent.blog.link"));
    assertEquals(StudentServiceActivity.class.getName(), click(activity, R.id.tv_local).getComponent().getClassName());
    click(activity, R.id.tv_no);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void studentServicesListTheUniversitysServices() {
    TestBackend.signIn();
    StudentServiceActivity activity = Robolectric.buildActivity(StudentServiceActivity.class).setup().get();
    // Waits until the screen has loaded three services for the user's university.
    TestBackend.await(() -> activity.services.size() == 3);
    assertEquals("Campus University", text(activity, R.id.tvName));
    ListView list = activity.findViewById(R.id.lv_services);
    // populateItems makes the ListView create its rows without a layout pass, so getChildAt(0) is
    // the first service.
    shadowOf(list).populateItems();
    View row = list.getChildAt(0);
    assertEquals("Counselling Service", ((TextView) row.findViewById(R.id.tv_service_title)).getText().toString());
    row.findViewById(R.id.tv_service_link).performClick();
    assertEquals("https://campus.example/counselling", shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void studentServicesOfAnUnlistedUniversityShowTheServersMessage() {
    TestBackend.signIn();
    Answer<UserResponse> other = new Answer<>();
    // nanoTime keeps the email unique for each run. The other.example domain gives a user whose
    // university has no services listed.
    ApiClient.getInstance(RuntimeEnvironment.getApplication()).getService().register(TestBackend.body(
        "{\"Email\": \"s" + System.nanoTime() + "@other.example\", \"Password\": \"password1\"}")).enqueue(other);
    // await blocks until the registration answers. The returned user is saved to the session so
    // that the screen built next reads that user's university.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(other.await().body.user);
    StudentServiceActivity activity = Robolectric.buildActivity(StudentServiceActivity.class).setup().get();
    // When no services are listed, the server's message is shown in tvName and the service list
    // stays empty.
    TestBackend.await(() -> text(activity, R.id.tvName).equals("Your university has not listed its student services yet."));
    assertTrue(activity.services.isEmpty());
  }

  @Test
  public void blogPageLoadsTheLinkAndCountsTheView() {
    Users user = TestBackend.signIn();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogWebViewActivity.class)
        .putExtra("talklife.intent.blog.link", "https://helpline.example/get-professional-help-now");
    Activity activity = Robolectric.buildActivity(BlogWebViewActivity.class, intent).setup().get();
    WebView page = activity.findViewById(R.id.blogContent);
    // The page must load the link extra unchanged, with JavaScript turned on.
    assertEquals("https://helpline.example/get-professional-help-now", shadowOf(page).getLastLoadedUrl());
    assertTrue(page.getSettings().getJavaScriptEnabled());
    // The view is counted asynchronously in the Help area under the signed-in user's id.
    TestBackend.await(() -> TestBackend.area(Help.class).pageViews(user.getId(), 1) == 1);
    activity.findViewById(R.id.footer_back_button).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void blogPageWithoutFooterFallsBackToTheBlogFeed() {
    TestBackend.signIn();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogWebViewActivity.class)
        .putExtra("talklife.intent.blog.bttom", true);
    Activity activity = Robolectric.buildActivity(BlogWebViewActivity.class, intent).setup().get();
    assertEquals(View.GONE, activity.findViewById(R.id.footer).getVisibility());
    assertEquals("https://www.sample-blog.example/blog/?feed=rss", shadowOf((WebView) activity.findViewById(R.id.blogContent)).getLastLoadedUrl());
    assertFalse(activity.isFinishing());
  }
}
