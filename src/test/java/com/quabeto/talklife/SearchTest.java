/*
 * Tests the keyword search screens against the test backend. SearchActivity shows searched
 * keywords as chips. SearchKeywordActivity finds posts, comments, people, private diary entries
 * and recently viewed profiles, and opens the result that is tapped. Each test seeds data through
 * the Posts, Search and Accounts areas or plain posts, signs in, then opens the screen with
 * KEYWORD or IS_DIARY extras. open() waits until loading has ended, results() renders each result
 * as "TYPE:text|", expect() polls that string so one assertion covers the whole list, and row()
 * lays the list out on demand before a click.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.click;
import static com.quabeto.talklife.Screens.dialogMessage;
import static com.quabeto.talklife.Screens.next;
import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.QuestionDTO;
import com.quabeto.talklife.model.SearchDTO;
import com.quabeto.talklife.model.Users;
import com.quabeto.talklife.model.ViewerProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.core.manager.SessionManager;
import backend.Accounts;
import backend.Posts;
import backend.Search;

/** The search screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
  /**
   * Backend areas the tests use to seed data and to inspect what the app recorded.
   */
  private final Posts posts = TestBackend.area(Posts.class);
  private final Search search = TestBackend.area(Search.class);

  static SearchKeywordActivity open(Intent intent) {
    SearchKeywordActivity screen = Screens.launch(SearchKeywordActivity.class, intent);
    // Returns once no loading fragment is shown and loading is false, so the first search has
    // finished before anything is asserted.
    TestBackend.await(() -> screen.currentFragment == null && !screen.loading);
    return screen;
  }

  static String results(SearchKeywordActivity screen) {
    StringBuilder texts = new StringBuilder();
    for (SearchDTO item : screen.resultList) {
      Object object = item.getObject();
      // Questions contribute their content and viewer profiles their user id. Any other object
      // adds only its type, which gives strings such as "USER:|" and "ANSWER:|".
      texts.append(item.getType()).append(':').append(object instanceof QuestionDTO ? ((QuestionDTO) object).getContent()
          : object instanceof ViewerProfile ? ((ViewerProfile) object).getUserId() : "").append('|');
    }
    return texts.toString();
  }

  /** Waits for these results; on a timeout the message shows what came instead. */
  static void expect(SearchKeywordActivity screen, String expected) {
    try {
      TestBackend.await(() -> results(screen).equals(expected));
    } catch (AssertionError e) {
      // Only AssertionError from the wait is caught, so any other exception thrown by results()
      // still fails the test unchanged.
      assertEquals(expected, results(screen));
    }
  }

  /** The result row at this position, laid out. */
  static View row(SearchKeywordActivity screen, int position) {
    // Measuring and then laying out at a fixed 1080x2000 makes the recycler create its children.
    // getChildAt counts laid-out children, so it matches the result position only for rows from
    // the top that fit in that height.
    screen.resultsList.measure(0, 0);
    screen.resultsList.layout(0, 0, 1080, 2000);
    return screen.resultsList.getChildAt(position);
  }

  /** The keyword chip with this text. */
  static TextView chip(SearchActivity screen, String keyword) {
    for (int i = 0; i < screen.keywordLayout.getChildCount(); i++) {
      // Every child of keywordLayout is treated as a TextView. The method returns null when no
      // chip matches, and the keyword test polls on that.
      if (((TextView) screen.keywordLayout.getChildAt(i)).getText().toString().equals(keyword)) {
        return (TextView) screen.keywordLayout.getChildAt(i);
      }
    }
    return null;
  }

  @Test
  public void seeTheKeywordsPeopleSearch() {
    Users me = TestBackend.signIn();
    // "exams" is searched twice and "sleep" once, and the test expects "exams" as the first chip.
    TestBackend.post("search/keywords", me.accessToken, "{\"Keyword\": \"exams\"}");
    TestBackend.post("search/keywords", me.accessToken, "{\"Keyword\": \"exams\"}");
    TestBackend.post("search/keywords", me.accessToken, "{\"Keyword\": \"sleep\"}");
    SearchActivity screen = Screens.launch(SearchActivity.class);
    TestBackend.await(() -> chip(screen, "sleep") != null);
    assertEquals("exams", ((TextView) screen.keywordLayout.getChildAt(0)).getText().toString());
    chip(screen, "sleep").performClick();
    Intent keyword = next(screen);
    assertEquals("SearchKeywordActivity", screen(keyword));
    assertEquals("sleep", keyword.getStringExtra("KEYWORD"));
    // Tapping the search box opens the same keyword screen, but with no KEYWORD extra.
    click(screen, R.id.et_search);
    Intent plain = next(screen);
    assertEquals("SearchKeywordActivity", screen(plain));
    assertNull(plain.getStringExtra("KEYWORD"));
  }

  @Test
  public void searchPostsByWordsAndHashtags() {
    Users author = TestBackend.signUp();
    posts.add(author.getId(), "I cannot snooze before #exams", false, 0, false);
    posts.add(author.getId(), "Snooze well everyone", false, 0, false);
    posts.add(author.getId(), "Nothing here", false, 0, false);
    TestBackend.signIn();
    SearchKeywordActivity screen = open(new Intent().putExtra("KEYWORD", "snooze"));
    // Both posts containing "snooze" match despite the capital letter, and the later post is
    // listed first. "Nothing here" is left out.
    expect(screen, "QUESTION:Snooze well everyone|QUESTION:I cannot snooze before #exams|");
    // Typing replaces the query; with "#exams" only the post carrying that hashtag remains.
    Screens.type(screen, R.id.et_search, "#exams");
    expect(screen, "QUESTION:I cannot snooze before #exams|");
  }

  @Test
  public void searchPeopleAndOpenOne() {
    Users found = TestBackend.signUp();
    TestBackend.signIn();
    SearchKeywordActivity screen = open(new Intent().putExtra("KEYWORD", found.getDisplayName()));
    // Searching the new user's display name yields a single USER row.
    expect(screen, "USER:|");
    row(screen, 0).performClick();
    Intent profile = next(screen);
    assertEquals("ProfileActivity", screen(profile));
    assertEquals(found.getId(), profile.getStringExtra("talklife.intent.profile_id"));
    // Opening a person records the lower-cased display name as a searched keyword in the Search
    // area. The wait allows for that request arriving after the click.
    TestBackend.await(() -> search.keywords.containsKey(found.getDisplayName().toLowerCase()));
  }

  @Test
  public void aCommentFoundOpensItsPost() {
    Users author = TestBackend.signUp();
    String id = posts.add(author.getId(), "Where do you study?", false, 0, false).get("Id").getAsString();
    TestBackend.post("comments", author.accessToken,
        "{\"Answer\": {\"Id\": \"0\", \"Content\": \"The carrels upstairs\", \"Question\": {\"Id\": \"" + id + "\"}}}");
    TestBackend.signIn();
    SearchKeywordActivity screen = open(new Intent().putExtra("KEYWORD", "carrels"));
    // The comment's text matches "carrels", so it appears as an ANSWER row, and tapping it opens
    // the post it answers, identified by the question id.
    expect(screen, "ANSWER:|");
    row(screen, 0).performClick();
    Intent detail = next(screen);
    assertEquals("PostDetailActivity", screen(detail));
    assertEquals(id, detail.getStringExtra("talklife.intent.post_detail_id"));
  }

  @Test
  public void openingAResultNeedsASignedInUser() {
    Users author = TestBackend.signUp();
    posts.add(author.getId(), "Quiet library tips", false, 0, false);
    TestBackend.signIn();
    SearchKeywordActivity screen = open(new Intent().putExtra("KEYWORD", "library"));
    TestBackend.await(() -> screen.resultList.size() == 1);
    // The user is cleared only after the results have arrived. The click itself therefore meets
    // the sign-in check, and the login-required dialog is shown instead of a new screen.
    SessionManager.getInstance(screen).clearUser();
    row(screen, 0).performClick();
    assertEquals(screen.getString(R.string.msg_login_required), dialogMessage());
  }

  @Test
  public void aShadowBannedProfileLeavesTheViewedList() {
    TestBackend.signIn();
    Users seen = TestBackend.signUp();
    Users banned = TestBackend.signUp();
    ProfileActivityTest.open(seen.getId()).finish();
    ProfileActivityTest.open(banned.getId()).finish();
    // The account is flagged directly in Accounts after both profiles were viewed. The list still
    // holds the banned entry, but its row is GONE.
    TestBackend.area(Accounts.class).users.get(banned.getId()).getAsJsonObject("ExtensionDTO").addProperty("IsShadowBanning", true);
    SearchKeywordActivity screen = open(new Intent());
    // The most recently viewed profile comes first: banned was opened last, so it is row 0.
    expect(screen, "VIEWER_PROFILE:" + banned.getId() + "|VIEWER_PROFILE:" + seen.getId() + "|");
    assertEquals(View.GONE, row(screen, 0).getVisibility());
    assertEquals(View.VISIBLE, row(screen, 1).getVisibility());
  }

  @Test
  public void searchMyDiary() {
    Users me = TestBackend.signIn();
    JsonObject entry = posts.add(me.getId(), "Dear diary, exams again", false, 0, false);
    // The entry is marked private through the object that add returned. The diary search expects
    // that entry alone, not the public post with the same word.
    entry.addProperty("IsPrivate", true);
    posts.add(me.getId(), "Public exams post", false, 0, false);
    SearchKeywordActivity screen = open(new Intent().putExtra("IS_DIARY", true).putExtra("KEYWORD", "exams"));
    expect(screen, "QUESTION:Dear diary, exams again|");
  }

  @Test
  public void seeTheProfilesIViewedAndClearTheQuery() {
    Users me = TestBackend.signIn();
    Users seen = TestBackend.signUp();
    ProfileActivityTest.open(seen.getId()).finish();
    // An intent without KEYWORD shows viewed profiles instead of search results.
    SearchKeywordActivity screen = open(new Intent());
    expect(screen, "VIEWER_PROFILE:" + seen.getId() + "|");
    assertEquals(1, SessionManager.getInstance(screen).getViewedProfiles().size());
    // "zzz" matches nothing, so the list empties before the close icon is tested.
    Screens.type(screen, R.id.et_search, "zzz");
    TestBackend.await(() -> screen.resultList.isEmpty());
    // The close icon clears the box and the keyword and brings back the viewed-profiles list.
    click(screen, R.id.iv_close);
    assertEquals("", Screens.text(screen, R.id.et_search));
    expect(screen, "VIEWER_PROFILE:" + seen.getId() + "|");
    assertTrue(screen.keyword.isEmpty());
  }
}
