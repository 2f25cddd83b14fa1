/*
 * Drives the moderator intro screen through Robolectric, clicking each link and checking which
 * screen it opens and with what extras. The click helper performs the click, takes the intent the
 * activity started next, asserts its target class and hands the intent back for any extra checks.
 * The activity is built in a field initializer, and JUnit creates a new test instance for each
 * method, so no test shares screen state with another.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quabeto.talkcampus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The moderators page. */
@RunWith(RobolectricTestRunner.class)
public class ModeratorIntroTest {
  /**
   * setup() takes the activity through create, start and resume, so its views exist and respond to
   * clicks.
   */
  private final ModeratorIntroActivity intro = Robolectric.buildActivity(ModeratorIntroActivity.class).setup().get();

  private Intent click(int id, Class<?> expected) {
    intro.findViewById(id).performClick();
    // getNextStartedActivity removes the intent it returns, so each call sees the next launch not
    // yet taken by an earlier call.
    Intent intent = shadowOf(intro).getNextStartedActivity();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return intent;
  }

  @Test
  public void seeWhichModeratorsAreOnline() {
    click(R.id.dl_ModeratorOnline, ModeratorOnlineActivity.class);
  }

  @Test
  public void applyToBecomeAModerator() {
    assertEquals("https://peer-support.example/become-a-moderator",
        click(R.id.dl_BecomeModerator, BlogWebViewActivity.class).getStringExtra("talklife.intent.blog.link"));
  }

  @Test
  public void applyToBecomeABuddy() {
    assertEquals("https://peer-support.example/become-a-buddy",
        click(R.id.dl_BecomeBuddy, BlogWebViewActivity.class).getStringExtra("talklife.intent.blog.link"));
  }

  @Test
  public void giveFeedbackAboutTheApp() {
    // Feedback from this screen is about the app as a whole, so no MOD_ID extra is attached.
    assertFalse(click(R.id.dl_GiveFeedback, FeedbackActivity.class).hasExtra("MOD_ID"));
  }

  @Test
  public void readHowToKeepTheCommunitySafeAndClose() {
    assertEquals("https://peer-support.example/help-us-keep-it-awesome",
        click(R.id.tv_guide, BlogWebViewActivity.class).getStringExtra("talklife.intent.blog.link"));
    // The guide link's intent was already taken above, so anything found after closing would have
    // been started by the close button.
    intro.findViewById(R.id.ib_close).performClick();
    assertTrue(intro.isFinishing());
    // Null proves close only finished the screen and launched nothing.
    assertNull(shadowOf(intro).getNextStartedActivity());
  }
}
