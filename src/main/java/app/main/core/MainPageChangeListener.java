/*
 * On each page change it builds a plain title view for the toolbar from the adapter's title. It
 * shows the options button only on page 0, then tells the page through onPageSelected if the page
 * still exists.
 */
package app.main.core;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.MainFeedActivity;

import java.lang.ref.Reference;

import app.main.core.fragment.MainPageFragment;

/**
 * Gives the toolbar the title of the page shown (the options only on the feed) and tells the page.
 */
public class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  public final MainFeedActivity activity;

  public MainPageChangeListener(MainFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    Reference<MainPageFragment> reference = activity.pagerAdapter.pageReferences.get(position);
    // The page may not have been created yet, or may have been collected because only weak
    // references are kept; in either case it is not told.
    MainPageFragment page = reference == null ? null : reference.get();
    TextView title = new TextView(activity);
    title.setText(activity.pagerAdapter.getPageTitle(position));
    title.setTextColor(activity.getColor(R.color.on_primary_text));
    title.setTextSize(18);
    activity.updateToolbar(title);
    activity.setOptionButtonVisible(position == 0);
    if (page != null) {
      page.onPageSelected();
    }
  }
}
