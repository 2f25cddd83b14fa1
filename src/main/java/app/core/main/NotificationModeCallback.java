package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;

import app.common.core.network.ApiResponse;

/** The answer to switching notification mode on or off; the snooze row shows it inverted. */
public class NotificationModeCallback extends SettingToggleCallback<ApiResponse> {
  public NotificationModeCallback(Context context, SettingActivity activity, boolean showLoading, boolean mode, Setting row) {
    super(context, activity, showLoading, mode, row);
  }

  @Override
  public void apply(Users user, UserExtensionDTO extension, boolean value) {
    user.setIsNotificationMode(value);
  }

  @Override
  public boolean rowValue(Users user, UserExtensionDTO extension) {
    return !user.isIsNotificationMode();
  }
}
