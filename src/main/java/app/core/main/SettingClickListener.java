/*
 * Routes settings rows from SettingAdapter to SettingActivity's static actions by the row's string
 * id. Taps arrive at onSettingClick, and switch flips arrive at onSettingToggle with the switch's
 * new state. Ids starting ct_ belong to tapped rows and tt_ to switches, and an id with no case is
 * ignored. Each action gets the activity and, where the row is updated afterwards, the row itself.
 * The one switch settled here, enter-to-send, is written straight into the stored user.
 */
package app.core.main;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;

import app.common.core.manager.SessionManager;
import app.core.main.adapter.SettingAdapter;

/** Sends each settings row, by its id, to the screen's action for it. */
public class SettingClickListener implements SettingAdapter.ClickListener {
  public final SettingActivity activity;

  public SettingClickListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSettingClick(Setting row) {
    // An id must match one of these strings exactly; any other id falls to the default and the tap
    // does nothing.
    switch (row.getId()) {
      case "ct_name": SettingActivity.showEditNameDialog(activity, row); break;
      case "ct_pass": SettingActivity.showChangePasswordDialog(activity); break;
      case "ct_birthday": SettingActivity.showBirthdayPicker(activity, row); break;
      case "ct_gender": SettingActivity.showGenderPicker(activity, row); break;
      case "ct_set_trigger": SettingActivity.showOptionsDialog(activity); break;
      case "ct_muted_keywords": SettingActivity.openMuteKeywords(activity); break;
      case "ct_hidden": SettingActivity.openHiddenUsers(activity); break;
      case "ct_block": SettingActivity.openBlockedUsers(activity); break;
      case "ct_off_ads": SettingActivity.buyRemoveAds(activity); break;
      case "ct_restore_purchase": SettingActivity.restorePurchases(activity); break;
      case "ct_force_break": SettingActivity.showForceBreakDialog(activity); break;
      case "ct_delete_account": SettingActivity.showDeleteAccountDialog(activity); break;
      case "ct_log_out": SettingActivity.showSignOutDialog(activity); break;
      default: break;
    }
  }

  @Override
  public void onSettingToggle(Setting row, boolean on) {
    switch (row.getId()) {
      case "tt_birthday": SettingActivity.updateHiddenBirthday(activity, on, row); break;
      // Unlike its neighbours, the passcode case ignores on and only opens a dialog with the row.
      case "tt_passcode": SettingActivity.showPasscodeDialog(activity, row); break;
      case "tt_darkmode": SettingActivity.toggleDarkMode(activity, on, row); break;
      case "tt_gradient": SettingActivity.toggleGradient(activity, on, row); break;
      case "tt_snooze": SettingActivity.handleSnoozeToggle(activity, on, row); break;
      case "tt_turn_off_trigger": SettingActivity.updateRemoveTriggeringPosts(activity, on, row); break;
      case "tt_disable_trigger": SettingActivity.updateToggleProfile(activity, on, row); break;
      case "tt_hide_boosted_post": SettingActivity.updateHide(activity, on, row); break;
      case "tt_off_achievement": SettingActivity.updateDisabled(activity, on, row); break;
      case "tt_off_message": SettingActivity.updateChatDisabled(activity, on, row); break;
      case "tt_follow_mode": SettingActivity.updateEnabledMode(activity, on, row); break;
      case "tt_new_conversation": SettingActivity.updateEnabled(activity, on, row); break;
      case "tt_enter_to_send": setEnterToSend(row, on); break;
      default: break;
    }
  }

  /** Enter-to-send works in this device's chat box, and no server call carries it: kept in the stored user. */
  private void setEnterToSend(Setting row, boolean on) {
    SessionManager session = SessionManager.getInstance(activity);
    Users user = session.getCurrentUser();
    // A user with no extension yet gets an empty one, so the assignment below cannot hit null.
    if (user.getUserExtension() == null) {
      user.setUserExtension(new UserExtensionDTO());
    }
    user.getUserExtension().isEnabledEnterToSendMode = on;
    // The switch is set from on only after the user is saved, and the list is redrawn so the row
    // shows the new value.
    session.saveUser(user);
    row.setToggleValue(on);
    activity.adapter.notifyDataSetChanged();
  }
}
