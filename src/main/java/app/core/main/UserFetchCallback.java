/*
 * Stores the freshly fetched user and reloads the settings screen; an error answer takes
 * SettingCallback's path, which hides loading and shows the server's message.
 */
package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;

import app.common.core.manager.SessionManager;
import app.common.core.network.UserResponse;
import retrofit2.Call;

/** The user fetched again: stored, then the settings screen reloads. */
public class UserFetchCallback extends SettingCallback<UserResponse> {
  public UserFetchCallback(Context context, SettingActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<UserResponse> call, UserResponse response) {
    // Saving comes first, so anything refresh reads from the session already sees the new user.
    SessionManager.getInstance(activity).saveUser(response.user);
    SettingActivity.refresh(activity);
  }
}
