/*
 * The toggle's value goes straight into extension.isHideBoostedPostMode and is read back from
 * there for the row. With no inversion, on means boosted posts are hidden.
 */
package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.ApiResponse;

/** The answer to hiding boosted posts (IsHideBoostedPostMode). */
public class HideCallback extends SettingToggleCallback<ApiResponse> {
  public HideCallback(Context context, SettingActivity activity, boolean showLoading, boolean isHide, Setting row) {
    super(context, activity, showLoading, isHide, row, (user, extension, value) -> extension.isHideBoostedPostMode = value,
        (user, extension) -> extension.isHideBoostedPostMode);
  }
}
