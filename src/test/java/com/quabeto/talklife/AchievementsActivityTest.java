/*
 * Checks how the achievements screen groups achievements after posts are added on the backend.
 * rows flattens the adapter into one string, which is compared before and after a refresh.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;

import com.quabeto.talklife.model.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.core.network.AchievementsResponse;
import backend.Posts;
import shared.app.core.adapter.AchievementAdapter;

/** My achievements, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsActivityTest {

  private static String rows(AchievementsActivity activity) {
    StringBuilder rows = new StringBuilder();
    for (Object item : activity.adapter.items) {
      // Headers get a leading "# " and achievements their name, each followed by a bar, so the
      // order shows in one string.
      rows.append(item instanceof AchievementAdapter.SectionHeader ? "# " + ((AchievementAdapter.SectionHeader) item).title
          : ((AchievementsResponse.Achievement) item).name).append('|');
    }
    return rows.toString();
  }

  @Test
  public void seeMyAchievementsAchievedFirst() {
    Users me = TestBackend.signIn();
    TestBackend.area(Posts.class).add(me.getId(), "My first post", false, 0, false);
    AchievementsActivity activity = Screens.launch(AchievementsActivity.class);
    TestBackend.await(() -> activity.adapter.items != null && !activity.adapter.items.isEmpty());
    assertEquals("# Achieved|First post|# In progress|Regular|Followed|Storyteller|Gallery|", rows(activity));

    for (int i = 0; i < 4; i++) {
      TestBackend.area(Posts.class).add(me.getId(), "Post " + i, false, 0, false);
    }
    // Refreshing is set first so that the wait below holds until this load turns it off.
    activity.swipeRefresh.setRefreshing(true);
    activity.loadAchievements();
    TestBackend.await(() -> !activity.swipeRefresh.isRefreshing());
    // With five posts in all, Regular has moved under Achieved.
    assertEquals("# Achieved|First post|Regular|# In progress|Followed|Storyteller|Gallery|", rows(activity));
  }
}
