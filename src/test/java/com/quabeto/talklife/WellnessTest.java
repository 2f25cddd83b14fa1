/*
 * Checks the wellness centre's topic list and its article pager against the server's Wellness
 * area. Three topics come back, and each time the centre loads them the server counts one more
 * visit for the user. Tapping a topic passes the whole topic list and the chosen index to the
 * article screen, which pages through the topics. Helpers lay out the list, so rows exist, and
 * read the text of the page now shown.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Users;
import com.quabeto.talklife.model.WellnessCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.common.core.manager.SessionManager;

import backend.Wellness;

/** The wellness centre and its articles. */
@RunWith(RobolectricTestRunner.class)
public class WellnessTest {
  /**
   * RecyclerView creates view holders only after measure and layout, so a fixed 480 × 2000 size is
   * forced first. A position with no laid-out holder makes the call fail.
   */
  static View row(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 2000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private WellnessCenterActivity openCentre() {
    WellnessCenterActivity centre = Robolectric.buildActivity(WellnessCenterActivity.class).setup().get();
    // Topics load from the server after the screen starts, so the test waits until all three are
    // there.
    TestBackend.await(() -> centre.categories.size() == 3);
    return centre;
  }

  @Test
  public void topicsAreListedAndTheVisitIsRecorded() {
    Users user = TestBackend.signIn();
    WellnessCenterActivity centre = openCentre();
    assertEquals("Sleep", ((TextView) row(centre.recyclerView, 0).findViewById(R.id.tv_name)).getText().toString());
    Wellness wellness = TestBackend.area(Wellness.class);
    // getOrDefault covers the time before the server has stored any visit for this user.
    TestBackend.await(() -> wellness.visits.getOrDefault(user.getId(), 0) == 1);
    centre.refreshLayout.setRefreshing(true);
    // A manual reload must clear the refreshing state when it ends, replace the list instead of
    // adding to it (still 3 topics), and raise the visit count to 2.
    centre.loadCategories();
    TestBackend.await(() -> !centre.refreshLayout.isRefreshing());
    assertEquals(3, centre.categories.size());
    TestBackend.await(() -> wellness.visits.get(user.getId()) == 2);
  }

  @Test
  public void tappingATopicOpensItsArticlesAndSwipingShowsTheOthers() {
    TestBackend.signIn();
    WellnessCenterActivity centre = openCentre();
    row(centre.recyclerView, 1).performClick();
    Intent intent = shadowOf(centre).getNextStartedActivity();
    assertEquals(WellnessArticleActivity.class.getName(), intent.getComponent().getClassName());
    // Row 1 passes index 1 together with the whole list of 3, so the article screen can page to
    // the other topics.
    assertEquals(1, intent.getIntExtra("SELECTED_CATEGORY_INDEX", -1));
    assertEquals(3, ((ArrayList<?>) intent.getSerializableExtra("WELLNESS_CATEGORY")).size());

    WellnessArticleActivity articles = Robolectric.buildActivity(WellnessArticleActivity.class, intent).setup().get();
    // The pager opens on the chosen topic's index.
    assertEquals(1, articles.contentPager.getCurrentItem());
    assertTrue(text(articles).startsWith("Stress"));
    assertTrue(text(articles).contains("Breathe in for four counts"));
    // Moving to page 2 shows the third topic.
    articles.contentPager.setCurrentItem(2);
    assertTrue(text(articles).startsWith("Connection"));
    articles.backButton.performClick();
    assertTrue(articles.isFinishing());
  }

  private static String text(WellnessArticleActivity articles) {
    // Idling lets the pager resume the page's fragment. The text comes from the first resumed
    // fragment, as its name, a space, then its content.
    ShadowLooper.idleMainLooper();
    View page = articles.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f.isResumed()).findFirst().get().requireView();
    return ((TextView) page.findViewById(R.id.tv_name)).getText() + " "
        + ((TextView) page.findViewById(R.id.tv_content)).getText();
  }

  @Test
  public void nightModeUsesTheDarkHeaderAndAnEmptyTopicShowsNoArticles() {
    TestBackend.signIn();
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).setDarkMode(true);
    WellnessCenterActivity centre = Robolectric.buildActivity(WellnessCenterActivity.class).setup().get();
    // In dark mode the back button is built from the dark drawable.
    assertEquals(R.drawable.ic_wellness_back_dark, shadowOf(centre.backButton.getDrawable()).getCreatedFromResId());
    WellnessCategory empty = new WellnessCategory();
    empty.name = "Empty";
    ArrayList<WellnessCategory> list = new ArrayList<>();
    list.add(empty);
    // With index -1 the pager stays at 0, and a topic with no articles gives "Empty " (its name, a
    // space, and empty content).
    Intent intent = new Intent().putExtra("WELLNESS_CATEGORY", list).putExtra("SELECTED_CATEGORY_INDEX", -1);
    WellnessArticleActivity articles = Robolectric.buildActivity(WellnessArticleActivity.class, intent).setup().get();
    assertEquals(0, articles.contentPager.getCurrentItem());
    assertEquals("Empty ", text(articles));
  }
}
