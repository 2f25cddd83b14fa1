/*
 * Checks the online moderators list and the profile it opens. The test signs in, waits for the
 * empty list, then signs up two users, signs one out and appoints both as moderators. After a
 * refresh it expects the signed-in one under Online and the signed-out one under Offline, and a
 * tap on the offline row to open that user's profile by id. Both appointments are revoked in
 * finally, so later tests start with no moderators.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Moderators;

/** The moderators online and a moderator's profile. */
@RunWith(RobolectricTestRunner.class)
public class ModeratorsTest {
  @Test
  public void moderatorsAreListedOnlineFirstAndOpenTheirProfile() {
    TestBackend.signIn();
    ModeratorOnlineActivity screen = Robolectric.buildActivity(ModeratorOnlineActivity.class).setup().get();
    // Waiting for the empty view confirms the first load has finished with no moderators before
    // any are appointed.
    TestBackend.await(() -> screen.emptyView.getVisibility() == View.VISIBLE);

    Moderators moderators = TestBackend.area(Moderators.class);
    Users away = TestBackend.signUp();
    Users online = TestBackend.signUp();
    // Ending this account's session is what should place it under Offline, while the other keeps
    // its session.
    TestBackend.server.signOut(away.getAccessToken());
    moderators.appoint(away.getId(), true);
    moderators.appoint(online.getId(), true);
    try {
      screen.onRefresh();
      TestBackend.await(() -> screen.adapter.getCount() == 2);
      assertEquals(View.GONE, screen.emptyView.getVisibility());
      // With one moderator in each section, the Online header is at position 0 and the Offline
      // header follows at 1.
      assertEquals(0, screen.adapter.firstSectionPosition);
      assertEquals(1, screen.adapter.secondSectionPosition);
      ListView list = screen.findViewById(R.id.listview);
      View first = screen.adapter.getView(0, null, list);
      assertEquals("Online", ((TextView) first.findViewById(R.id.tv_section)).getText().toString());
      assertEquals(online.getDisplayName(), ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
      View second = screen.adapter.getView(1, null, list);
      assertEquals("Offline", ((TextView) second.findViewById(R.id.tv_section)).getText().toString());

      // Tapping the Offline row should open the profile of the signed-out account, passed as its
      // id.
      second.findViewById(R.id.ll_row).performClick();
      Intent profile = shadowOf(screen).getNextStartedActivity();
      assertEquals("com.quabeto.talklife.ProfileActivity", profile.getComponent().getClassName());
      assertEquals(away.getId(), profile.getStringExtra("talklife.intent.profile_id"));
    } finally {
      // Revoking in finally runs even when an assertion fails, so the appointments never outlive
      // this test.
      moderators.appoint(away.getId(), false);
      moderators.appoint(online.getId(), false);
    }
  }
}
