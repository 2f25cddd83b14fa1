/*
 * Runs after the server call that comes before a purchase. On success it passes the activity,
 * product id and listener to BillingManager.purchase, which starts the store flow. On error the
 * listener receives -100 and no purchase.
 */
package app.core.main.manager;

import android.app.Activity;
import android.content.Context;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The server's answer to beginning a purchase: the store's purchase flow starts, or -100 is reported. */
public class BillingCallback extends ApiCallback<ApiResponse> {
  public final BillingManager billingManager;
  public final Activity activity;
  public final String productId;
  public final BillingManager.PurchaseListener listener;

  public BillingCallback(BillingManager billingManager, Context context, boolean showLoading, Activity activity,
      String productId, BillingManager.PurchaseListener listener) {
    super(context, showLoading);
    this.billingManager = billingManager;
    this.activity = activity;
    this.productId = productId;
    this.listener = listener;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    billingManager.purchase(activity, productId, listener);
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    // statusCode and errorResponse are not passed on, so the listener cannot tell one server
    // failure from another.
    listener.onPurchaseResult(-100, null);
  }
}
