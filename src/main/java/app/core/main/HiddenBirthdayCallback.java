/*
 * Passes SettingToggleCallback a setter and getter on the user itself rather than on the
 * extension. The row shows IsHiddenBirthday as stored, so on means the birthday is hidden.
 */
package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.ApiResponse;

/** The answer to hiding the birthday from others (IsHiddenBirthday). */
public class HiddenBirthdayCallback extends SettingToggleCallback<ApiResponse> {
  public HiddenBirthdayCallback(Context context, SettingActivity activity, boolean showLoading, boolean hidden, Setting row) {
    super(context, activity, showLoading, hidden, row, (user, extension, value) -> user.setHiddenBirthday(value),
        (user, extension) -> user.isHiddenBirthday());
  }
}
