/*
 * Serves a fixed list of page fragments to a ViewPager by index, with the list's size as the page
 * count. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
 */
package com.app.core.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The introduction's pages, in the order given.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {
  public final List<Fragment> fragments;

  public OnboardingPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
    super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
