/*
 * Receives the entry picked in a FlagReasonDialog, used here as a gender list, and compares it
 * with the current gender as plain text.
 */
package app.core.main;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.fragment.FlagReasonDialog;

/** The gender picked from the list: the custom entry opens a free-text box, another gender is sent. */
public class GenderSelectListener implements FlagReasonDialog.Listener {
  public final SettingActivity activity;
  public final Setting row;
  public final String currentGender;

  public GenderSelectListener(SettingActivity activity, Setting row, String currentGender) {
    this.activity = activity;
    this.row = row;
    this.currentGender = currentGender;
  }

  @Override
  public void onReasonSelected(int position, String reason) {
    // The custom entry is matched by its localized label, so it opens the free-text dialog instead
    // of being sent as a gender.
    if (reason.equals(activity.getString(R.string.gender_custom))) {
      SettingActivity.showEditGenderDialog(activity, row);
    } else if (!reason.equals(currentGender)) {
      SettingActivity.updateGender(activity, reason, row);
    }
  }
}
