package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.ApiResponse;

/** The answer to switching notification mode on or off; the snooze row shows it inverted. */
public class NotificationModeCallback extends SettingToggleCallback<ApiResponse> {
  public NotificationModeCallback(Context context, SettingActivity activity, boolean showLoading, boolean mode, Setting row) {
    super(context, activity, showLoading, mode, row, (user, extension, value) -> user.setIsNotificationMode(value),
        (user, extension) -> !user.isIsNotificationMode());
  }
}
