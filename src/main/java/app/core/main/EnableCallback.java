package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;

import app.common.core.network.ApiResponse;

/** The answer to allowing new conversations; the row shows them as allowed (IsDisbaledNewConverstionMode inverted). */
public class EnableCallback extends SettingToggleCallback<ApiResponse> {
  public EnableCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row);
  }

  @Override
  public void apply(Users user, UserExtensionDTO extension, boolean value) {
    extension.isDisbaledNewConverstionMode = !value;
  }

  @Override
  public boolean rowValue(Users user, UserExtensionDTO extension) {
    return !extension.isDisbaledNewConverstionMode;
  }
}
