/*
 * Hands SettingToggleCallback a setter that stores the toggle straight into
 * extension.isEnabledMessageFollowingMode and a getter that reads it back for the row. Unlike the
 * chat and achievement callbacks, there is no inversion.
 */
package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.ApiResponse;

/** The answer to the following-only messaging mode (IsEnabledMessageFollowingMode). */
public class EnabledModeCallback extends SettingToggleCallback<ApiResponse> {
  public EnabledModeCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row, (user, extension, value) -> extension.isEnabledMessageFollowingMode = value,
        (user, extension) -> extension.isEnabledMessageFollowingMode);
  }
}
