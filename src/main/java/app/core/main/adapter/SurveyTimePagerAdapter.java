package app.core.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The survey-time pages, as given. */
public class SurveyTimePagerAdapter extends FragmentPagerAdapter {
  private final List<Fragment> fragments;

  public SurveyTimePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }
}
