package app.core.main;

import androidx.viewpager.widget.ViewPager;

import com.quabeto.talklife.SurveyActivity;

import java.util.List;

/** Keeps the survey's page history, and enables Back past the first page and Next once the page is answered. */
public class SurveyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  private final SurveyActivity activity;

  public SurveyPageChangeListener(SurveyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    List<Integer> history = activity.history;
    if (history.isEmpty() || history.get(history.size() - 1) != position) {
      history.add(position);
    }
    activity.backText.setEnabled(position > 0);
    activity.nextText.setEnabled(activity.isQuestionAnswered(activity.questions.get(position)));
  }
}
