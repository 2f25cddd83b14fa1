package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;

import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The answer to deleting the account: once deleted, the device is signed out. */
public class DeleteAccountCallback extends SettingCallback<ApiResponse> {
  public DeleteAccountCallback(Context context, SettingActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    signOut();
  }
}
