/*
 * Checks the intro to supporting others and one tips page. Tapping a topic on the intro starts the
 * tips page for a result, with request code 1029 and a tips_type extra. The tips page shows that
 * type's texts. A RESULT_OK delivered back to the intro ticks that topic through its view tag and
 * saves the choice in the session under the user's id. A new intro then reads the saved ticks.
 * With no user signed in, the tick still shows but nothing is saved.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.common.core.manager.SessionManager;

/** Learning how to support others and reading one set of tips. */
@RunWith(RobolectricTestRunner.class)
public class TipsHelpingTest {
  @Test
  public void aConfirmedTipIsTickedAndKeptForTheUser() {
    Users user = TestBackend.signIn();
    TipsHelpingIntroActivity intro = Robolectric.buildActivity(TipsHelpingIntroActivity.class).setup().get();
    intro.empathisingView.performClick();
    ShadowActivity.IntentForResult started = shadowOf(intro).getNextStartedActivityForResult();
    // The empathising topic maps to tips_type 1, which the tips page shows as "Keeping safe".
    assertEquals(1029, started.requestCode);
    assertEquals(1, started.intent.getIntExtra("tips_type", -1));

    ActivityTipsHelpingOther tips = Robolectric.buildActivity(ActivityTipsHelpingOther.class, started.intent).setup().get();
    assertEquals("Keeping safe", tips.titleText.getText().toString());
    assertEquals("Be mindful", tips.header1Text.getText().toString());
    // Type 1 has no fifth header, so it is hidden, while type 0 below shows its fifth header.
    assertEquals(View.GONE, tips.header5Text.getVisibility());
    tips.findViewById(R.id.tvUnderstand).performClick();
    // The understand button both sets RESULT_OK and finishes the page.
    assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
    assertTrue(tips.isFinishing());

    // The two activities were built separately, so the result is handed to the intro by hand
    // through its shadow.
    shadowOf(intro).receiveResult(started.intent, Activity.RESULT_OK, null);
    assertEquals(true, intro.empathisingView.getTag());
    // Only the confirmed topic gets a tag; the other topics stay untagged.
    assertNull(intro.listeningView.getTag());
    assertTrue(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getTipsHelp(user.getId()).isKeepSafeSelected());
    // A freshly built intro shows the tick, so the choice was read back from the session and not
    // just held in memory.
    TipsHelpingIntroActivity again = Robolectric.buildActivity(TipsHelpingIntroActivity.class).setup().get();
    assertEquals(true, again.empathisingView.getTag());
  }

  @Test
  public void theListeningPageKeepsItsOwnTextsAndCloseOpensNothing() {
    TestBackend.signIn();
    Intent intent = new Intent().putExtra("tips_type", 0);
    ActivityTipsHelpingOther tips = Robolectric.buildActivity(ActivityTipsHelpingOther.class, intent).setup().get();
    assertEquals("Listening tips", tips.titleText.getText().toString());
    assertEquals("Do not fix", tips.header5Text.getText().toString());

    TipsHelpingIntroActivity intro = Robolectric.buildActivity(TipsHelpingIntroActivity.class).setup().get();
    // The close button finishes the intro and starts no other screen.
    intro.findViewById(R.id.iv_close_right_menu).performClick();
    assertTrue(intro.isFinishing());
    assertNull(shadowOf(intro).getNextStartedActivity());
  }

  @Test
  public void withoutAUserNothingIsSaved() {
    TipsHelpingIntroActivity intro = Robolectric.buildActivity(TipsHelpingIntroActivity.class).setup().get();
    intro.caringView.performClick();
    // The result goes back with the intent the caring click started.
    shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivity(), Activity.RESULT_OK, null);
    assertEquals(true, intro.caringView.getTag());
    // The tick shows, but no tips record exists because there is no user to store it for.
    assertNull(intro.tipsHelp);
  }
}
