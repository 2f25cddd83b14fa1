package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.ApiResponse;

/** The answer to turning achievements on or off; the row shows them as on (IsDisabledAchievement inverted). */
public class DisableCallback extends SettingToggleCallback<ApiResponse> {
  public DisableCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row, (user, extension, value) -> extension.isDisabledAchievement = !value,
        (user, extension) -> !extension.isDisabledAchievement);
  }
}
