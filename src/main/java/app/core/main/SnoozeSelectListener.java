package app.core.main;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.fragment.FlagReasonDialog;
import app.common.core.manager.SessionManager;

/**
 * The snooze length picked (R.array.snooze_option, in SECONDS' order); the entry after them, in
 * R.array.snooze_option_with_turnoff, turns notifications off. Closing the list shows the stored state.
 */
public class SnoozeSelectListener implements FlagReasonDialog.Listener {
  /** 1 hour, 8 hours, 24 hours, 1 week. */
  public static final long[] SECONDS = {3600, 8 * 3600, 24 * 3600, 7 * 24 * 3600};
  public final SettingActivity activity;
  public final Setting row;

  public SnoozeSelectListener(SettingActivity activity, Setting row) {
    this.activity = activity;
    this.row = row;
  }

  @Override
  public void onReasonSelected(int position, String reason) {
    if (position < SECONDS.length) {
      SettingActivity.updateSnooze(activity, SECONDS[position], row);
    } else {
      SettingActivity.toggleNotificationMode(activity, false, row);
    }
  }

  @Override
  public void onDismiss() {
    row.setToggleValue(!SessionManager.getInstance(activity).getCurrentUser().isIsNotificationMode());
    activity.adapter.notifyDataSetChanged();
  }
}
