package app.main.core.fragment;

import com.quabeto.talklife.MainFeedActivity;
import com.quabeto.talklife.model.SettingChanged;

import app.shared.core.base.BaseFragment;

/**
 * A page of the main feed's pager: it may take back first, and hears when it is shown and when the
 * theme changes.
 */
public class MainPageFragment extends BaseFragment {

  public MainFeedActivity getMainActivity() {
    return (MainFeedActivity) host;
  }

  /** true when the page used back itself. */
  public boolean handleBackPressed() {
    return false;
  }

  public void onPageSelected() {
  }

  public void onSettingChanged(SettingChanged settingChanged) {
  }
}
