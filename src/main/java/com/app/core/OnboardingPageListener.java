package com.app.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quabeto.talklife.OnBoardingActivity;

/**
 * Hides "skip" on the introduction's last page, where "next" leaves it anyway.
 */
public class OnboardingPageListener extends ViewPager.SimpleOnPageChangeListener {
  public final OnBoardingActivity activity;

  public OnboardingPageListener(OnBoardingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    boolean last = position == activity.pagerAdapter.getCount() - 1;
    activity.skipView.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
  }
}
