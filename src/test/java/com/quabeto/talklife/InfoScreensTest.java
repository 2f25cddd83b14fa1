/*
 * Robolectric tests of FeedbackActivity, AboutActivity, TermPopupActivity and GuideLinesActivity.
 * feedback adds the MOD_ID extra only when it is given an id, and send taps the comment area,
 * types the text and submits it. Feedback about the app, or about a moderator the server knows,
 * closes the screen. Feedback about an unknown moderator keeps the screen open with its text. The
 * other tests check which URL each legal link passes on and that each screen closes.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.core.fragment.GuidelinesFragment;

/** Feedback, About, the legal page popup and the guidelines. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private FeedbackActivity feedback(String moderatorId) {
    Intent intent = new Intent(app, FeedbackActivity.class);
    // Null means feedback about the app. With an id, the caption is expected to speak of a
    // moderator.
    if (moderatorId != null) {
      intent.putExtra("MOD_ID", moderatorId);
    }
    return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
  }

  private static void send(FeedbackActivity activity, String text) {
    // The edit text starts disabled, so this tap must come before setText.
    activity.findViewById(R.id.tap_for_cmt_txt).performClick();
    activity.commentEdit.setText(text);
    activity.findViewById(R.id.submit_btn).performClick();
  }

  @Test
  public void sendFeedbackAboutTheApp() {
    TestBackend.signIn();
    FeedbackActivity activity = feedback(null);
    assertFalse(activity.commentEdit.isEnabled());
    // Text of only spaces counts as empty and produces a toast instead of a send. The first tap
    // has still enabled the editor and hidden the tap layout.
    send(activity, "  ");
    assertEquals(app.getString(R.string.feedback_empty_comment), ShadowToast.getTextOfLatestToast());
    assertTrue(activity.commentEdit.isEnabled());
    assertEquals(View.GONE, activity.tapLayout.getVisibility());
    send(activity, "Lovely app");
    TestBackend.await(activity::isFinishing);
    assertEquals(app.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void feedbackAboutAModeratorKeepsTheTextWhenRefused() {
    TestBackend.signIn();
    FeedbackActivity activity = feedback("no-such-moderator");
    assertTrue(((TextView) activity.findViewById(R.id.iv_feedback_caption)).getText().toString().contains("this moderator"));
    send(activity, "Kind and quick");
    // Waits for currentFragment to clear, which marks the refused request as finished, before
    // checking that the screen stayed open.
    TestBackend.await(() -> activity.currentFragment == null);
    assertFalse(activity.isFinishing());
    assertEquals("Kind and quick", activity.commentEdit.getText().toString());
    Users moderator = TestBackend.signUp();
    // The id of a user that actually exists is accepted, and the screen closes.
    FeedbackActivity second = feedback(moderator.getId());
    send(second, "Kind and quick");
    TestBackend.await(second::isFinishing);
  }

  @Test
  public void readThePrivacyPolicyAndTheTerms() {
    AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    activity.privacyText.performClick();
    Intent privacy = shadowOf(activity).getNextStartedActivity();
    assertEquals(TermPopupActivity.class.getName(), privacy.getComponent().getClassName());
    // The privacy and terms links open the same popup and differ only in the URL extra.
    assertEquals(app.getString(R.string.app_privacy_link), privacy.getStringExtra("talklife.intent.term.url"));
    activity.termText.performClick();
    assertEquals(app.getString(R.string.app_term_link),
        shadowOf(activity).getNextStartedActivity().getStringExtra("talklife.intent.term.url"));
    activity.backButton.performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aLegalPageLoadsItsUrlAndCloses() {
    String url = app.getString(R.string.app_term_link);
    Intent intent = new Intent(app, TermPopupActivity.class).putExtra("talklife.intent.term.url", url);
    TermPopupActivity activity = Robolectric.buildActivity(TermPopupActivity.class, intent).setup().get();
    WebView page = activity.findViewById(R.id.webViewContent);
    assertEquals(url, shadowOf(page).getLastLoadedUrl());
    assertFalse(activity.isFinishing());
    activity.findViewById(R.id.btnClose).performClick();
    assertTrue(activity.isFinishing());
    // Built without a URL extra, the popup finishes at once.
    TermPopupActivity empty = Robolectric.buildActivity(TermPopupActivity.class).setup().get();
    assertTrue(empty.isFinishing());
  }

  @Test
  public void readTheGuidelines() {
    GuideLinesActivity activity = Robolectric.buildActivity(GuideLinesActivity.class).setup().get();
    assertTrue(activity.getCurrentFragment() instanceof GuidelinesFragment);
    TextView text = activity.findViewById(R.id.tv_guidelines);
    assertEquals(app.getString(R.string.guidelines_text), text.getText().toString());
    // Back on the guidelines screen finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
