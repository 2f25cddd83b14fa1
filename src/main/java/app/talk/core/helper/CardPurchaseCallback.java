package app.talk.core.helper;

import android.app.Activity;
import android.content.Context;

import app.core.main.manager.BillingCallback;

/** The server's answer to beginning a card package's purchase: the store's purchase flow follows, or -100. */
public class CardPurchaseCallback extends BillingCallback {
  public CardPurchaseCallback(InAppPaymentUtils payments, Context context, boolean showLoading, String productId,
      Activity activity, InAppPaymentUtils.IapCallback callback) {
    super(payments, context, showLoading, activity, productId, callback);
  }
}
