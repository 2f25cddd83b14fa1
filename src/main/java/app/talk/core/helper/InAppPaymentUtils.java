package app.talk.core.helper;

import android.content.Context;

import app.core.main.manager.BillingManager;

/** The store's billing for the highlight and card screens: BillingManager under the name those screens use. */
public class InAppPaymentUtils extends BillingManager {
  private static InAppPaymentUtils instance;

  /** How a purchase ends: the store's code (0 bought, 7 already owned) or -100 when the server refused to begin. */
  public interface IapCallback extends BillingManager.PurchaseListener {
  }

  private InAppPaymentUtils(Context context) {
    super(context);
  }

  public static synchronized InAppPaymentUtils getInstance(Context context) {
    if (instance == null) {
      instance = new InAppPaymentUtils(context);
    }
    return instance;
  }
}
