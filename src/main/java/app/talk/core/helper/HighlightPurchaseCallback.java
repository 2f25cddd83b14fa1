package app.talk.core.helper;

import android.app.Activity;
import android.content.Context;

import app.core.main.manager.BillingCallback;

/** The server's answer to beginning a highlight's purchase: the store's purchase flow follows, or -100. */
public class HighlightPurchaseCallback extends BillingCallback {
  public HighlightPurchaseCallback(InAppPaymentUtils payments, Context context, boolean showLoading, Activity activity,
      String productId, InAppPaymentUtils.IapCallback callback) {
    super(payments, context, showLoading, activity, productId, callback);
  }
}
