/*
 * Builds one tab for each FeedFragment.FeedType value, in declaration order, with its title read
 * from the type's string resource; getItem creates the feed for a tab's type. instantiateItem
 * records a weak reference to each feed under its position, so other code can reach a live feed
 * without keeping it in memory.
 */
package app.main.core.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.core.fragment.FeedContainerFragment;
import app.main.core.fragment.FeedFragment;

/**
 * The feeds of the feed page, one tab each; the feeds that exist are kept by position.
 */
public class FeedPagerAdapter extends FragmentPagerAdapter {
  /** A feed's tab. */
  public static class Tab {
    public final FeedFragment.FeedType type;
    public final String title;

    public Tab(FeedFragment.FeedType type, String title) {
      this.type = type;
      this.title = title;
    }
  }

  public final List<Tab> tabs = new ArrayList<>();
  public final Map<Integer, Reference<FeedFragment>> fragmentReferences = new HashMap<>();

  public FeedPagerAdapter(FeedContainerFragment container) {
    // Only the tab that is shown is resumed, and the child fragment manager ties the feeds to the
    // container fragment.
    super(container.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    for (FeedFragment.FeedType type : FeedFragment.FeedType.values()) {
      tabs.add(new Tab(type, container.getString(type.titleRes)));
    }
  }

  @Override
  public Fragment getItem(int position) {
    return FeedFragment.newInstance(tabs.get(position).type);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // super may return a fragment the manager already holds instead of calling getItem, so
    // recording the reference here covers both cases.
    FeedFragment fragment = (FeedFragment) super.instantiateItem(container, position);
    fragmentReferences.put(position, new WeakReference<>(fragment));
    return fragment;
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabs.get(position).title;
  }
}
