package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;

import app.common.core.network.ApiResponse;

/** The answer to hiding boosted posts (IsHideBoostedPostMode). */
public class HideCallback extends SettingToggleCallback<ApiResponse> {
  public HideCallback(Context context, SettingActivity activity, boolean showLoading, boolean isHide, Setting row) {
    super(context, activity, showLoading, isHide, row);
  }

  @Override
  public void apply(Users user, UserExtensionDTO extension, boolean value) {
    extension.isHideBoostedPostMode = value;
  }

  @Override
  public boolean rowValue(Users user, UserExtensionDTO extension) {
    return extension.isHideBoostedPostMode;
  }
}
