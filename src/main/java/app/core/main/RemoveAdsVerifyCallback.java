/*
 * Any successful answer leads to removeAds, whatever the ApiResponse holds.
 * CompletePurchaseCallback takes the same step after a completed purchase.
 */
package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;

import java.util.ArrayList;

import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The answer to restoring the remove-ads purchase: ads go. */
public class RemoveAdsVerifyCallback extends SettingCallback<ApiResponse> {
  public RemoveAdsVerifyCallback(Context context, SettingActivity activity, boolean showLoading, ArrayList<String> receipts) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    removeAds();
  }
}
