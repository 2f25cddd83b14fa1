package app.core.main;

import android.content.Context;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.Users;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** A server answer for the settings screen; an error answer's message is shown. */
public class SettingCallback<T extends ApiResponse> extends ApiCallback<T> {
  public final SettingActivity activity;

  public SettingCallback(Context context, SettingActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  /** The server's message, or a generic one when the answer has none. */
  public static String message(Context context, ApiResponse response) {
    return response != null && response.message != null ? response.message : context.getString(R.string.setting_request_failed);
  }

  /** The user the server sent back is stored and the row takes its new title. */
  public void saved(Users user, Setting row, String title) {
    SessionManager.getInstance(activity).saveUser(user);
    row.setTitle(title);
    activity.hideLoading();
    activity.adapter.notifyDataSetChanged();
  }

  /** Signs out on this device, back to sign-in. */
  public void signOut() {
    activity.hideLoading();
    activity.signOut();
  }

  /** Ads go for the signed-in user, also in the stored user. */
  public void removeAds() {
    activity.hideLoading();
    SettingActivity.removeAds(activity);
    SessionManager.getInstance(activity).saveUser(SessionManager.getInstance(activity).getCurrentUser());
  }

  @Override
  public void onError(Call<T> call, int statusCode, T errorResponse) {
    activity.hideLoading();
    activity.showError(message(activity, errorResponse));
  }
}
