/*
 * Robolectric tests that drive PostDetailActivity against in-process TestBackend areas (Posts,
 * Comments, Accounts, Home). The tests seed posts, comments and replies, either straight into the
 * Posts area or through TestBackend.post with a user's access token, then sign in a viewer and
 * open the screen. They check results through the flattened list from rows, the views found by
 * row, dialogs, and the JSON the backend stored. Seeding has to happen before open, because the
 * screen reads the post and its comments when it launches. After a reply or edit is chosen, later
 * must run before the input is read.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.confirm;
import static com.quabeto.talklife.Screens.dialogMessage;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.options;
import static com.quabeto.talklife.Screens.pick;
import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.BaseComment;
import com.quabeto.talklife.model.ControlSubComment;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.core.manager.SessionManager;
import app.shared.core.manager.AdManager;
import backend.Accounts;
import backend.Comments;
import backend.Home;
import backend.Posts;

/** A post, its comments and replies, reactions, gifts and options, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
  /**
   * The tests read these areas' maps directly to check what the screen sent, for example
   * comments.comments keyed by post id and comments.replies keyed by comment id.
   */
  private final Posts posts = TestBackend.area(Posts.class);
  private final Comments comments = TestBackend.area(Comments.class);

  /** The post screen as the app's openQuestion opens it (with extras added), once the post and its comments are in. */
  static PostDetailActivity open(String postId, String... extras) {
    Intent intent = new Intent().putExtra("talklife.intent.post_detail_id", postId);
    // Extras come as name/value pairs: open(id, "a", "x", "b", "y") puts a=x and b=y. An odd count
    // makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
    for (int i = 0; i < extras.length; i += 2) {
      intent.putExtra(extras[i], extras[i + 1]);
    }
    PostDetailActivity detail = Screens.launch(PostDetailActivity.class, intent);
    // Waits until the question is loaded, pull-to-refresh has stopped and no fragment is current.
    // Asserting earlier would see a half-filled list.
    TestBackend.await(() -> detail.question != null && !detail.refreshLayout.isRefreshing() && detail.currentFragment == null);
    // Robolectric does not lay views out by itself, so without this the RecyclerView has no bound
    // children for row to search.
    layout(detail);
    return detail;
  }

  static void layout(PostDetailActivity detail) {
    detail.recyclerView.measure(0, 0);
    // A fixed 1080 x 8000 box, tall enough for every row of the short threads here to be bound.
    // Paging tests later shrink it to 500 so that scrolling can reach the end.
    detail.recyclerView.layout(0, 0, 1080, 8000);
  }

  /** The list's comment and reply texts, and its reply rows as [LOAD n], [OPEN n], [HIDE]. */
  static String rows(PostDetailActivity detail) {
    StringBuilder texts = new StringBuilder();
    for (Object item : detail.items) {
      // Comments whose isHide is true for this activity are skipped, so a comment marked not
      // helpful vanishes from the string even while it stays in items. Items of any other type,
      // such as the empty-comments placeholder, add nothing, which is why a post with no comments
      // gives "".
      if (item instanceof BaseComment && !((BaseComment) item).isHide(detail)) {
        texts.append(((BaseComment) item).getContent()).append('|');
      } else if (item instanceof ControlSubComment) {
        ControlSubComment control = (ControlSubComment) item;
        // HIDE rows carry no count. LOAD and OPEN rows append getRemainingSubComment, giving
        // strings such as "[LOAD 1]|" or "[OPEN 3]|".
        texts.append('[').append(control.getControlType()).append(control.getControlType() == ControlSubComment.ControlType.HIDE
            ? "" : " " + control.getRemainingSubComment()).append("]|");
      }
    }
    return texts.toString();
  }

  /** The row of the comment with this text. */
  static View row(PostDetailActivity detail, String text) {
    // Lays out again first so rows added since open are bound. Only the current children are
    // searched, so a row outside the laid-out box is not found.
    layout(detail);
    for (int i = 0; i < detail.recyclerView.getChildCount(); i++) {
      TextView content = detail.recyclerView.getChildAt(i).findViewById(R.id.tv_content);
      if (content != null && content.getText().toString().equals(text)) {
        return detail.recyclerView.getChildAt(i);
      }
    }
    // Fails the test and names the text that no bound row shows.
    throw new AssertionError("No row " + text);
  }

  /** Lets the screen's delayed steps (the input opens 700 ms after a reply or an edit is chosen) run. */
  static void later() {
    // Moves the main looper clock 800 ms ahead, 100 ms past the 700 ms delay, so the posted
    // runnables that open and fill the input have run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
  }

  private String comment(String postId, Users user, String text) {
    // The comment is nested as Answer under its Question id, with "0" for both Id fields. The id
    // the backend actually stored is read back as the last entry of the post's list, which assumes
    // nothing else was added to that post in between.
    String json = "{\"Id\": \"0\", \"Answer\": {\"Id\": \"0\", \"Content\": \"" + text + "\", \"Question\": {\"Id\": \"" + postId + "\"}}}";
    assertEquals(200, TestBackend.post("comments", user.accessToken, json));
    List<JsonObject> list = comments.comments.get(postId);
    return list.get(list.size() - 1).get("Id").getAsString();
  }

  private void reply(String commentId, Users user, String text) {
    // A reply names its parent through AnswerId. Nothing is returned here, so tests that need a
    // reply id read it from comments.replies.
    String json = "{\"ReplyModel\": {\"AnswerId\": \"" + commentId + "\", \"Content\": \"" + text + "\"}}";
    assertEquals(200, TestBackend.post("replies", user.accessToken, json));
  }

  /** A new user that the server holds for an admin ("IsAdmin") or a moderator ("IsABC"). */
  private static Users moderator(String role) {
    Users mod = TestBackend.signUp();
    // Sets the role flag only on the server's stored account JSON; the returned Users object is
    // unchanged. Tests that need the app to see the role also call setABC or setIsAdmin and save
    // the user in SessionManager.
    TestBackend.area(Accounts.class).users.get(mod.getId()).addProperty(role, true);
    return mod;
  }

  private String post(Users author, String text) {
    // Passes the author id and text with false, 0 and false for the remaining arguments.
    // aVideoPostShowsItsPlayer passes 2 in the fourth place for its video post.
    return posts.add(author.getId(), text, false, 0, false).get("Id").getAsString();
  }

  @Test
  public void readAPost() {
    Users author = TestBackend.signUp();
    String id = post(author, "Exams are close and I cannot sleep");
    // The author's Type 1 reaction is what later shows as "1" in hugCountText.
    TestBackend.post("questions/" + id + "/reactions", author.accessToken, "{\"Type\": 1, \"IsSelected\": true}");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    assertEquals("Exams are close and I cannot sleep", ((TextView) detail.headerContainer.findViewById(R.id.tv_content)).getText().toString());
    assertEquals("1", detail.hugCountText.getText().toString());
    // With no comments, the count label is gone and the list's only row is the empty-comment
    // placeholder, which rows skips but row still finds by its text.
    assertEquals(View.GONE, detail.commentCountText.getVisibility());
    assertEquals("", rows(detail));
    assertNotNull(row(detail, detail.getString(R.string.comment_empty)));
  }

  @Test
  public void readTheCommentsAndTheirFirstReplies() {
    Users author = TestBackend.signUp();
    String id = post(author, "Tips for a first-year?");
    Users friend = TestBackend.signUp();
    String first = comment(id, friend, "Join a club");
    comment(id, author, "Thanks!");
    reply(first, author, "Which one?");
    reply(first, friend, "Chess");
    reply(first, author, "Nice");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    // Replies come newest first and only the two newest show. The LOAD row counts what is left (3
    // replies − 2 shown = 1), and the second comment follows. The count label sums comments and
    // replies: 2 + 3 = 5.
    TestBackend.await(() -> rows(detail).equals("Join a club|Nice|Chess|[LOAD 1]|Thanks!|"));
    assertEquals("5 Comments", detail.commentCountText.getText().toString());
  }

  @Test
  public void aPostThatAskedForHelpShowsItsAuthorTheNoteOnceAndPagesItsComments() {
    Users me = TestBackend.signIn();
    String id = post(me, "I am not okay");
    // Setting these flags on the stored post JSON makes the screen put the help note first in the
    // list for its author.
    posts.find(id).addProperty("IsNeedHelpFeed", true);
    posts.find(id).addProperty("NeedHelpFeedContent", "Help is here");
    Users friend = TestBackend.signUp();
    // Twenty-one comments, so that reaching the bottom asks for another page before Comment 20 and
    // Comment 21 appear.
    for (int i = 1; i <= 21; i++) {
      comment(id, friend, "Comment " + i);
    }
    PostDetailActivity detail = open(id);
    assertTrue(rows(detail).startsWith("Help is here|Comment 1|"));
    detail.recyclerView.layout(0, 0, 1080, 500);
    // Shrinking the list to 500 px and scrolling far past its end brings the last row into view,
    // which starts the next page load. The wait also requires isLoadingComments to be false, so
    // the page has fully arrived.
    detail.recyclerView.scrollBy(0, 100_000);
    TestBackend.await(() -> rows(detail).endsWith("|Comment 20|Comment 21|") && !detail.isLoadingComments);
    // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the number
    // of times the note occurs. Exactly one means the second page did not add the note again.
    assertEquals(1, rows(detail).split("Help is here", -1).length - 1);
  }

  @Test
  public void showAndHideTheReplies() {
    Users author = TestBackend.signUp();
    String id = post(author, "Long thread");
    String first = comment(id, author, "Start");
    for (int i = 1; i <= 3; i++) {
      reply(first, author, "Reply " + i);
    }
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    // At first the two newest replies show with LOAD 1. Loading adds Reply 1 and turns the control
    // row into HIDE. Hiding collapses the thread to OPEN 3, which counts all three replies.
    TestBackend.await(() -> rows(detail).equals("Start|Reply 3|Reply 2|[LOAD 1]|"));
    row(detail, "View 1 reply").performClick();
    TestBackend.await(() -> rows(detail).equals("Start|Reply 3|Reply 2|Reply 1|[HIDE]|"));
    row(detail, "Hide replies").performClick();
    assertEquals("Start|[OPEN 3]|", rows(detail));
    row(detail, "View 3 replies").performClick();
    // Reopening needs no wait, because the replies are already loaded and the check runs straight
    // after the click.
    assertEquals("Start|Reply 3|Reply 2|Reply 1|[HIDE]|", rows(detail));
  }

  @Test
  public void openTheReplyANotificationNames() {
    Users author = TestBackend.signUp();
    String id = post(author, "Busy post");
    comment(id, author, "Older comment");
    Users me = TestBackend.signIn();
    String target = comment(id, me, "The one");
    reply(target, author, "The reply");
    // The reply id comes from the backend's stored replies of that comment; index 0 because it has
    // just one reply.
    String replyId = comments.replies.get(target).get(0).get("Id").getAsString();
    JsonObject notification = TestBackend.area(Home.class).notifications.get(me.getId()).get(0);
    // The notification holds the same AnswerId and ReplyId that the intent extras below pass, as
    // opening from that notification would.
    assertEquals(target, notification.get("AnswerId").getAsString());
    assertEquals(replyId, notification.get("ReplyId").getAsString());
    PostDetailActivity detail = open(id, "talklife.intent.post_detail_main_comment_id", target,
        "talklife.intent.post_detail_reply_id", replyId);
    // The named comment is moved ahead of the older one, with its reply already expanded and a
    // HIDE row under it.
    TestBackend.await(() -> rows(detail).equals("The one|The reply|[HIDE]|Older comment|"));
  }

  @Test
  public void writeAComment() {
    Users author = TestBackend.signUp();
    String id = post(author, "Anyone else nervous?");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_comment);
    // Send stays disabled while the input is empty or only spaces, and becomes enabled once real
    // text is typed.
    assertFalse(detail.sendButton.isEnabled());
    Screens.type(detail, R.id.et_comment, "   ");
    assertFalse(detail.sendButton.isEnabled());
    Screens.type(detail, R.id.et_comment, "You will do great");
    assertTrue(detail.sendButton.isEnabled());
    click(detail, R.id.ib_send);
    TestBackend.await(() -> rows(detail).equals("You will do great|"));
    // A single comment uses the singular label, unlike "5 Comments" above.
    assertEquals("1 Comment", detail.commentCountText.getText().toString());
    assertEquals(1, comments.comments.get(id).size());
  }

  @Test
  public void mentionSomeoneInAComment() {
    Users author = TestBackend.signUp();
    String id = post(author, "Who can help?");
    Users friend = TestBackend.signUp();
    comment(id, friend, "Me too");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_comment);
    // Typing "@" with the first three letters of a display name opens the mention popup.
    Screens.type(detail, R.id.et_comment, "Ask @" + author.getDisplayName().substring(0, 3));
    assertTrue(detail.mentionPopup.window.isShowing());
    detail.mentionPopup.window.performItemClick(0);
    // Picking an entry replaces the partial name with the full name plus a trailing space.
    assertEquals("Ask @" + author.getDisplayName() + " ", detail.commentInput.getText().toString());
    // A second name that starts like the first leaves the first as it is.
    detail.commentInput.append("and @" + friend.getDisplayName().substring(0, 3));
    // The second mention takes entry 1 of the popup, the friend, and must not alter the first
    // mention.
    detail.mentionPopup.window.performItemClick(1);
    assertEquals("Ask @" + author.getDisplayName() + " and @" + friend.getDisplayName() + " ", detail.commentInput.getText().toString());
    detail.commentInput.append("please");
    click(detail, R.id.ib_send);
    TestBackend.await(() -> comments.comments.get(id).size() == 2);
    String sent = comments.comments.get(id).get(1).get("Content").getAsString();
    // Each mention is sent encoded as "@+{...}" JSON holding the user's Id, while the plain words
    // between mentions stay as typed.
    assertTrue(sent, sent.matches("Ask @\\+\\{.*\"Id\":\"" + author.getId() + "\".*} and @\\+\\{.*\"Id\":\"" + friend.getId() + "\".*} please"));
  }

  @Test
  public void aCommentThatFailsTheCheckWaitsForTheWriter() {
    Users author = TestBackend.signUp();
    String id = post(author, "Rough day");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_comment);
    Screens.type(detail, R.id.et_comment, "Stop being stupid");
    click(detail, R.id.ib_send);
    // Rude text brings up a warning dialog and nothing is posted; the post still has no entry in
    // the comments map.
    assertTrue(dialogMessage().startsWith("We're pretty sure"));
    assertNull(comments.comments.get(id));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    TestBackend.await(() -> detail.commentInputLayout.getVisibility() == View.VISIBLE);
    assertEquals("Stop being stupid", detail.commentInput.getText().toString());
    click(detail, R.id.ib_send);
    confirm();
    TestBackend.await(() -> rows(detail).equals("Stop being stupid|"));
  }

  @Test
  public void anUnsentCommentStaysAsADraft() {
    Users author = TestBackend.signUp();
    String id = post(author, "Draft me");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_comment);
    Screens.type(detail, R.id.et_comment, "Half a thought");
    // Back with unsent text hides the input and saves the text as a draft in SessionManager. A new
    // screen for the same post refills the input from that draft.
    detail.onBackPressed();
    assertEquals(View.GONE, detail.commentInputLayout.getVisibility());
    assertEquals("Half a thought", SessionManager.getInstance(detail).getDraftComments().get(0).getContent());
    PostDetailActivity again = open(id);
    click(again, R.id.fab_comment);
    assertEquals("Half a thought", again.commentInput.getText().toString());
  }

  @Test
  public void replyToAComment() {
    Users author = TestBackend.signUp();
    String id = post(author, "Question");
    String first = comment(id, author, "Answer me");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    // The reply action fills the input only after the screen's delay, so later() must run before
    // the input is read.
    row(detail, "Answer me").findViewById(R.id.tv_reply).performClick();
    later();
    // The input is prefilled with the author's name followed by two spaces. After "sure" is
    // appended, the displayed reply has a single space, as the next check shows.
    assertEquals("@" + author.getDisplayName() + "  ", detail.commentInput.getText().toString());
    detail.commentInput.append("sure");
    click(detail, R.id.ib_send);
    // rows reads the stored content, so the reply appears in its encoded "@+{" form, while the
    // row's TextView shows the plain name.
    TestBackend.await(() -> rows(detail).matches("Answer me\\|@\\+\\{.* sure\\|\\[HIDE]\\|"));
    assertEquals("@" + author.getDisplayName() + " sure", ((TextView) row(detail, "@" + author.getDisplayName() + " sure")
        .findViewById(R.id.tv_content)).getText().toString());
    assertTrue(comments.replies.get(first).get(0).get("Content").getAsString().startsWith("@+{"));
  }

  @Test
  public void editMyComment() {
    Users author = TestBackend.signUp();
    String id = post(author, "Edit me");
    Users me = TestBackend.signIn();
    String mine = comment(id, me, "Typo hree");
    PostDetailActivity detail = open(id);
    row(detail, "Typo hree").findViewById(R.id.tv_option).performClick();
    // The viewer's own comment offers only these two options.
    assertEquals(java.util.Arrays.asList("Edit", "Delete"), options());
    pick("Edit");
    later();
    assertEquals("Typo hree", detail.commentInput.getText().toString());
    Screens.type(detail, R.id.et_comment, "Typo here");
    click(detail, R.id.ib_send);
    TestBackend.await(() -> rows(detail).equals("Typo here|"));
    // The backend marks an edited comment with IsEdited.
    assertTrue(comments.comment(mine).get("IsEdited").getAsBoolean());
  }

  @Test
  public void deleteMyComment() {
    Users author = TestBackend.signUp();
    String id = post(author, "Delete me");
    Users me = TestBackend.signIn();
    String mine = comment(id, me, "Oops");
    // A reply under the comment. After the delete, the list is empty and the post's AnswerCount is
    // back to 0.
    reply(mine, author, "Too late");
    PostDetailActivity detail = open(id);
    row(detail, "Oops").findViewById(R.id.tv_option).performClick();
    pick("Delete");
    confirm();
    TestBackend.await(() -> rows(detail).isEmpty() && !detail.refreshLayout.isRefreshing());
    // The ternary yields null only for an empty list, so a comment left behind fails the check
    // with the value "left".
    assertNull(comments.comments.get(id).isEmpty() ? null : "left");
    assertEquals(0, posts.find(id).get("AnswerCount").getAsInt());
  }

  @Test
  public void flagACommentWithMyOwnReason() {
    Users author = TestBackend.signUp();
    String id = post(author, "Flag me");
    String theirs = comment(id, author, "Rude words");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    row(detail, "Rude words").findViewById(R.id.tv_option).performClick();
    pick("Flag this comment");
    pick("Other");
    // Waits for the dialog with the reason field. Pressing OK with no reason leaves that dialog
    // open.
    TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_reason) != null);
    AlertDialog other = (AlertDialog) ShadowDialog.getLatestDialog();
    other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(other.isShowing());
    ((TextView) other.findViewById(R.id.et_reason)).setText("It mocks people");
    other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(detail.getString(R.string.msg_flagging_or_post_successful_notify), dialogMessage());
    assertEquals(theirs, comments.flags.get(0).get("Id").getAsString());
    // The flag stores both the comment id and the typed reason.
    assertEquals("It mocks people", comments.flags.get(0).get("Reason").getAsString());
  }

  @Test
  public void reportAComment() {
    Users author = TestBackend.signUp();
    String id = post(author, "Report me");
    String theirs = comment(id, author, "Spam link");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    row(detail, "Spam link").findViewById(R.id.tv_option).performClick();
    // For another user's comment, "Send card" is not among the options.
    assertFalse(options().contains("Send card"));
    pick("Report");
    assertEquals(detail.getString(R.string.msg_flagging_or_post_successful_notify), dialogMessage());
    assertEquals(theirs, comments.reports.get(0).get("Id").getAsString());
  }

  @Test
  public void aCommentMarkedNotHelpfulIsHidden() {
    Users author = TestBackend.signUp();
    String id = post(author, "Helpful?");
    comment(id, author, "Meh");
    comment(id, author, "Good advice");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    row(detail, "Meh").findViewById(R.id.tv_option).performClick();
    pick("Not helpful");
    // The comment is hidden at once on this screen.
    TestBackend.await(() -> rows(detail).equals("Good advice|"));
    // A freshly opened screen still hides it, so the choice outlasts the screen.
    assertEquals("Good advice|", rows(open(id)));
  }

  @Test
  public void aModeratorPinsAComment() {
    Users author = TestBackend.signUp();
    String id = post(author, "Pin it");
    comment(id, author, "First");
    comment(id, author, "Best answer");
    Users mod = moderator("IsABC");
    // The server flag covers the backend side. setABC plus saveUser over the signed-in session
    // makes the app show moderator tools.
    mod.setABC(true);
    TestBackend.signIn();
    SessionManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveUser(mod);
    PostDetailActivity detail = open(id);
    row(detail, "Best answer").findViewById(R.id.tv_mod_tools).performClick();
    pick("Pin comment");
    // The pinned comment moves ahead of the earlier one.
    TestBackend.await(() -> rows(detail).equals("Best answer|First|"));
  }

  @Test
  public void anAdminLocksAndUnlocksThePostsComments() {
    Users author = TestBackend.signUp();
    String id = post(author, "Getting heated");
    Users admin = moderator("IsAdmin");
    admin.setIsAdmin(true);
    TestBackend.signIn();
    // For an ordinary viewer the header's mod tools are GONE.
    assertEquals(View.GONE, open(id).headerContainer.findViewById(R.id.tv_mod_tools).getVisibility());
    SessionManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveUser(admin);
    PostDetailActivity detail = open(id);
    detail.headerContainer.findViewById(R.id.tv_mod_tools).performClick();
    pick(detail.getString(R.string.question_option_lock));
    // Waits first for the stored post flag, then for the screen's own question to reflect it.
    TestBackend.await(() -> posts.find(id).has("IsLockComment") && posts.find(id).get("IsLockComment").getAsBoolean());
    TestBackend.await(() -> detail.question.isLockComment());
    detail.headerContainer.findViewById(R.id.tv_mod_tools).performClick();
    pick(detail.getString(R.string.question_option_unlock));
    TestBackend.await(() -> !posts.find(id).get("IsLockComment").getAsBoolean());
  }

  @Test
  public void lockedCommentsTakeNoNewOnes() {
    Users author = TestBackend.signUp();
    String id = post(author, "Locked");
    Users mod = moderator("IsAdmin");
    assertEquals(200, TestBackend.post("questions/" + id + "/lock-comments", mod.accessToken, "{\"IsLocked\": true}"));
    Users me = TestBackend.signIn();
    // The lock endpoint takes 200 from the admin and 403 from an ordinary user.
    assertEquals(403, TestBackend.post("questions/" + id + "/lock-comments", me.accessToken, "{\"IsLocked\": false}"));
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_comment);
    // On a locked post, tapping comment shows the lock message instead of opening the input.
    assertEquals(detail.getString(R.string.msg_lock_comment), dialogMessage());
    assertEquals(View.GONE, detail.commentInputLayout.getVisibility());
  }

  @Test
  public void reactToAPost() {
    Users author = TestBackend.signUp();
    String id = post(author, "Send support");
    Users me = TestBackend.signIn();
    PostDetailActivity detail = open(id);
    detail.supportLayout.performClick();
    // The count updates locally at once. The backend records a type 0 reaction for the viewer
    // later, so that is awaited. getOrDefault avoids a null before any entry exists.
    assertEquals("1", detail.supportCountText.getText().toString());
    TestBackend.await(() -> posts.reactions.getOrDefault(id, Map.of()).getOrDefault(0, Set.of()).contains(me.getId()));
    detail.supportLayout.performClick();
    assertEquals("0", detail.supportCountText.getText().toString());
    TestBackend.await(() -> posts.reactions.get(id).get(0).isEmpty());
  }

  @Test
  public void myOwnPostTakesNoReactionsOrGifts() {
    Users me = TestBackend.signIn();
    String id = post(me, "Mine");
    PostDetailActivity detail = open(id);
    detail.supportLayout.performClick();
    // On the author's own post, tapping support leaves the count at 0, and the gift and message
    // buttons are disabled.
    assertEquals("0", detail.supportCountText.getText().toString());
    assertFalse(detail.gifFab.isEnabled());
    assertFalse(detail.messageFab.isEnabled());
  }

  @Test
  public void giveTheAuthorAGift() {
    Users author = TestBackend.signUp();
    String id = post(author, "Gift me");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_gif);
    // The gift screen is started for a result with request code 1 and the post id.
    // GiftTest.sendFirstGift completes it, and its result intent is fed back to the detail screen.
    ShadowActivity.IntentForResult gift = shadowOf(detail).getNextStartedActivityForResult();
    assertEquals("GiftActivity", screen(gift.intent));
    assertEquals(1, gift.requestCode);
    assertEquals(id, gift.intent.getStringExtra("talklife.intent.talklife_question_id"));
    GiftActivity screen = GiftTest.sendFirstGift(gift.intent);
    shadowOf(detail).receiveResult(gift.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    assertEquals(detail.getString(R.string.msg_give_lift_successful_notify), dialogMessage());
    // The gift row only appears once the gift count has been refreshed, hence the wait.
    TestBackend.await(() -> detail.giftLayout.getVisibility() == View.VISIBLE);
    assertEquals("1 gift", detail.giftCountText.getText().toString());
    detail.giftLayout.performClick();
    // Tapping the gift row opens the list of gifts given to this post.
    Intent given = next(detail);
    assertEquals("GivenGiftActivity", screen(given));
    assertEquals(id, given.getStringExtra("talklife.intent.talklife_question_id"));
  }

  @Test
  public void messageTheAuthor() {
    Users author = TestBackend.signUp();
    String id = post(author, "Talk to me");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_message);
    Intent chat = next(detail);
    assertEquals("ChatActivity", screen(chat));
    // The chat opens with the author as peer.
    assertEquals(author.getId(), chat.getStringExtra("talklife.extra.message.peerid"));
  }

  @Test
  public void deleteMyPost() {
    Users me = TestBackend.signIn();
    String id = post(me, "Regret this");
    PostDetailActivity detail = open(id);
    detail.headerContainer.findViewById(R.id.ib_option).performClick();
    pick(detail.getString(R.string.question_option_delete));
    confirm();
    TestBackend.await(detail::isFinishing);
    // Deleting finishes the screen with result code 101, and the backend marks the post IsDeleted.
    assertEquals(101, shadowOf(detail).getResultCode());
    assertTrue(posts.find(id).get("IsDeleted").getAsBoolean());
  }

  @Test
  public void reportAPostAndLearnAboutBouncerMode() {
    Users author = TestBackend.signUp();
    String id = post(author, "Guarded post");
    posts.find(id).addProperty("IsBouncerMode", true);
    Users me = TestBackend.signIn();
    PostDetailActivity detail = open(id);
    detail.headerContainer.findViewById(R.id.ib_option).performClick();
    pick(detail.getString(R.string.question_option_report));
    assertEquals(detail.getString(R.string.question_reported), dialogMessage());
    // Reports are stored as "<post id> by <user id>".
    assertTrue(posts.reports.contains(id + " by " + me.getId()));
    ShadowDialog.getLatestDialog().dismiss();
    detail.headerContainer.findViewById(R.id.ib_option).performClick();
    pick(detail.getString(R.string.question_option_bouncer));
    // On a bouncer-mode post, the options also lead to the screen explaining that mode.
    assertEquals("BouncerModeActivity", screen(next(detail)));
  }

  @Test
  public void aVideoPostShowsItsPlayer() {
    Users author = TestBackend.signUp();
    JsonObject video = posts.add(author.getId(), "Watch this", false, 2, false);
    video.addProperty("PostedUrl", "https://youtu.be/abcdefghijk");
    TestBackend.signIn();
    PostDetailActivity detail = open(video.get("Id").getAsString());
    // The player view is placed as the first child of the post's video container.
    assertEquals(detail.youTubePlayerView, detail.postViewHolder.youtubeContainer.getChildAt(0));
    detail.postViewHolder.fullScreenButton.performClick();
    assertTrue(detail.youTubePlayerView.isFullScreen());
    // While the player is fullscreen, back only leaves fullscreen and the screen stays open.
    detail.onBackPressed();
    assertFalse(detail.youTubePlayerView.isFullScreen());
    assertFalse(detail.isFinishing());
  }

  @Test
  public void openTheAuthorAndThePhoto() {
    Users author = TestBackend.signUp();
    String id = post(author, "Look at this");
    posts.find(id).addProperty("PhotoFeedUrl", "photos/sky.jpg");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    detail.headerContainer.findViewById(R.id.iv_photo).performClick();
    Intent image = next(detail);
    assertEquals("ViewImageActivity", screen(image));
    // The photo opens in an image viewer with the stored URL; the name opens the author's profile.
    assertEquals("photos/sky.jpg", image.getStringExtra("URL"));
    detail.headerContainer.findViewById(R.id.tv_name).performClick();
    Intent profile = next(detail);
    assertEquals("ProfileActivity", screen(profile));
    assertEquals(author.getId(), profile.getStringExtra("talklife.intent.profile_id"));
  }

  @Test
  public void aHashtagOpensItsSearch() {
    Users author = TestBackend.signUp();
    String id = post(author, "Feeling #calm today");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    TextView content = detail.headerContainer.findViewById(R.id.tv_content);
    android.text.Spanned text = (android.text.Spanned) content.getText();
    // The first ClickableSpan in the content is the hashtag. Clicking it starts a keyword search
    // for "#calm".
    text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
    Intent search = next(detail);
    assertEquals("SearchKeywordActivity", screen(search));
    assertEquals("#calm", search.getStringExtra("KEYWORD"));
  }

  @Test
  public void theAuthorAsksForAReviewOfARemovedPost() {
    Users me = TestBackend.signIn();
    String id = post(me, "Removed one");
    Users mod = moderator("IsAdmin");
    // An admin removes the post. The author then gets a prefilled review request addressed to
    // @admins, which is sent in the encoded mention form.
    assertEquals(200, TestBackend.post("questions/" + id + "/delete", mod.accessToken, "{}"));
    PostDetailActivity detail = open(id);
    click(detail, R.id.fab_comment);
    assertTrue(detail.commentInput.getText().toString().startsWith("@admins \nPlease Review My Post"));
    click(detail, R.id.ib_send);
    TestBackend.await(() -> comments.comments.containsKey(id));
    assertTrue(comments.comments.get(id).get(0).get("Content").getAsString().startsWith("@+{"));
  }

  @Test
  public void backReturnsTheUpdatedPost() {
    Users author = TestBackend.signUp();
    String id = post(author, "Come back");
    TestBackend.signIn();
    PostDetailActivity detail = open(id);
    // Toggling the heart changes the screen's question. Back finishes with RESULT_OK and returns
    // that updated QuestionDTO.
    detail.heartLayout.performClick();
    detail.onBackPressed();
    assertTrue(detail.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    com.quabeto.talklife.model.QuestionDTO back = (com.quabeto.talklife.model.QuestionDTO) shadowOf(detail).getResultIntent()
        .getSerializableExtra("talklife.intent.question.dto");
    assertTrue(back.isHeart());
  }

  /** Every seventh post view asks for an interstitial; none is ever served, so back simply closes. */
  @Test
  public void theSeventhPostViewAsksForAnAdThatIsNeverServed() {
    Users author = TestBackend.signUp();
    String id = post(author, "Seven views");
    TestBackend.signIn();
    PostDetailActivity detail = null;
    for (int view = 0; view < 7; view++) {
      // Opening the same post seven times in one test raises postViewCount to 7 and leaves an ad
      // request at slot 0.
      detail = open(id);
    }
    assertEquals(7, SessionManager.getInstance(detail).postViewCount);
    assertNotNull(AdManager.getInstance(detail).ads.get(0));
    detail.onBackPressed();
    assertTrue(detail.isFinishing());
    // Back finishes the screen without counting another view.
    assertEquals(7, SessionManager.getInstance(detail).postViewCount);
  }
}
