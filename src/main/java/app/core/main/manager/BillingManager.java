/*
 * Wraps the Play Billing client as one shared instance built on the application context. Every
 * store request goes through whenConnected. It runs the request at once if the client is ready, or
 * after a new connection succeeds, and otherwise passes the setup result to a failure path.
 * purchase stores its listener, looks up the product and launches the flow. The store's final
 * answer arrives later in onPurchasesUpdated, which forwards it to that stored listener. Only one
 * purchase listener is held at a time, so a second purchase replaces the first one's listener.
 */
package app.core.main.manager;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * The Play store's billing: purchase history and the purchase flow, each once the store is connected.
 * Where the store cannot be reached its answer code is passed on, so nothing is bought.
 */
public class BillingManager implements PurchasesUpdatedListener {
  private static BillingManager instance;
  public final Context context;
  public final BillingClient billingClient;
  /** Hears the purchase under way until the store reports one. */
  private PurchaseListener purchaseListener;

  /** responseCode is the store's (0 bought), or -100 when the server refused to begin; purchase is null unless bought. */
  public interface PurchaseListener {
    void onPurchaseResult(int responseCode, Purchase purchase);
  }

  private interface Failure {
    void onFailure(BillingResult result);
  }

  protected BillingManager(Context context) {
    // The application context is kept so that the shared instance holds no activity.
    this.context = context.getApplicationContext();
    billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build();
  }

  public static synchronized BillingManager getInstance(Context context) {
    if (instance == null) {
      instance = new BillingManager(context);
    }
    return instance;
  }

  public void log(String message) {
    Timber.tag("BillingManager").d(message);
  }

  private void whenConnected(Runnable request, Failure failure) {
    if (billingClient.isReady()) {
      request.run();
      return;
    }
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingResponseCode.OK) {
          request.run();
        } else {
          log("billing unavailable: " + result.getResponseCode() + " " + result.getDebugMessage());
          failure.onFailure(result);
        }
      }

      // A disconnection is ignored; the next call finds isReady false and reconnects through
      // whenConnected.
      @Override
      public void onBillingServiceDisconnected() {
      }
    });
  }

  /** The in-app purchases ever made. */
  public void queryPurchases(PurchaseHistoryResponseListener listener) {
    // When the connection fails, the listener gets the setup result and a null history, so it must
    // handle a null list.
    whenConnected(() -> billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, listener),
        result -> listener.onPurchaseHistoryResponse(result, null));
  }

  /** Starts the store's purchase flow for the product; listener hears how it ends. */
  public void purchase(Activity activity, String productId, PurchaseListener listener) {
    // The listener is stored before the lookup so that onPurchasesUpdated can reach it once the
    // flow ends; it replaces any earlier purchase's listener.
    purchaseListener = listener;
    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
        .setType(BillingClient.SkuType.INAPP).build();
    whenConnected(() -> billingClient.querySkuDetailsAsync(params, (result, details) -> {
      if (result.getResponseCode() != BillingResponseCode.OK) {
        listener.onPurchaseResult(result.getResponseCode(), null);
      } else if (details == null || details.isEmpty()) {
        listener.onPurchaseResult(BillingResponseCode.ITEM_UNAVAILABLE, null);
      } else {
        BillingResult launched = billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
        // A failed launch is reported here. A successful one reports nothing now, because the
        // result arrives later through onPurchasesUpdated.
        if (launched.getResponseCode() != BillingResponseCode.OK) {
          listener.onPurchaseResult(launched.getResponseCode(), null);
        }
      }
    }), result -> listener.onPurchaseResult(result.getResponseCode(), null));
  }

  @Override
  public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
    PurchaseListener listener = purchaseListener;
    // With no purchase under way, the update is dropped.
    if (listener == null) {
      return;
    }
    if (result.getResponseCode() == BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
      // The listener is cleared only after a successful purchase. After a cancellation or an error
      // it stays set, so a later update still reaches it. Only the first purchase in the list is
      // passed on.
      purchaseListener = null;
      listener.onPurchaseResult(BillingResponseCode.OK, purchases.get(0));
    } else {
      listener.onPurchaseResult(result.getResponseCode(), null);
    }
  }
}
