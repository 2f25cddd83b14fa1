/*
 * Builds the side menu as a column of text rows, one per add call and in the same order, all from
 * a single read of the app config. Each row's tap handler first runs the drawer callback and then
 * starts the screen's activity by its class name.
 */
package app.main.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.AppConfig;

import app.common.core.manager.SessionManager;
import app.common.core.theme.ThemeHelper;
import app.shared.core.base.BaseFragment;

/**
 * The side menu: the app's other screens, those of switched-off modules left out; a choice closes
 * the drawer (onCloseDrawer) and opens the screen.
 */
public class MenuFragment extends BaseFragment {
  public Runnable onCloseDrawer;
  public LinearLayout menuLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_menu, container, false);
    menuLayout = view.findViewById(R.id.ll_menu);
    AppConfig config = SessionManager.getInstance(host).getAppConfig();
    add(R.string.menu_search, "SearchActivity", true);
    add(R.string.menu_diary, "PrivateDiaryActivity", true);
    add(R.string.menu_achievements, "AchievementsActivity", config.getModules().getAchievement().isEnabled());
    add(R.string.menu_wellness, "WellnessCenterActivity", true);
    add(R.string.menu_experts, "WellBeingExpertsActivity", true);
    add(R.string.menu_tips, "TipsHelpingIntroActivity", true);
    add(R.string.menu_moderators, "ModeratorIntroActivity", true);
    add(R.string.menu_need_help, "INeedHelpActivity", config.getRightMenu().getiNeedHelp().isEnabled());
    add(R.string.menu_student_services, "StudentServiceActivity", config.getRightMenu().getStudenService().isEnabled());
    add(R.string.menu_settings, "SettingActivity", true);
    add(R.string.menu_guidelines, "GuideLinesActivity", true);
    add(R.string.menu_about, "AboutActivity", true);
    return view;
  }

  /**
   * screen is a simple class name resolved inside the com.quabeto.talklife package of this app, so
   * it must match an activity there.
   */
  private void add(int titleRes, String screen, boolean shown) {
    if (!shown) {
      return;
    }
    TextView item = new TextView(host);
    item.setText(titleRes);
    item.setTextSize(16);
    item.setTextColor(ThemeHelper.getInstance(host).getTextColor());
    int padding = getResources().getDimensionPixelSize(R.dimen.screen_padding);
    // Rows get the full padding at the sides and half above and below: with 16 pixels, that is 16
    // left and right and 8 top and bottom.
    item.setPadding(padding, padding / 2, padding, padding / 2);
    item.setOnClickListener(v -> {
      // The drawer is closed before the activity starts; with no onCloseDrawer set, the screen
      // still opens.
      if (onCloseDrawer != null) {
        onCloseDrawer.run();
      }
      startActivity(new Intent().setClassName(host, "com.quabeto.talklife." + screen));
    });
    menuLayout.addView(item);
  }
}
