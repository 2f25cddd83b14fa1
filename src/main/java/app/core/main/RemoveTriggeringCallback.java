/*
 * The setter and getter go through the extension's setRemoveTriggeringPosts and
 * isRemoveTriggeringPosts without inversion. The row is on when triggering posts are removed,
 * matching the value sent with the toggle.
 */
package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.ApiResponse;

/** The answer to turning triggering posts off (IsRemoveTriggeringPosts). */
public class RemoveTriggeringCallback extends SettingToggleCallback<ApiResponse> {
  public RemoveTriggeringCallback(Context context, SettingActivity activity, boolean showLoading, boolean isEnabled, Setting row) {
    super(context, activity, showLoading, isEnabled, row, (user, extension, value) -> extension.setRemoveTriggeringPosts(value),
        (user, extension) -> extension.isRemoveTriggeringPosts());
  }
}
