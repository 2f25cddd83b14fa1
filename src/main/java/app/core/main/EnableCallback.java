package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.ApiResponse;

/** The answer to allowing new conversations; the row shows them as allowed (IsDisbaledNewConverstionMode inverted). */
public class EnableCallback extends SettingToggleCallback<ApiResponse> {
  public EnableCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row, (user, extension, value) -> extension.isDisbaledNewConverstionMode = !value,
        (user, extension) -> !extension.isDisbaledNewConverstionMode);
  }
}
