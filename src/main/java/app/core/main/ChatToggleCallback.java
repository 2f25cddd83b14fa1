package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.UserResponse;

/** The answer to turning all messaging on or off; the row shows messaging as on (IsChatDisabled inverted). */
public class ChatToggleCallback extends SettingToggleCallback<UserResponse> {
  public ChatToggleCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row, (user, extension, value) -> user.setChatDisabled(!value),
        (user, extension) -> !user.isChatDisabled());
  }
}
