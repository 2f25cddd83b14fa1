/*
 * Checks where each button on the crisis help screen leads. The help-line button opens a page in
 * the web view and the emergency button opens the dialer with no number. The chat button opens a
 * link that ends with the signed-in user's encoded display name, or with nothing after signing
 * out, and another link opens more crisis support options. The last test registers a listener on
 * the default EventBus and checks which survey event is posted when the screen is left, depending
 * on its intent extras. The open helper builds a fully set-up activity, and click returns the next
 * intent it started.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SurveyWelcomeTest.Events;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.SurveyProvider;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.common.core.manager.SessionManager;

/** The crisis help screen. */
@RunWith(RobolectricTestRunner.class)
public class NewCrisisTest {
  private NewCrisisActivity open(Intent intent) {
    return Robolectric.buildActivity(NewCrisisActivity.class, intent).setup().get();
  }

  private Intent click(NewCrisisActivity crisis, int id) {
    crisis.findViewById(id).performClick();
    return shadowOf(crisis).getNextStartedActivity();
  }

  @Test
  public void getProfessionalHelpNow() {
    TestBackend.signIn();
    Intent intent = click(open(new Intent()), R.id.btnHelpLine);
    assertEquals(BlogWebViewActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("https://peer-support.example/get-professional-help-now", intent.getStringExtra("talklife.intent.blog.link"));
  }

  @Test
  public void callEmergencyServices() {
    TestBackend.signIn();
    Intent intent = click(open(new Intent()), R.id.btnCallEmergency);
    assertEquals(Intent.ACTION_DIAL, intent.getAction());
    // With no data, the dialer opens with no number filled in.
    assertNull(intent.getData());
  }

  @Test
  public void chatOnlineUnderTheEncodedNameOrSignedOutWithout() {
    Users user = TestBackend.signIn();
    user.setDisplayName("Sam Lee");
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    Intent intent = click(open(new Intent()), R.id.btnChat);
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The space in "Sam Lee" appears as a plus, as in form encoding.
    assertEquals("https://chat.peer-support.example/onboarding/Sam+Lee", intent.getDataString());
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
    // Once the saved user is cleared, the name is left out but the trailing slash stays.
    assertEquals("https://chat.peer-support.example/onboarding/", click(open(new Intent()), R.id.btnChat).getDataString());
  }

  @Test
  public void seeMoreCrisisSupportOptions() {
    TestBackend.signIn();
    Intent intent = click(open(new Intent()), R.id.tv_crisis_support);
    assertEquals(CrisisSupportActivity.class.getName(), intent.getComponent().getClassName());
  }

  @Test
  public void leavingOffersTheSelfHarmSurveyWhenAsked() {
    TestBackend.signIn();
    Events events = new Events();
    // Registering before the activity is built also catches anything it posts during setup.
    EventBus.getDefault().register(events);
    try {
      // The provider travels as its ordinal, and HAS_SELFHARM_SURVEY asks for the survey to be
      // offered when the screen is left.
      Intent intent = new Intent().putExtra("talklife.extra.survey.provider", SurveyProvider.Cornell.ordinal())
          .putExtra("HAS_SELFHARM_SURVEY", true);
      ActivityController<NewCrisisActivity> controller = Robolectric.buildActivity(NewCrisisActivity.class, intent).setup();
      // Turning the device recreates the screen; the user has not left it.
      controller.recreate();
      // recreate destroyed the old instance, so this shows a configuration change posts no survey
      // event.
      assertTrue(events.posted.isEmpty());
      // After recreate, get() returns the new instance, so the click reaches the screen that is
      // showing.
      controller.get().findViewById(R.id.btnClose).performClick();
      assertTrue(controller.get().isFinishing());
      controller.pause().stop().destroy();
      // Exactly one event has been posted by the end of teardown, and it is the intro, not the
      // survey itself.
      assertEquals(List.of(EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s), events.posted);
      // The provider is read back from the enum constant itself, which carries it as shared extra
      // data.
      assertEquals(SurveyProvider.Cornell, EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s.getExtraData());

      // Adding the opt-in extra to the same intent calls for the survey itself; this instance is
      // torn down without pressing close and still posts.
      Robolectric.buildActivity(NewCrisisActivity.class, intent.putExtra("HAS_SELFHARM_SURVEY_OPTIN", true))
          .setup().pause().stop().destroy();
      // With no survey extras the screen posts nothing, so the list holds exactly the two events.
      Robolectric.buildActivity(NewCrisisActivity.class).setup().pause().stop().destroy();
      assertEquals(List.of(EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s,
          EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_AFTER_20s), events.posted);
    } finally {
      // Unregistering in finally keeps the listener from collecting events posted by later tests.
      EventBus.getDefault().unregister(events);
    }
  }
}
