/*
 * Checks the hidden and blocked users screen and the muted keywords screen through Robolectric
 * against the test backend. Each test starts with two accounts, the signed-in user and another
 * one, and sets server state with TestBackend.post before it builds a screen. After each tap that
 * goes to the server, answered() waits for the screen to settle. A 404 or 409 from a later direct
 * call shows that the screen's change was saved on the server. keywords() seeds the muted keywords
 * into the session before the keyword screen is built.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nex3z.flowlayout.FlowLayout;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;

/** The hidden and blocked users and the muted keywords, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SafetyScreensTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Users user;
  private Users other;

  /**
   * The other user signs up first and the user signs in last, so the session belongs to user.
   */
  @Before
  public void signIn() {
    other = TestBackend.signUp();
    user = TestBackend.signIn();
  }

  /**
   * Hidden mode applies when the extra is absent, so only the blocked list sets isHiddenMode to
   * false.
   */
  private HiddenBlockUserActivity users(boolean hidden) {
    Intent intent = new Intent(app, HiddenBlockUserActivity.class);
    if (!hidden) {
      intent.putExtra("isHiddenMode", false);
    }
    HiddenBlockUserActivity activity = Robolectric.buildActivity(HiddenBlockUserActivity.class, intent).setup().get();
    answered(activity);
    return activity;
  }

  /**
   * The tests take a screen with no current fragment as having received its answer.
   */
  private static void answered(BaseActivity activity) {
    TestBackend.await(() -> activity.currentFragment == null);
  }

  private static String message() {
    // Idles the main looper first, so that a dialog posted to it is showing before its message is
    // read.
    ShadowLooper.idleMainLooper();
    AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
    return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
  }

  /**
   * Builds the row straight from the adapter, so its buttons can be tapped without a layout pass.
   */
  private static View row(HiddenBlockUserActivity activity, int position) {
    ListView list = (ListView) activity.listView;
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void seeTheUsersIHidAndUnhideOne() {
    // Hiding goes straight to the server, so the screen has to load it from there.
    assertEquals(200, TestBackend.post("users/" + other.getId() + "/hide", user.getAccessToken(), "{}"));
    HiddenBlockUserActivity activity = users(true);
    assertEquals("Manage Hidden Users", activity.titleView.getText().toString());
    View row = row(activity, 0);
    assertEquals(other.getDisplayName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    assertEquals(app.getString(R.string.action_unhide), ((TextView) row.findViewById(R.id.tv_action)).getText().toString());
    row.findViewById(R.id.tv_action).performClick();
    answered(activity);
    assertEquals(0, activity.adapter.getCount());
    assertEquals("No Hidden Users", activity.emptyView.getText().toString());
    // Unhiding again on the server gives 404, which shows the screen's unhide reached it.
    assertEquals(404, TestBackend.post("users/" + other.getId() + "/unhide", user.getAccessToken(), "{}"));
  }

  @Test
  public void seeTheUsersIBlockedAndUnblockOne() {
    assertEquals(200, TestBackend.post("users/" + other.getId() + "/block", user.getAccessToken(), "{}"));
    HiddenBlockUserActivity activity = users(false);
    assertEquals("Manage Blocked Users", activity.titleView.getText().toString());
    assertEquals(1, activity.adapter.getCount());
    row(activity, 0).findViewById(R.id.tv_action).performClick();
    answered(activity);
    assertEquals("No Blocked Users", activity.emptyView.getText().toString());
    assertEquals(404, TestBackend.post("users/" + other.getId() + "/unblock", user.getAccessToken(), "{}"));
  }

  @Test
  public void unblockingAUserNoLongerBlockedSaysSo() {
    assertEquals(200, TestBackend.post("users/" + other.getId() + "/block", user.getAccessToken(), "{}"));
    HiddenBlockUserActivity activity = users(false);
    // Unblocks on the server behind the screen's back, while its row still shows the user.
    assertEquals(200, TestBackend.post("users/" + other.getId() + "/unblock", user.getAccessToken(), "{}"));
    row(activity, 0).findViewById(R.id.tv_action).performClick();
    answered(activity);
    // The refusal comes back as a dialog, and the row stays in the list.
    assertEquals("This user is not blocked.", message());
    assertEquals(1, activity.adapter.getCount());
  }

  @Test
  public void anEmptyListSaysSo() {
    HiddenBlockUserActivity activity = users(true);
    assertEquals("No Hidden Users", activity.emptyView.getText().toString());
    assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
  }

  private CustomMuteKeywordActivity keywords(String... held) {
    // Sets the session's keywords before the screen is built, and the screen shows them as chips.
    SessionManager.getInstance(app).setMutedKeywords(new ArrayList<>(Arrays.asList(held)));
    return Robolectric.buildActivity(CustomMuteKeywordActivity.class).setup().get();
  }

  private static List<String> chips(FlowLayout layout) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < layout.getChildCount(); i++) {
      texts.add(((TextView) layout.getChildAt(i).findViewById(R.id.tv_keyword)).getText().toString());
    }
    return texts;
  }

  @Test
  public void muteAKeywordAndSeeIt() {
    CustomMuteKeywordActivity activity = keywords("sad");
    assertEquals(Arrays.asList("sad"), chips(activity.keywordLayout));
    // Input that is only blank hides the add button.
    activity.keywordInput.setText("   ");
    assertEquals(View.GONE, activity.addButton.getVisibility());
    activity.keywordInput.setText(" Exams ");
    assertEquals(View.VISIBLE, activity.addButton.getVisibility());
    activity.addButton.performClick();
    answered(activity);
    // The keyword is stored trimmed and in lower case, so " Exams " becomes "exams", added after
    // "sad".
    assertEquals(Arrays.asList("sad", "exams"), chips(activity.keywordLayout));
    assertEquals(Arrays.asList("sad", "exams"), SessionManager.getInstance(app).getMutedKeywords());
    assertEquals("", activity.keywordInput.getText().toString());
    // 409 on adding it again shows that the server already holds it.
    assertEquals(409, TestBackend.post("settings/muted-keywords/add", user.getAccessToken(), "{\"Keyword\": \"exams\"}"));
  }

  @Test
  public void myMutedKeywordsComeBackWhenISignInAgain() {
    CustomMuteKeywordActivity activity = keywords();
    for (String keyword : new String[] {"sad", "exams"}) {
      activity.keywordInput.setText(keyword);
      activity.addButton.performClick();
      answered(activity);
    }
    // Signs out and back in by email, so the keywords shown afterwards have to come from the
    // server.
    SessionManager.getInstance(app).clearUser();
    LoginActivity login = Screens.launch(LoginActivity.class);
    Screens.click(login, R.id.btn_email);
    Screens.type(login, R.id.et_email, user.getEmail());
    Screens.type(login, R.id.et_password, TestBackend.PASSWORD);
    Screens.click(login, R.id.btn_submit);
    // Waits for the login to start its next screen, that is, for the sign-in to finish.
    Screens.next(login);
    activity = Robolectric.buildActivity(CustomMuteKeywordActivity.class).setup().get();
    assertEquals(Arrays.asList("sad", "exams"), chips(activity.keywordLayout));
  }

  @Test
  public void muteTheSameKeywordTwiceOrPastTheLimit() {
    // The server holds "exams" while the session holds none, so the refusal below comes from the
    // server's answer.
    assertEquals(200, TestBackend.post("settings/muted-keywords/add", user.getAccessToken(), "{\"Keyword\": \"exams\"}"));
    CustomMuteKeywordActivity activity = keywords();
    activity.keywordInput.setText("EXAMS");
    activity.addButton.performClick();
    answered(activity);
    // Case is ignored: "EXAMS" is refused as the same keyword as "exams".
    assertEquals("\"exams\" is already muted.", message());
    assertTrue(chips(activity.keywordLayout).isEmpty());
    String[] many = new String[21];
    for (int i = 0; i < many.length; i++) {
      many[i] = "word" + i;
    }
    activity = keywords(many);
    activity.keywordInput.setText("one more");
    activity.addButton.performClick();
    // No answered() wait is needed here: with 21 keywords held, the limit message shows at once
    // and no chip is added.
    assertEquals(app.getString(R.string.mute_keyword_add_limit), message());
    assertEquals(21, activity.keywordLayout.getChildCount());
  }

  @Test
  public void unmuteAKeyword() {
    assertEquals(200, TestBackend.post("settings/muted-keywords/add", user.getAccessToken(), "{\"Keyword\": \"sad\"}"));
    CustomMuteKeywordActivity activity = keywords("sad");
    // The close icon on the only chip unmutes it.
    activity.keywordLayout.getChildAt(0).findViewById(R.id.iv_close).performClick();
    answered(activity);
    assertEquals(0, activity.keywordLayout.getChildCount());
    assertTrue(SessionManager.getInstance(app).getMutedKeywords().isEmpty());
    // 404 on removing it again shows that the server removed it as well.
    assertEquals(404, TestBackend.post("settings/muted-keywords/remove", user.getAccessToken(), "{\"Keyword\": \"sad\"}"));
  }
}
