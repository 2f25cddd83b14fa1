/*
 * On each page change, compares the position with the last index of the activity's fragments list
 * and swaps Next for Start; with three fragments, only position 2 shows Start.
 */
package app.core.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quabeto.talklife.SurveyTimeActivity;

/** Shows Next on the survey-time pages and Start on the last one. */
public class SurveyTimePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  private final SurveyTimeActivity activity;

  public SurveyTimePageChangeListener(SurveyTimeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    boolean last = position == activity.fragments.size() - 1;
    // INVISIBLE keeps Next's space in the layout, while Start, GONE on other pages, takes none.
    activity.nextButton.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    activity.startText.setVisibility(last ? View.VISIBLE : View.GONE);
  }
}
