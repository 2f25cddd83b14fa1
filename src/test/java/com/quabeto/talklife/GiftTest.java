/*
 * Tests of GiftActivity, which sends a gift to a post's author, and GivenGiftActivity, which lists
 * the gifts given on a post. Posts are created in the Posts area and the gift screen is opened
 * with the extras built by giftIntent. sendFirstGift taps the first tile, lets 300 ms of
 * main-looper time pass and then waits for the screen to finish. Given gifts are checked through
 * the post's TotalGift count and the Gifts area. Direct calls to gifts/give cover giving as
 * another user and the refusal on one's own post.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.CreatedBy;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Gifts;
import backend.Posts;

/** Choosing a gift for a post's author, and the gifts given on a post. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
  private final Posts posts = TestBackend.area(Posts.class);

  /** The gift screen as the post screen opens it. */
  static Intent giftIntent(Users author, String postId, boolean anonymous) {
    CreatedBy createdBy = new CreatedBy();
    createdBy.setId(author.getId());
    createdBy.setDisplayName(author.getDisplayName());
    // The anonymous flag is stored as the string "true" or "false" through String.valueOf, not as
    // a boolean extra.
    return new Intent().putExtra("talklife.intent.talklife_createdby_parcelable", createdBy)
        .putExtra("talklife.intent.talklife_question_id", postId).putExtra("talklife.intent.is.anonymous", String.valueOf(anonymous));
  }

  static GiftActivity openGifts(Intent intent) {
    GiftActivity gifts = Screens.launch(GiftActivity.class, intent);
    TestBackend.await(() -> gifts.adapter != null);
    return gifts;
  }

  /** Opens the gift screen and taps its first gift; the screen has closed once it was given. */
  static GiftActivity sendFirstGift(Intent intent) {
    GiftActivity gifts = openGifts(intent);
    GridView grid = gifts.giftGrid;
    // Passes a freshly built tile view for position 0, with position and id both 0, as the clicked
    // item.
    grid.performItemClick(gifts.adapter.getView(0, null, grid), 0, 0);
    // Lets 300 ms of posted main-thread work run before waiting for the screen to close after the
    // server answers.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    TestBackend.await(gifts::isFinishing);
    return gifts;
  }

  @Test
  public void browseTheGiftsForAnAuthor() {
    Users author = TestBackend.signUp();
    String id = posts.add(author.getId(), "Hi", false, 0, false).get("Id").getAsString();
    TestBackend.signIn();
    GiftActivity gifts = openGifts(giftIntent(author, id, false));
    assertEquals(3, gifts.adapter.getCount());
    assertEquals("Rose", gifts.adapter.getItem(0).getGiftName());
    // Only the display name from its second character onward is matched at the end of the title,
    // so the first character is not checked.
    assertTrue(text(gifts, R.id.tx_gift_title).endsWith(author.getDisplayName().substring(1)));
    GiftActivity anonymous = openGifts(giftIntent(author, id, true));
    assertEquals("Send a gift to Anonymous", text(anonymous, R.id.tx_gift_title));
  }

  @Test
  public void withoutAPostTheScreenCloses() {
    Users author = TestBackend.signUp();
    TestBackend.signIn();
    // An empty post id makes the screen finish with RESULT_CANCELED.
    GiftActivity gifts = Screens.launch(GiftActivity.class, giftIntent(author, "", false));
    assertTrue(gifts.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(gifts).getResultCode());
  }

  @Test
  public void sendAGift() {
    Users author = TestBackend.signUp();
    JsonObject post = posts.add(author.getId(), "Hi", false, 0, false);
    TestBackend.signIn();
    GiftActivity gifts = sendFirstGift(giftIntent(author, post.get("Id").getAsString(), false));
    assertEquals(Activity.RESULT_OK, shadowOf(gifts).getResultCode());
    assertEquals(1, post.get("TotalGift").getAsInt());
    // Counts relative to countBefore, so gifts given by earlier tests in the shared Gifts area do
    // not affect the check.
    assertEquals(1, TestBackend.area(Gifts.class).given.size() - countBefore);
  }

  /**
   * JUnit creates a new instance for each test, and field initializers run at construction, so
   * this snapshot is taken before the test body runs even though it is declared below sendAGift.
   */
  private final int countBefore = TestBackend.area(Gifts.class).given.size();

  @Test
  public void aSecondTapWhileSendingIsIgnored() {
    Users author = TestBackend.signUp();
    JsonObject post = posts.add(author.getId(), "Hi", false, 0, false);
    TestBackend.signIn();
    GiftActivity gifts = openGifts(giftIntent(author, post.get("Id").getAsString(), false));
    View tile = gifts.adapter.getView(0, null, gifts.giftGrid);
    // Both taps on the same tile happen before the looper runs. A TotalGift of 1 afterwards shows
    // that the second tap sent nothing.
    gifts.giftGrid.performItemClick(tile, 0, 0);
    gifts.giftGrid.performItemClick(tile, 0, 0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    TestBackend.await(gifts::isFinishing);
    assertEquals(1, post.get("TotalGift").getAsInt());
  }

  @Test
  public void seeTheGiftsGivenOnAPost() {
    Users author = TestBackend.signUp();
    String id = posts.add(author.getId(), "Hi", false, 0, false).get("Id").getAsString();
    // The list screen needs only the post id extra.
    Intent intent = new Intent().putExtra("talklife.intent.talklife_question_id", id);
    TestBackend.signIn();
    GivenGiftActivity empty = Screens.launch(GivenGiftActivity.class, intent);
    TestBackend.await(() -> empty.emptyView.getVisibility() == View.VISIBLE);
    assertEquals("Go ahead and give someone a gift", empty.emptyView.getText().toString());
    Users giver = TestBackend.signUp();
    // Gives gift id "2" directly through the server as a second user. The list then shows it as
    // Sunflower, credited to that user.
    assertEquals(200, TestBackend.post("gifts/give", giver.accessToken, "{\"Gift\": {\"IdQuestion\": \"" + id + "\", \"IdGift\": \"2\"}}"));
    GivenGiftActivity given = Screens.launch(GivenGiftActivity.class, intent);
    TestBackend.await(() -> given.adapter.getCount() == 1);
    assertEquals(giver.getId(), given.adapter.getItem(0).getUserId());
    assertEquals("Sunflower", given.adapter.getItem(0).getGiftName());
    // Both the name and the whole row open the giver's profile. Each next call takes the next
    // started intent.
    given.adapter.getView(0, null, given.listView).findViewById(R.id.tv_name).performClick();
    Intent profile = Screens.next(given);
    assertEquals("ProfileActivity", Screens.screen(profile));
    assertEquals(giver.getId(), profile.getStringExtra("talklife.intent.profile_id"));
    given.adapter.getView(0, null, given.listView).performClick();
    assertEquals(giver.getId(), Screens.next(given).getStringExtra("talklife.intent.profile_id"));
    click(given, R.id.btnClose);
    assertTrue(given.isFinishing());
  }

  @Test
  public void aGiftOnMyOwnPostIsRefused() {
    Users me = TestBackend.signUp();
    String id = posts.add(me.getId(), "Mine", false, 0, false).get("Id").getAsString();
    // Giving a gift on one's own post is refused with 403.
    assertEquals(403, TestBackend.post("gifts/give", me.accessToken, "{\"Gift\": {\"IdQuestion\": \"" + id + "\", \"IdGift\": \"1\"}}"));
  }
}
