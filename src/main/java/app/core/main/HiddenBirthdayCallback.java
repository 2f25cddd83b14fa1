package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;

import app.common.core.network.ApiResponse;

/** The answer to hiding the birthday from others (IsHiddenBirthday). */
public class HiddenBirthdayCallback extends SettingToggleCallback<ApiResponse> {
  public HiddenBirthdayCallback(Context context, SettingActivity activity, boolean showLoading, boolean hidden, Setting row) {
    super(context, activity, showLoading, hidden, row);
  }

  @Override
  public void apply(Users user, UserExtensionDTO extension, boolean value) {
    user.setHiddenBirthday(value);
  }

  @Override
  public boolean rowValue(Users user, UserExtensionDTO extension) {
    return user.isHiddenBirthday();
  }
}
