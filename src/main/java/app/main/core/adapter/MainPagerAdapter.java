/*
 * Supplies the four main pages by position, titled from TITLES, and records a weak reference to
 * each page as the pager instantiates it. getFeedFragment reads position 0 from those references
 * for callbacks such as EmotionTextCallback. It gives null until the feed page exists, or after
 * that page is collected.
 */
package app.main.core.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.MainFeedActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.main.core.fragment.FeedContainerFragment;
import app.main.core.fragment.InboxPageFragment;
import app.main.core.fragment.MainPageFragment;
import app.main.core.fragment.NotificationPageFragment;
import app.main.core.fragment.ProfilePageFragment;

/**
 * The main feed's pages: 0 feed, 1 messaging, 2 notifications, 3 profile; the pages that exist are
 * kept by position.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
  /**
   * The array's length sets getCount, so the titles must stay in the same order as the cases in
   * getItem.
   */
  private static final int[] TITLES = {R.string.page_feed, R.string.page_messages, R.string.page_notifications,
      R.string.page_profile};
  public final MainFeedActivity activity;
  public final Map<Integer, Reference<MainPageFragment>> pageReferences = new HashMap<>();

  public MainPagerAdapter(MainFeedActivity activity, FragmentManager manager) {
    super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.activity = activity;
  }

  @Override
  public Fragment getItem(int position) {
    switch (position) {
      case 0:
        return new FeedContainerFragment();
      case 1:
        return new InboxPageFragment();
      case 2:
        return new NotificationPageFragment();
      // Any position from 3 up gives the profile page; getCount keeps the pager within positions 0
      // to 3.
      default:
        return new ProfilePageFragment();
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The cast requires every page to be a MainPageFragment, whether getItem built it or the
    // manager returned an existing one.
    MainPageFragment page = (MainPageFragment) super.instantiateItem(container, position);
    pageReferences.put(position, new WeakReference<>(page));
    return page;
  }

  @Override
  public int getCount() {
    return TITLES.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return activity.getString(TITLES[position]);
  }

  public FeedContainerFragment getFeedFragment() {
    Reference<MainPageFragment> reference = pageReferences.get(0);
    // The cast relies on position 0 holding the FeedContainerFragment that getItem builds there.
    return reference == null ? null : (FeedContainerFragment) reference.get();
  }
}
