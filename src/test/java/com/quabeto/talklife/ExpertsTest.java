/*
 * Drives the wellbeing experts list, its intro popup and one expert's page. opened() takes the
 * next intent the list started, checks that it targets WellBeingExpertsDetailActivity and returns
 * the Expert it carries under EXTRA. detail() builds that same extra with Expert.of for an id and
 * launches the page with it. Rows are fetched with WellnessTest.row, so list and popup rows are
 * read the same way. The tests cover the header and rows, opening from either list, video or
 * picture, full screen, booking and a page with no expert.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.common.core.adapters.WellBeingExpertsAdapter.Expert;

/** The wellbeing experts and one expert's page. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {
  /**
   * The list writes its Expert under this key and the page reads it from here, so both sides of
   * the tests share it.
   */
  private static final String EXTRA = "talklife.extra.well_being.category.detail";

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static Expert opened(WellBeingExpertsActivity experts) {
    // getNextStartedActivity removes the intent it returns, so each call sees the next start.
    Intent intent = shadowOf(experts).getNextStartedActivity();
    assertEquals(WellBeingExpertsDetailActivity.class.getName(), intent.getComponent().getClassName());
    return (Expert) intent.getSerializableExtra(EXTRA);
  }

  private static WellBeingExpertsDetailActivity detail(int expertId) {
    Intent intent = new Intent().putExtra(EXTRA, Expert.of(RuntimeEnvironment.getApplication(), expertId));
    return Robolectric.buildActivity(WellBeingExpertsDetailActivity.class, intent).setup().get();
  }

  @Test
  public void theListShowsTheHeaderAndFourExpertsUnderTheIntroPopup() {
    WellBeingExpertsActivity experts = Robolectric.buildActivity(WellBeingExpertsActivity.class).setup().get();
    DialogFragment popup = (DialogFragment) experts.getSupportFragmentManager().findFragmentByTag("WellbeingExpertPopup");
    assertTrue(popup.getDialog().isShowing());
    // Five items: a header at position 0 and four experts below it.
    assertEquals(5, experts.recyclerView.getAdapter().getItemCount());
    assertEquals("Wellbeing experts", text(WellnessTest.row(experts.recyclerView, 0), R.id.tv_title));
    assertEquals("Jonah Reyes", text(WellnessTest.row(experts.recyclerView, 2), R.id.tv_name));
  }

  @Test
  public void anExpertOpensFromTheListOrFromThePopup() {
    WellBeingExpertsActivity experts = Robolectric.buildActivity(WellBeingExpertsActivity.class).setup().get();
    DialogFragment popup = (DialogFragment) experts.getSupportFragmentManager().findFragmentByTag("WellbeingExpertPopup");
    RecyclerView choices = popup.requireView().findViewById(R.id.rv_experts);
    // The popup list has no header, so index 2 is the third expert, id 3.
    WellnessTest.row(choices, 2).performClick();
    assertEquals(3, opened(experts).id);
    // The popup is dismissed through the fragment manager, so the looper must run before it counts
    // as removed.
    ShadowLooper.idleMainLooper();
    assertFalse(popup.isAdded());
    // In the main list index 1 is the first expert, just under the header.
    WellnessTest.row(experts.recyclerView, 1).performClick();
    Expert expert = opened(experts);
    assertEquals("Dr. Amara Cole", expert.userName);
    // The back button lives in the header row, and it closes the list.
    WellnessTest.row(experts.recyclerView, 0).findViewById(R.id.ib_back).performClick();
    assertTrue(experts.isFinishing());
  }

  @Test
  public void anExpertsPageShowsTheTextsAndTheVideoGoesFullScreen() {
    WellBeingExpertsDetailActivity page = detail(1);
    assertEquals("Dr. Amara Cole", page.userText.getText().toString());
    assertEquals("Coping with anxiety", page.titleText.getText().toString());
    assertEquals("Book a session", page.linkNameText.getText().toString());
    // Expert 1 has a video: its container shows, the picture is hidden, and the player view is the
    // first child of youtubeLayout.
    assertEquals(View.VISIBLE, page.youtubeContainer.getVisibility());
    assertEquals(View.GONE, page.image.getVisibility());
    assertEquals(page.youtubePlayerView, page.youtubeLayout.getChildAt(0));

    // Zooming enters full screen and hides the user info; the first back press only leaves full
    // screen and brings back the booking row, so the page stays open.
    page.zoomIcon.performClick();
    assertTrue(page.fullScreen);
    assertEquals(View.GONE, page.userInfoView.getVisibility());
    page.onBackPressed();
    assertFalse(page.fullScreen);
    assertEquals(View.VISIBLE, page.bookContainer.getVisibility());
    assertFalse(page.isFinishing());
    page.backButton.performClick();
    assertTrue(page.isFinishing());
  }

  @Test
  public void anExpertWithoutVideoShowsThePicture() {
    // Expert 4 has no video, so the picture shows and no player view is ever created.
    WellBeingExpertsDetailActivity page = detail(4);
    assertEquals(View.GONE, page.youtubeContainer.getVisibility());
    assertEquals(View.VISIBLE, page.image.getVisibility());
    assertNull(page.youtubePlayerView);
  }

  @Test
  public void bookingOpensTheExpertsPageOnce() {
    WellBeingExpertsDetailActivity page = detail(2);
    // Two taps start only one page; the second getNextStartedActivity finds nothing.
    page.bookContainer.performClick();
    page.bookContainer.performClick();
    Intent intent = shadowOf(page).getNextStartedActivity();
    assertEquals(BlogWebViewActivity.class.getName(), intent.getComponent().getClassName());
    // The booking page opens in BlogWebViewActivity, with the expert's booking link as its extra.
    assertEquals("https://peer-support.example/experts/2/book", intent.getStringExtra("talklife.intent.blog.link"));
    assertNull(shadowOf(page).getNextStartedActivity());
  }

  @Test
  public void withoutAnExpertThePageIsEmptyAndBookingDoesNothing() {
    // Without the extra there is no expert: the title stays empty and booking starts nothing.
    WellBeingExpertsDetailActivity page = Robolectric.buildActivity(WellBeingExpertsDetailActivity.class).setup().get();
    assertEquals("", page.titleText.getText().toString());
    page.bookContainer.performClick();
    assertNull(shadowOf(page).getNextStartedActivity());
  }
}
