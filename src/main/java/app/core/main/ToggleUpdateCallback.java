/*
 * Binds SettingToggleCallback to the user's hide-trigger flag: a success writes the sent value
 * with setHideTrigger, and an error resets the row from isHideTrigger. The extension argument goes
 * unused, because the flag lives on the user itself.
 */
package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.UserResponse;

/** The answer to disabling the trigger filters, a profile field (IsHideTrigger). */
public class ToggleUpdateCallback extends SettingToggleCallback<UserResponse> {
  public ToggleUpdateCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row, (user, extension, value) -> user.setHideTrigger(value),
        (user, extension) -> user.isHideTrigger());
  }
}
