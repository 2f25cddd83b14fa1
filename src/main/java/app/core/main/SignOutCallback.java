package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;

import app.common.core.network.ApiResponse;
import retrofit2.Call;

/**
 * The answer to signing out on the server; the device signs out whatever the answer, so that a session
 * the server has already ended cannot keep the user in.
 */
public class SignOutCallback extends SettingCallback<ApiResponse> {
  public SignOutCallback(Context context, SettingActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    signOut();
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    signOut();
  }
}
