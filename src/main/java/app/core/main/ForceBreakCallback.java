package app.core.main;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.core.main.dialog.ForceBreakDialog;

/** A break taken: notifications are snoozed for its length and the app goes to the background. */
public class ForceBreakCallback implements ForceBreakDialog.Listener {
  public final SettingActivity activity;

  public ForceBreakCallback(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBreak(long seconds) {
    for (Setting row : activity.settings) {
      if (row.getId().equals("tt_snooze")) {
        activity.setSnooze(seconds, row);
      }
    }
    activity.moveTaskToBack(true);
  }
}
