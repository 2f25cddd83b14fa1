/*
 * Checks the tutorial over the main screen and the two age notices. The tutorial is driven by a
 * session flag in the TALKLIFE_DEFAULT_SETTING store, and finishing it clears the flag. The age
 * notices send their answer through PostRepository, so the tests compare the session's copy of the
 * user with the server's copy read through serverUser. Back never closes any of these screens. An
 * ended server session keeps a notice open and shows the server's message.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.text;
import static com.quabeto.talklife.TestBackend.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.TestBackend.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;

/** The tutorial over the main screen and the age notices, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TutorialAndAgeNoticeTest {
  private final SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());

  @Test
  public void tutorialWalksFiveStepsThenIsNotShownAgain() {
    // The flag must be true, or the tutorial has no reason to show.
    session.saveBoolean("IS_NEED_TO_SHOW_TUTORIAL", true, "TALKLIFE_DEFAULT_SETTING");
    TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
    // Idling the main looper lets posted setup run before the first step's title is read.
    ShadowLooper.idleMainLooper();
    assertEquals(activity.getString(R.string.tutorial_step1_title), text(activity, R.id.tv_title));
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    // Step 1 plus these four make five steps, and each Next click must show the following title.
    int[] titles = {R.string.tutorial_step2_title, R.string.tutorial_step3_title, R.string.tutorial_step4_title,
        R.string.tutorial_step5_title};
    for (int title : titles) {
      activity.findViewById(R.id.ll_next).performClick();
      assertEquals(activity.getString(title), text(activity, R.id.tv_title));
    }
    // On the last step the Next label reads "get started", and one more click finishes the
    // tutorial and clears the flag.
    assertEquals(activity.getString(R.string.tutorial_get_started), text(activity, R.id.tv_next));
    activity.findViewById(R.id.ll_next).performClick();
    assertTrue(activity.isFinishing());
    assertFalse(session.getBoolean("IS_NEED_TO_SHOW_TUTORIAL", "TALKLIFE_DEFAULT_SETTING"));
  }

  @Test
  public void over16IsConfirmedOnlyWithTheBoxTicked() {
    TestBackend.signIn();
    AgeNoticeOver16Activity activity = Robolectric.buildActivity(AgeNoticeOver16Activity.class).setup().get();
    // Accepting without the box ticked sends nothing, and Back is ignored, so the server still
    // holds false.
    activity.findViewById(R.id.tv_accept).performClick();
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertFalse(serverUser().is16OrOverConfirmed);
    activity.findViewById(R.id.cb_confirm).performClick();
    activity.findViewById(R.id.tv_accept).performClick();
    // With the box ticked, the screen finishes only once the server has answered.
    TestBackend.await(activity::isFinishing);
    assertTrue(session.getCurrentUser().is16OrOverConfirmed);
    assertTrue(serverUser().is16OrOverConfirmed);
  }

  @Test
  public void over16NoticeCanBePostponed() {
    TestBackend.signIn();
    AgeNoticeOver16Activity activity = Robolectric.buildActivity(AgeNoticeOver16Activity.class).setup().get();
    // Cancel finishes at once and leaves the server's answer unset.
    activity.findViewById(R.id.tv_cancel).performClick();
    assertTrue(activity.isFinishing());
    assertFalse(serverUser().is16OrOverConfirmed);
  }

  @Test
  public void under16NoticeStoresTheAnswerAndCloses() {
    TestBackend.signIn();
    Answer<ApiResponse> confirmed = new Answer<>();
    // The user is first confirmed as 16 or over, so a false value afterwards shows that closing
    // this notice sent the under-16 answer.
    PostRepository.getInstance(RuntimeEnvironment.getApplication()).submitAge(true, confirmed);
    confirmed.await();
    AgeNoticeBelow16Activity activity = Robolectric.buildActivity(AgeNoticeBelow16Activity.class).setup().get();
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    activity.findViewById(R.id.tv_close).performClick();
    // Close finishes the screen only after the server has answered, so the test waits for it.
    TestBackend.await(activity::isFinishing);
    assertFalse(session.getCurrentUser().is16OrOverConfirmed);
    assertFalse(serverUser().is16OrOverConfirmed);
  }

  @Test
  public void anEndedSessionKeepsTheNoticeOpenWithTheServersMessage() {
    TestBackend.signIn();
    Answer<ApiResponse> signOut = new Answer<>();
    // Ends the session on the server while the app still holds the signed-in user.
    ApiClient.getInstance(RuntimeEnvironment.getApplication()).getService().signOut(TestBackend.body("{}")).enqueue(signOut);
    signOut.await();
    AgeNoticeBelow16Activity activity = Robolectric.buildActivity(AgeNoticeBelow16Activity.class).setup().get();
    activity.findViewById(R.id.tv_close).performClick();
    // The notice shows the server's message and stays open, so the user is not let past.
    TestBackend.await(() -> "You are signed out. Please sign in again.".equals(Screens.shownMessage()));
    assertFalse(activity.isFinishing());
  }
}
