package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;

import app.common.core.network.UserResponse;

/** The answer to disabling the trigger filters, a profile field (IsHideTrigger). */
public class ToggleUpdateCallback extends SettingToggleCallback<UserResponse> {
  public ToggleUpdateCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row);
  }

  @Override
  public void apply(Users user, UserExtensionDTO extension, boolean value) {
    user.setHideTrigger(value);
  }

  @Override
  public boolean rowValue(Users user, UserExtensionDTO extension) {
    return user.isHideTrigger();
  }
}
