/*
 * Drives the private diary screen through Robolectric against the test backend: each test signs
 * in, seeds posts with entry() or the Posts area, opens the screen with open() and then checks its
 * list, dialogs, toasts and the screens it starts. open() has to come after the seeding, because
 * it waits for the first load to finish. Later changes reach the diary only through activity
 * results or further page loads. In the expected strings, a month number with a slash such as "3/"
 * is a month header, followed by that month's entries, newest first.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.PreviousPostActivityTest.texts;
import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.confirm;
import static com.quabeto.talklife.Screens.dialogMessage;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import backend.Posts;
import f.e.a.x9.CategoryFragment;
import f.e.a.x9.WritePostFragment;

/** The private diary, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateDiaryTest {
  /**
   * The backend's post store, used here to add a public post that the diary has to leave out.
   */
  private final Posts posts = TestBackend.area(Posts.class);

  /** A diary entry of the user written on this date ("yyyy-MM-dd"). */
  private JsonObject entry(Users user, String content, String date) {
    JsonObject post = PreviousPostActivityTest.post(user, content, date);
    post.addProperty("IsPrivate", true);
    return post;
  }

  /**
   * Waits until the diary has stopped loading and no fragment is current. It then lays out the
   * list on a tall screen, so that getChildAt finds the month header at 0 and the first entry at
   * 1.
   */
  private static PrivateDiaryActivity open() {
    PrivateDiaryActivity diary = Screens.launch(PrivateDiaryActivity.class);
    TestBackend.await(() -> !diary.loading && diary.currentFragment == null);
    Screens.layout(diary.recyclerView);
    return diary;
  }

  @Test
  public void readMyDiaryByMonth() {
    Users me = TestBackend.signIn();
    // With nothing written yet, the empty view shows; this first diary is discarded and a second
    // one is opened below.
    assertEquals(View.VISIBLE, open().emptyView.getVisibility());
    Users other = TestBackend.signUp();
    entry(me, "February thoughts", "2024-02-10");
    entry(me, "Early March", "2024-03-01");
    // Another user's private entry and the public post on the next line must both stay out of my
    // diary.
    entry(other, "Not mine", "2024-03-02");
    posts.add(me.getId(), "A public post", false, 0, false);
    entry(me, "Later in March", "2024-03-05");
    PrivateDiaryActivity diary = open();
    assertEquals(View.GONE, diary.emptyView.getVisibility());
    // Five posts were made, but only my three private ones appear: March's two under "3/", newest
    // first, then February's one under "2/".
    assertEquals("3/|Later in March|Early March|2/|February thoughts|", texts(diary.entries));
    // The first row is the header of the latest month, spelled out with its year.
    assertEquals("March 2024", ((TextView) diary.recyclerView.getChildAt(0)).getText().toString());
  }

  @Test
  public void aLongDiaryLoadsItsNextPage() {
    Users me = TestBackend.signIn();
    for (int i = 1; i <= 23; i++) {
      entry(me, "Day " + i, "2024-05-15");
    }
    PrivateDiaryActivity diary = open();
    // All 23 entries share one date, so one header plus the first 20 entries make the 21 items of
    // the first load.
    assertEquals(21, diary.entries.size());
    // A 500-pixel list cannot show them all, so scrolling far past its end reaches the bottom and
    // asks for the next page.
    diary.recyclerView.layout(0, 0, 1080, 500);
    diary.recyclerView.scrollBy(0, 100_000);
    // 24 is the header plus all 23 entries; waiting for loading to end as well makes sure the page
    // has been fully applied.
    TestBackend.await(() -> diary.entries.size() == 24 && !diary.loading);
    assertTrue(texts(diary.entries).endsWith("|Day 4|Day 3|Day 2|Day 1|"));
  }

  @Test
  public void writeAnEntryFromTheDiary() {
    TestBackend.signIn();
    PrivateDiaryActivity diary = open();
    click(diary, R.id.ib_new);
    // The new-entry button starts the editor for a result, and this can come after a round trip to
    // the server, hence the wait.
    TestBackend.await(() -> shadowOf(diary).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult started = shadowOf(diary).getNextStartedActivityForResult();
    assertEquals(5, started.requestCode);
    // Runs the editor with the very intent the diary built, so that it starts in the diary's mode.
    WritePostActivity editor = Screens.launch(WritePostActivity.class, started.intent);
    editor.getCurrentFragment().requireView().findViewById(R.id.btn_next).performClick();
    TestBackend.await(() -> editor.getCurrentFragment() instanceof CategoryFragment);
    ((CategoryFragment) editor.getCurrentFragment()).categoryLayout.getChildAt(0).performClick();
    editor.getCurrentFragment().requireView().findViewById(R.id.btn_next).performClick();
    WritePostFragment form = (WritePostFragment) editor.getCurrentFragment();
    // When started from the diary, the form opens with the private switch already on.
    assertTrue(form.privateSwitch.isChecked());
    form.contentView.setText("Dear diary");
    click(editor, R.id.btn_post);
    TestBackend.await(editor::isFinishing);
    // Hands the editor's result back to the diary as if the editor had returned, and the diary
    // then shows the new entry.
    shadowOf(diary).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    TestBackend.await(() -> texts(diary.entries).endsWith("|Dear diary|"));
  }

  @Test
  public void onlyAnActiveUserWritesEntries() {
    Users me = TestBackend.signIn();
    PrivateDiaryActivity diary = open();
    // A suspension that ends an hour from now (3,600,000 ms), saved to the session so the screen
    // can see it.
    me.setSuspendedExpTime(System.currentTimeMillis() + 3_600_000);
    SessionManager.getInstance(diary).saveUser(me);
    click(diary, R.id.ib_new);
    assertEquals(diary.getString(R.string.msg_suspended), dialogMessage());
    ShadowDialog.getLatestDialog().dismiss();
    // With no user signed in, the same button asks the user to log in instead.
    SessionManager.getInstance(diary).clearUser();
    click(diary, R.id.ib_new);
    assertEquals(diary.getString(R.string.msg_login_required), dialogMessage());
    assertNull(shadowOf(diary).getNextStartedActivity());
  }

  @Test
  public void shareAnEntryToTheFeed() {
    Users me = TestBackend.signIn();
    JsonObject post = entry(me, "Ready to share", "2024-06-01");
    PrivateDiaryActivity diary = open();
    // Child 0 is the month header, so child 1 is the entry's card.
    View card = diary.recyclerView.getChildAt(1);
    card.findViewById(R.id.ib_option).performClick();
    assertEquals(diary.getString(R.string.diary_share_message), dialogMessage());
    confirm();
    // Confirming shares the entry, and the backend then marks the post as shared and no longer
    // private.
    TestBackend.await(() -> post.has("IsShared") && post.get("IsShared").getAsBoolean());
    assertFalse(post.get("IsPrivate").getAsBoolean());
    // The entry stays in the diary, still two items, now marked shared.
    TestBackend.await(() -> diary.entries.size() == 2 && ((QuestionDTO) diary.entries.get(1)).isShared());
    diary.recyclerView.layout(0, 0, 1080, 4000);
    diary.recyclerView.getChildAt(1).findViewById(R.id.ib_option).performClick();
    // A shared entry is not offered for sharing again; a toast says so instead.
    assertEquals(diary.getString(R.string.diary_already_shared), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void searchMyDiary() {
    TestBackend.signIn();
    PrivateDiaryActivity diary = open();
    click(diary, R.id.ib_search);
    Intent search = next(diary);
    assertEquals("SearchKeywordActivity", screen(search));
    assertTrue(search.getBooleanExtra("IS_DIARY", false));
  }

  @Test
  public void aDeletedEntryIsNeitherListedNorFound() {
    Users me = TestBackend.signIn();
    entry(me, "Kept entry", "2024-07-01");
    // The post is flagged deleted only after it has been created.
    entry(me, "Deleted entry", "2024-07-02").addProperty("IsDeleted", true);
    PrivateDiaryActivity diary = open();
    assertEquals("7/|Kept entry|", texts(diary.entries));
    click(diary, R.id.ib_search);
    SearchKeywordActivity search = SearchTest.open(next(diary));
    Screens.type(search, R.id.et_search, "entry");
    // Both entries contain "entry", so a single result shows that search leaves the deleted one
    // out too.
    SearchTest.expect(search, "QUESTION:Kept entry|");
  }

  @Test
  public void anEntryOpensAndComesBackEdited() {
    Users me = TestBackend.signIn();
    JsonObject post = entry(me, "Before", "2024-06-01");
    PrivateDiaryActivity diary = open();
    diary.recyclerView.getChildAt(1).performClick();
    ShadowActivity.IntentForResult detail = shadowOf(diary).getNextStartedActivityForResult();
    assertEquals("PostDetailActivity", screen(detail.intent));
    assertEquals(10211, detail.requestCode);
    assertEquals(post.get("Id").getAsString(), detail.intent.getStringExtra("talklife.intent.post_detail_id"));
    // A Gson round trip makes a separate QuestionDTO, so the edit reaches the diary only through
    // the result intent and not through a shared object.
    QuestionDTO edited = ApiClient.gson.fromJson(ApiClient.gson.toJson(detail.intent.getSerializableExtra(
        "talklife.intent.question.dto")), QuestionDTO.class);
    edited.setContent("After");
    shadowOf(diary).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("talklife.intent.question.dto", edited));
    // The returned post replaces the shown one, under the "6/" header of its June date.
    assertEquals("6/|After|", texts(diary.entries));
  }
}
