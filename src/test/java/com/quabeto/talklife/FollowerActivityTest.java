/*
 * Robolectric tests that seed follow relations directly into the Profiles area of TestBackend,
 * launch FollowerActivity with a screen-type extra and a user id, and read the rows of the
 * UserListFragment it shows. Screen type 0 is checked against a user's followers and 1 against the
 * users they follow. open blocks until the list holds an exact row count and the activity's
 * currentFragment has cleared, then lays the list out so name can read row views. Leaving out the
 * extras, or clearing the session first, covers the signed-in user's own followers and the closing
 * path.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import app.common.core.manager.SessionManager;
import backend.Profiles;
import f.e.a.x9.FollowersFragment;
import f.e.a.x9.UserListFragment;

/** Followers and followed users, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowerActivityTest {
  private final Profiles profiles = TestBackend.area(Profiles.class);

  private void follow(Users follower, Users followed) {
    // computeIfAbsent creates the follower's map on the first follow. Following the same user
    // again replaces only the timestamp, so it never adds a second row.
    profiles.following.computeIfAbsent(follower.getId(), k -> new LinkedHashMap<>()).put(followed.getId(), System.currentTimeMillis());
  }

  /** The list as the profile opens it, once it has its rows. */
  private static UserListFragment open(int screenType, Users user, int rows) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class)
        .putExtra("talklife.intent.setting.screen", screenType).putExtra("talklife.intent.user_id", user.getId());
    FollowerActivity activity = Screens.launch(FollowerActivity.class, intent);
    UserListFragment list = (UserListFragment) activity.getCurrentFragment();
    // The wait needs exactly rows adapter entries and a cleared currentFragment before it returns.
    // The layout call that follows gives listView the child views that name and the click tests
    // read.
    TestBackend.await(() -> list.adapter != null && list.adapter.getCount() == rows && activity.currentFragment == null);
    Screens.layout(list.listView);
    return list;
  }

  private static String name(UserListFragment list, int row) {
    // Works only for rows that are laid out, since getChildAt returns null past the last visible
    // child.
    return ((TextView) list.listView.getChildAt(row).findViewById(R.id.tv_username)).getText().toString();
  }

  @Test
  public void seeSomeonesFollowers() {
    Users me = TestBackend.signIn();
    Users user = TestBackend.signUp();
    Users first = TestBackend.signUp();
    Users second = TestBackend.signUp();
    follow(first, user);
    follow(second, user);
    // This edge lives in user's own map, so it must not appear among user's followers; that is why
    // the list is still expected to hold 2 rows.
    follow(user, second);
    UserListFragment list = open(0, user, 2);
    assertEquals(first.getDisplayName(), name(list, 0));
    assertEquals(second.getDisplayName(), name(list, 1));
    // Without extras, the signed-in user's followers.
    follow(first, me);
    // An intent with no screen type and no user id is expected to fall back to the signed-in
    // user's followers, shown by a FollowersFragment.
    FollowerActivity mine = Screens.launch(FollowerActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class));
    UserListFragment own = (UserListFragment) mine.getCurrentFragment();
    assertTrue(own instanceof FollowersFragment);
    TestBackend.await(() -> own.adapter.getCount() == 1);
  }

  @Test
  public void seeWhoSomeoneFollowsAndOpenOne() {
    TestBackend.signIn();
    Users user = TestBackend.signUp();
    Users followed = TestBackend.signUp();
    follow(user, followed);
    UserListFragment list = open(1, user, 1);
    assertEquals(followed.getDisplayName(), name(list, 0));
    // Tapping the row must start ProfileActivity with the followed user's id as its profile extra.
    list.listView.getChildAt(0).performClick();
    Intent profile = Screens.next(list.requireActivity());
    assertEquals("ProfileActivity", screen(profile));
    assertEquals(followed.getId(), profile.getStringExtra("talklife.intent.profile_id"));
  }

  @Test
  public void aLongListLoadsItsNextPageAndAnEmptyOneSaysSo() {
    TestBackend.signIn();
    Users user = TestBackend.signUp();
    // 21 followed users is one more than the 20 rows open waits for first. The second wait
    // therefore only passes once the next page has loaded the 21st row and loading is back to
    // false.
    for (int i = 0; i < 21; i++) {
      follow(user, TestBackend.signUp());
    }
    UserListFragment list = open(1, user, 20);
    TestBackend.await(() -> list.adapter.getCount() == 21 && !list.loading);
    // user follows others but has no followers, so screen type 0 yields an empty list with the
    // empty view showing.
    UserListFragment empty = open(0, user, 0);
    TestBackend.await(() -> empty.emptyView.getVisibility() == View.VISIBLE);
    assertEquals("No Followers", empty.emptyView.getText().toString());
  }

  @Test
  public void signedOutTheListCloses() {
    Users user = TestBackend.signUp();
    // The session is cleared after signUp, so the activity starts with a user id but no signed-in
    // user, and it is expected to finish at once.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class)
        .putExtra("talklife.intent.user_id", user.getId());
    assertTrue(Screens.launch(FollowerActivity.class, intent).isFinishing());
  }
}
