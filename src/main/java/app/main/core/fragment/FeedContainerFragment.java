/*
 * Builds the feed page: an emotion text line above a scrollable tab strip bound to a ViewPager
 * whose pages FeedPagerAdapter supplies. The main activity queries the pager through this class,
 * for which feed is shown or which FeedFragment is current. Back presses and repeated tab taps
 * become pager moves or a scroll to the top. Views and adapter stay null until onCreateView runs,
 * so the methods check them first.
 */
package app.main.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.SettingChanged;

import java.lang.ref.Reference;

import app.common.core.theme.ThemeHelper;
import app.main.core.adapter.FeedPagerAdapter;

/**
 * The feed page: the emotion prompt above the tabs of the feeds (recent, popular, ..., random).
 */
public class FeedContainerFragment extends MainPageFragment {
  public FeedPagerAdapter pagerAdapter;
  public ViewPager viewPager;
  public TextView emotionText;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // On the first attach emotionText is still null, so the flag is true. On a later attach it is
    // true only while the emotion text is hidden.
    getMainActivity().shouldRefresh = emotionText == null || emotionText.getVisibility() != View.VISIBLE;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_feed_container, container, false);
    emotionText = view.findViewById(R.id.tv_emotion);
    emotionText.setTextColor(ThemeHelper.getInstance(host).getSecondaryTextColor());
    viewPager = view.findViewById(R.id.vp_feed);
    pagerAdapter = new FeedPagerAdapter(this);
    viewPager.setAdapter(pagerAdapter);
    // The limit equals the number of feed types, five, so every feed page stays built once created
    // and the adapter's references keep resolving as tabs change.
    viewPager.setOffscreenPageLimit(FeedFragment.FeedType.values().length);
    TabLayout tabs = view.findViewById(R.id.tl_feed);
    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    tabs.setupWithViewPager(viewPager);
    return view;
  }

  public void showEmotionText(String text) {
    emotionText.setText(text);
    // A null text hides the line as GONE, so it takes no space above the tabs.
    emotionText.setVisibility(text == null ? View.GONE : View.VISIBLE);
  }

  /** Whether the feed of this type is the one shown. */
  public boolean isTabVisible(FeedFragment.FeedType type) {
    return viewPager != null && pagerAdapter.tabs.get(viewPager.getCurrentItem()).type == type;
  }

  public FeedFragment getCurrentFeed() {
    Reference<FeedFragment> reference =
        pagerAdapter == null ? null : pagerAdapter.fragmentReferences.get(viewPager.getCurrentItem());
    // Null before the view exists, when the current position has no reference yet, or when the
    // referenced fragment is gone.
    return reference == null ? null : reference.get();
  }

  /** The feed tab tapped again: back to the top of the feed shown. */
  public void onFeedTabSelected() {
    FeedFragment feed = getCurrentFeed();
    if (feed != null && feed.recyclerView != null) {
      feed.recyclerView.scrollToPosition(0);
    }
  }

  @Override
  public boolean handleBackPressed() {
    if (viewPager != null && viewPager.getCurrentItem() > 0) {
      // Any tab after the first jumps straight back to the first, without animation, and consumes
      // back. On the first tab, back passes on.
      viewPager.setCurrentItem(0, false);
      return true;
    }
    return false;
  }

  @Override
  public void onSettingChanged(SettingChanged settingChanged) {
    getMainActivity().refreshFeeds(false);
  }

  @Override
  public String getTitle() {
    return getString(R.string.page_feed);
  }
}
