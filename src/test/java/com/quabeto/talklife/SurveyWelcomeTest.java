/*
 * Checks the study invitation and the daily survey time picker by driving real activities with
 * clicks and reading their fields. The invitation is built from a JSON extra, whose subject
 * becomes the title and whose HTML description becomes linked text. Joining starts the time
 * picker, while declining is sent to the server and read back from its Surveys area. Tests that
 * need a user call TestBackend.signIn before opening a screen, because a signed-out decline
 * changes nothing. The time picker test catches what the screen posts on the default EventBus
 * through an Events subscriber, which it always unregisters at the end.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.TestBackend.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.SurveyQuestion;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.core.manager.SessionManager;
import app.core.main.fragment.SurveyTimeFragment;
import backend.Surveys;

/** The study invitation and the choice of the daily survey time. */
@RunWith(RobolectricTestRunner.class)
public class SurveyWelcomeTest {
  /**
   * The application is only used to reach the SessionManager singleton that the screens also read.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /** Keeps the events the screens post. */
  public static class Events {
    /**
     * Keeps every posted type in arrival order, so a test can compare the whole list and also
     * catch extra or repeated posts.
     */
    public final List<EventBusType> posted = new ArrayList<>();

    @Subscribe
    public void on(EventBusType type) {
      posted.add(type);
    }
  }

  private SurveyWelcomeActivity openInvitation() {
    // The description holds an HTML anchor, so the test can check that it arrives on screen as a
    // URLSpan and not as plain text.
    Intent intent = new Intent().putExtra("SURVEY_WELCOME",
        "{\"SurveyWelcomeSubject\": \"Help us learn\", \"SurveyWelcomeDesc\": \"Read <a href='https://study.example'>the study</a>.\"}");
    // setup() takes the activity through create, start and resume, so its fragment and views exist
    // before the test reads them.
    return Robolectric.buildActivity(SurveyWelcomeActivity.class, intent).setup().get();
  }

  @Test
  public void theInvitationShowsItsSubjectAndLinksAndJoiningOpensTheTimeChoice() {
    SurveyWelcomeActivity welcome = openInvitation();
    assertEquals("Help us learn", welcome.surveyWelcomeFragment.titleText.getText().toString());
    // The cast only works because the description was turned into styled text; a plain String
    // would fail here.
    Spanned desc = (Spanned) welcome.surveyWelcomeFragment.descText.getText();
    // The first URLSpan carries the anchor's href, which shows that the link survived the
    // conversion.
    assertEquals("https://study.example", desc.getSpans(0, desc.length(), URLSpan.class)[0].getURL());
    welcome.findViewById(R.id.ftv_continue).performClick();
    // Joining must both start SurveyTimeActivity and finish the invitation, so Back cannot return
    // to it.
    assertEquals(SurveyTimeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void decliningIsStoredOnTheServerAndClosesTheInvitation() {
    Users user = TestBackend.signIn();
    SurveyWelcomeActivity welcome = openInvitation();
    welcome.findViewById(R.id.ftv_close).performClick();
    // Declining waits for the server's answer, so the test idles the main looper until the screen
    // finishes.
    TestBackend.await(welcome::isFinishing);
    // The server records the decline for this user under the BASELINE question type's value.
    assertEquals("declined", TestBackend.area(Surveys.class).state(user.getId(), SurveyQuestion.QuestionType.BASELINE.getValue()));
    assertFalse(SessionManager.getInstance(app).getCurrentUser().isSurveyOptIn());
  }

  @Test
  public void decliningSignedOutDoesNothing() {
    SurveyWelcomeActivity welcome = openInvitation();
    welcome.findViewById(R.id.ftv_close).performClick();
    // With no session user, the close click neither finishes the screen nor sets a fragment.
    assertFalse(welcome.isFinishing());
    assertEquals(null, welcome.currentFragment);
  }

  @Test
  public void theChosenTimeIsSavedAndTheScreeningSurveyAskedFor() {
    Users user = TestBackend.signIn();
    Events events = new Events();
    // The subscriber is registered before the activity is built, so no post can be missed; the
    // try/finally always removes it again.
    EventBus.getDefault().register(events);
    try {
      SurveyTimeActivity time = Robolectric.buildActivity(SurveyTimeActivity.class).setup().get();
      ((SurveyTimeFragment) time.fragments.get(0)).seekBar.setProgress(2);
      // For example, progress 2 shows the "06:00 - 09:00" slot, which is saved below as time id 3.
      assertEquals("06:00 - 09:00", ((TextView) time.findViewById(R.id.tv_time)).getText().toString());
      time.nextButton.performClick();
      // Next moves the pager to page 1, and only there does the start text show.
      assertEquals(1, time.pager.getCurrentItem());
      assertEquals(View.VISIBLE, time.startText.getVisibility());
      time.startText.performClick();
      assertTrue(time.isFinishing());
      // Exactly one event, asking for the screening survey, must be posted when the user starts.
      assertEquals(List.of(EventBusType.NOTIFY_SHOW_SCREEN_SURVEY), events.posted);
      Users local = SessionManager.getInstance(app).getCurrentUser();
      assertEquals(3, local.getSurveyTimeId());
      // The local user changes at once, but the server copy changes only later, so the test polls
      // until it reads 3.
      TestBackend.await(() -> serverUser().getSurveyTimeId() == 3);
      assertTrue(serverUser().isSurveyOptIn());
      assertEquals(user.getId(), local.getId());
    } finally {
      // Unregistering in finally keeps this subscriber from getting posts from later tests that
      // use the same default bus.
      EventBus.getDefault().unregister(events);
    }
  }

  @Test
  public void backFromTheFirstTimePageCloses() {
    SurveyTimeActivity time = Robolectric.buildActivity(SurveyTimeActivity.class).setup().get();
    time.nextButton.performClick();
    // From page 1, Back returns to page 0 and leaves the screen open; only a second Back on page 0
    // finishes it.
    time.backButton.performClick();
    assertEquals(0, time.pager.getCurrentItem());
    assertFalse(time.isFinishing());
    time.backButton.performClick();
    assertTrue(time.isFinishing());
  }
}
