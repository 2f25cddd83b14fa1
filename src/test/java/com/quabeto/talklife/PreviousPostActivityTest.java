/*
 * Robolectric tests of PreviousPostActivity, which lists one user's visible posts grouped under
 * month headers. Posts are seeded with fixed CreatedOn dates and the screen is opened with the
 * profile id extra. texts flattens the items so order, grouping and contents can be compared as
 * one string. open waits for a non-empty list with no current fragment and then lays the list out,
 * so it only suits users with at least one visible post.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quabeto.talklife.model.FeedTimeHeader;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.common.core.network.ApiClient;
import backend.Posts;

/** A user's past posts, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PreviousPostActivityTest {
  /** A post of the user written on this date ("yyyy-MM-dd"). */
  static JsonObject post(Users user, String content, String date) {
    JsonObject post = TestBackend.area(Posts.class).add(user.getId(), content, false, 0, false);
    // A fixed time of day is appended, so only the date decides a post's month and its order.
    post.addProperty("CreatedOn", date + " 10:00:00");
    return post;
  }

  private static PreviousPostActivity open(String userId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviousPostActivity.class)
        .putExtra("talklife.intent.profile_id", userId);
    PreviousPostActivity activity = Screens.launch(PreviousPostActivity.class, intent);
    // Waits for loaded items and no current fragment; the list is laid out only afterwards so its
    // children exist.
    TestBackend.await(() -> !activity.items.isEmpty() && activity.currentFragment == null);
    Screens.layout(activity.recyclerView);
    return activity;
  }

  /** The month headers ("3/") and the posts' contents of a list of past posts, each followed by "|". */
  static String texts(List<?> items) {
    StringBuilder texts = new StringBuilder();
    for (Object item : items) {
      // Any item that is not a FeedTimeHeader is cast to QuestionDTO, so the list is assumed to
      // hold only these two types.
      texts.append(item instanceof FeedTimeHeader ? ((FeedTimeHeader) item).getMonth() + "/"
          : ((QuestionDTO) item).getContent()).append('|');
    }
    return texts.toString();
  }

  @Test
  public void browseSomeonesPastPostsByMonth() {
    TestBackend.signIn();
    Users author = TestBackend.signUp();
    post(author, "In February", "2024-02-10");
    post(TestBackend.signUp(), "Someone else's", "2024-03-01");
    post(author, "Early March", "2024-03-01").addProperty("IsPrivate", true);
    post(author, "Late March", "2024-03-20");
    PreviousPostActivity activity = open(author.getId());
    // Newest first under month headers. Another user's post and the private one are left out.
    assertEquals("3/|Late March|2/|In February|", texts(activity.items));
  }

  @Test
  public void aPostOpensAndComesBackChanged() {
    TestBackend.signIn();
    Users author = TestBackend.signUp();
    JsonObject post = post(author, "Before", "2024-06-01");
    PreviousPostActivity activity = open(author.getId());
    // Child 0 is the month header, so child 1 is the first post.
    activity.recyclerView.getChildAt(1).performClick();
    ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("PostDetailActivity", screen(detail.intent));
    assertEquals(10211, detail.requestCode);
    QuestionDTO changed = ApiClient.gson.fromJson(post, QuestionDTO.class);
    changed.setContent("After");
    shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("talklife.intent.question.dto", changed));
    // The returned DTO replaces the item in place without a reload.
    assertEquals("6/|After|", texts(activity.items));

    post(author, "Newer", "2024-07-01");
    // Request code 5 with null data makes the screen reload from the backend, which picks up the
    // July post under its own header.
    activity.onActivityResult(5, Activity.RESULT_OK, null);
    TestBackend.await(() -> texts(activity.items).equals("7/|Newer|6/|Before|"));
  }

  @Test
  public void aLongHistoryLoadsItsNextPage() {
    TestBackend.signIn();
    Users author = TestBackend.signUp();
    for (int i = 1; i <= 22; i++) {
      post(author, "Post " + i, "2024-05-15");
    }
    PreviousPostActivity activity = open(author.getId());
    // 22 posts in one month: the first page gives 21 items, a header plus 20 posts. After the next
    // page there are 23, a header plus all 22.
    assertEquals(21, activity.items.size());
    activity.recyclerView.layout(0, 0, 1080, 500);
    activity.recyclerView.scrollBy(0, 100_000);
    TestBackend.await(() -> activity.items.size() == 23 && !activity.loading);
    assertTrue(texts(activity.items).endsWith("|Post 3|Post 2|Post 1|"));
  }

  /** The screen, counting the pages it asks for. */
  public static class Counted extends PreviousPostActivity {
    /**
     * Counts loadPosts calls before delegating, so the test can check whether any page was
     * requested.
     */
    int loads;

    @Override
    public void loadPosts() {
      loads++;
      super.loadPosts();
    }
  }

  @Test
  public void pastPostsWithoutAUserCloseAndAskForNothing() {
    TestBackend.signIn();
    Counted activity = Screens.launch(Counted.class);
    // Launched without a profile id, the screen finishes and never calls loadPosts.
    assertTrue(activity.isFinishing());
    assertEquals(0, activity.loads);
  }
}
