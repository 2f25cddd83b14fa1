/*
 * Hands the given fragments to OnboardingPagerAdapter unchanged, so page order and count follow
 * the list the caller passes.
 */
package app.core.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.core.adapters.OnboardingPagerAdapter;

import java.util.List;

/** The survey-time pages, in the order given. */
public class SurveyTimePagerAdapter extends OnboardingPagerAdapter {
  public SurveyTimePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
    super(fragmentManager, fragments);
  }
}
