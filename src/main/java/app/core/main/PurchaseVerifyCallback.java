package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;

import java.util.List;

import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The answer to restoring every purchase: the user is fetched again with what the server now grants. */
public class PurchaseVerifyCallback extends SettingCallback<ApiResponse> {
  public PurchaseVerifyCallback(Context context, SettingActivity activity, boolean showLoading, List<String> receipts) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    SettingActivity.fetchUserProfile(activity);
  }
}
