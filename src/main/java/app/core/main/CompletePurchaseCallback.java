package app.core.main;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.quabeto.talklife.SettingActivity;

import app.common.core.network.CardResponse;
import retrofit2.Call;

/** The answer to completing the remove-ads purchase on the server: ads go for good. */
public class CompletePurchaseCallback extends SettingCallback<CardResponse> {
  public final Purchase purchase;

  public CompletePurchaseCallback(Context context, SettingActivity activity, boolean showLoading, Purchase purchase) {
    super(context, activity, showLoading);
    this.purchase = purchase;
  }

  @Override
  public void onSuccess(Call<CardResponse> call, CardResponse response) {
    removeAds();
  }
}
