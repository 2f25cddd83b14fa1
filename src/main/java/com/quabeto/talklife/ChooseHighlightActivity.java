/*
 * Lists highlights fetched from the server and hands the one the user picks back to the calling
 * activity as the result. Loading clears the shared highlights list, which the adapter was built
 * on, and then enqueues a getHighlights request whose LoadHighlightsCallback receives the
 * response. A click is routed by highlight type: types 1 and 2 are returned at once, type 4 opens
 * a dialog and reloads the list, and any other type starts a paid purchase. That purchase runs in
 * a fixed order: the server transaction is begun, the store result is recorded locally as a
 * PurchasedItem, and then the transaction is completed on the server. Restore reads the store
 * purchase history and posts the receipts for highlight products to the server.
 */
package com.quabeto.talklife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.Highlight;
import com.quabeto.talklife.model.PurchasedItem;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.talk.core.CompleteHighlightPurchaseCallback;
import app.talk.core.LoadHighlightsCallback;
import app.talk.core.RestoreHighlightCallback;
import app.talk.core.adapter.HighlightAdapter;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.HighlightsResponse;
import app.common.core.network.PostRepository;
import app.common.core.base.AlertDialogData;
import app.common.core.base.BaseActivity;
import app.talk.core.helper.DialogManager;
import app.talk.core.helper.HighlightPurchaseCallback;
import app.talk.core.helper.InAppPaymentUtils;
import app.common.core.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONObject;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ChooseHighlightActivity extends BaseActivity {

    // UI elements
    public FontableTextView cancelView;
    public FontableTextView restoreView;
    public RecyclerView recyclerView;
    public FontableTextView titleView;

    /**
     * This same list object is handed to HighlightAdapter in onCreate, so it is final and only
     * ever cleared or refilled in place, never replaced.
     */
    public final List<Highlight> highlights = new ArrayList<>();
    public HighlightAdapter adapter;

    @Override
    public void onBaseEvent() {

    }

    //region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace is started before super.onCreate and stopped on the method's last line, so it
        // times the whole screen setup, including the first loadHighlights request being enqueued.
        Trace myTrace = FirebasePerformance.startTrace("ChooseHighlightActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_highlight);
        titleView = findViewById(R.id.ftv_title);
        recyclerView = findViewById(R.id.rv_highlight);
        cancelView = findViewById(R.id.ftv_cancel);
        restoreView = findViewById(R.id.ftv_restore_purchase);

        // OR-ing the flag into the current paint flags adds the underline and keeps whatever flags
        // the view already had.
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        adapter = new HighlightAdapter(highlights, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // This must come after the adapter is created, because loadHighlights calls
        // adapter.notifyDataSetChanged and would fail on a null adapter.
        loadHighlights();

        cancelView.setOnClickListener(view -> {
            // A cancelled result carries no intent, so the caller gets no highlight back.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        // Picked highlights are routed by type. Example: type 2 goes down the first branch and is
        // returned at once, type 4 opens the hero pin dialog, and a type 3 highlight falls through
        // to the in-app purchase branch.
        adapter.onHighlightClickListener = highlight -> {
            // highlight types: 1 = Paid, 2 = Free, 4 = HeroPin
            if (highlight.getType() == 1 || highlight.getType() == 2) {
                Intent intent = new Intent();
                // This extra key is the same one returnHighlight uses, so a caller reads both
                // paths the same way.
                intent.putExtra("talklife.intent.tl.highlight.url", highlight);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            else if (highlight.getType() == 4) {
                // The list is reloaded once the hero pin dialog reports back, so the screen shows
                // the highlights as the server returns them after the dialog.
                DialogManager.getInstance().showHeroPinDialog(this, dialog -> loadHighlights());
            }
            else {
                // IAP
                Users currentUser = SessionManager.getInstance(this).getCurrentUser();
                // With no signed-in user the click does nothing: no loading indicator and no
                // purchase.
                if (currentUser != null) {
                    InAppPaymentUtils inAppPaymentUtils = InAppPaymentUtils.getInstance(this);
                    String productId = highlight.getProductIdAndroid();
                    // This callback is not called here. It is handed to HighlightPurchaseCallback
                    // below, so it runs only when that callback calls it after the server has
                    // begun the transaction.
                    InAppPaymentUtils.IapCallback buyCardIapCallback = (error, inAppBillingPurchase) -> {
                        // An error code of 0 means the store purchase went through. Any other
                        // value goes to the error branch.
                        if (error == 0) {
                            timber.log.Timber.tag("ChooseHighlightActivity").d("Purchase successful.");
                            // add to PurchasedItem table
                            PurchasedItem purchasedItem = new PurchasedItem();
                            // The purchase is saved locally before the server is told, so a record
                            // of it exists even if the completion request below fails.
                            purchasedItem.setPurchase(inAppBillingPurchase);
                            purchasedItem.setUserID(currentUser.getId());
                            // PurchasedItem.ItemType.HIGHLIGHT
                            purchasedItem.setItemType(3);
                            purchasedItem.setProductId(highlight.getProductIdAndroid());
                            purchasedItem.setOrderId(inAppBillingPurchase.getOrderId());
                            SessionManager.getInstance(this).savePurchasedItem(purchasedItem);
                            showLoading();
                            InAppPaymentUtils.getInstance(this).log("ChooseHighlightActivity buyHighLightItem productId " + highlight.getProductIdAndroid() + " success: begin call completeCardIAPTransaction, - purchase : " + inAppBillingPurchase.toString());

                            // The highlight's product id goes in the second argument with the
                            // first and third left null. The store's original JSON is sent as the
                            // receipt, along with the order id. The callback is given the
                            // highlight and the purchase.
                            PostRepository.getInstance(this).completeIapTransaction(null,
                                    highlight.getProductIdAndroid(),
                                    null,
                                    inAppBillingPurchase.getOriginalJson(),
                                    purchasedItem.getOrderId(),
                                    new CompleteHighlightPurchaseCallback(this,this, true, highlight, inAppBillingPurchase));
                        } else {
                            timber.log.Timber.tag("ChooseHighlightActivity").d("Error purchasing");
                            // A code of -100 means the server begin call failed. That case is only
                            // logged and shows no dialog, unlike store error codes.
                            if (error == -100) {
                                InAppPaymentUtils.getInstance(this).log("ChooseHighlightActivity buyHighLightItem productId " + highlight.getProductIdAndroid() + " error: call beginIAPTransaction API error");
                            } else {
                                InAppPaymentUtils.getInstance(this).log("ChooseHighlightActivity buyHighLightItem productId " + highlight.getProductIdAndroid() + " error: responseCode: " + error);
                                // 7: item already owned
                                if (error == 7) {
                                    showAlertDialog(new AlertDialogData(
                                            "Error",
                                            getResources().getString(R.string.iap_item_already_purchased),
                                            getString(R.string.str_ok),
                                            null,
                                            null));
                                } else {
                                    showAlertDialog(new AlertDialogData(
                                            "Error",
                                            getString(R.string.iap_error_purchase),
                                            getString(R.string.str_ok),
                                            null,
                                            null));
                                }
                            }
                        }
                    };
                    // The loading indicator is shown before the server begin call, and the store
                    // purchase starts only from HighlightPurchaseCallback.
                    showLoading();
                    inAppPaymentUtils.log("begin call beginIAPTransaction API buyHighLightItem productId " + productId);
                    PostRepository.getInstance(inAppPaymentUtils.context).beginIapTransaction(null, productId, null,
                            new HighlightPurchaseCallback(inAppPaymentUtils, this, true, this, productId, buyCardIapCallback));
                }
            }
        };

        restoreView.setOnClickListener(view -> {
            showLoading();
            InAppPaymentUtils.getInstance(this).log("ChooseHighlightActivity call restore");
            // Response code 0 means the query succeeded. Only purchases whose product contains
            // "_highlight" are kept, and their original JSON is sent as receipt data.
            InAppPaymentUtils.getInstance(this).queryPurchases((billingResult, list) -> {
                // On a non-zero code the failure is only logged and the indicator hidden. The user
                // sees no dialog in that case.
                int responseCode = billingResult.getResponseCode();
                if (responseCode != 0) {
                    timber.log.Timber.tag("ChooseHighlightActivity").d("Failed to query inventory");
                    InAppPaymentUtils.getInstance(this).log("ChooseHighlightActivity can not get purchased Items error " + billingResult.getDebugMessage());
                    hideLoading();

                } else {
                    timber.log.Timber.tag("ChooseHighlightActivity").d("Query inventory was successful.");
                    ArrayList<String> receiptDataList = new ArrayList<>();
                    for (com.android.billingclient.api.PurchaseHistoryRecord p : list) {
                        // Only the first SKU of each history record is checked. Example: a record
                        // whose first SKU is gold_highlight is kept, while one whose first SKU is
                        // xmas_card is skipped.
                        if (p.getSkus().get(0).contains("_highlight")) receiptDataList.add(p.getOriginalJson());
                    }

                    // When at least one highlight receipt was found, all of them go to the server
                    // in one restore call. Otherwise the user is told nothing was found to
                    // restore.
                    if (receiptDataList.size() > 0) {
                        // post restore receiptionData to API
                        PostRepository.getInstance(this).restoreTransactions(receiptDataList, new RestoreHighlightCallback(this,this, true, receiptDataList));
                    } else {
                        // no receipt data return
                        InAppPaymentUtils.getInstance(this).log("ChooseHighlightActivity receiptionData is empty, do nothing");
                        hideLoading();
                        showAlertDialog(new AlertDialogData(
                                "Error",
                                getString(R.string.iap_no_purchase),
                                getString(R.string.str_ok),
                                null,
                                null));
                    }
                }
            });
        });

        myTrace.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    //region private methods
    public void loadHighlights() {

        // The old rows are removed and the adapter notified before the request, so stale
        // highlights are not shown while the new list loads.
        highlights.clear();
        adapter.notifyDataSetChanged();

        showLoading();
        // call API
        PostRepository postRepository = PostRepository.getInstance(this);
        LoadHighlightsCallback callback = new LoadHighlightsCallback(this, this, true);
        // With no signed-in user no request is sent. The list stays empty after the clear above.
        if (SessionManager.getInstance(postRepository.context).getCurrentUser() != null) {
            // JSON request body
            RequestBody requestBody = RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
            ApiService apiService = ApiClient.getInstance(postRepository.context).getService();
            if (requestBody != null) {
                Call<HighlightsResponse> call = apiService.getHighlights(requestBody);
                // The call is registered with the repository together with its callback before it
                // is enqueued, so the repository holds it for as long as the request is in flight.
                postRepository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }

    /**
     * Static form of the direct-return path used for types 1 and 2: same extra key, RESULT_OK, and
     * then the activity finishes.
     */
    public static void returnHighlight(ChooseHighlightActivity chooseHighlightActivity, Highlight highlight) {
        Intent intent = new Intent();
        intent.putExtra("talklife.intent.tl.highlight.url", highlight);
        chooseHighlightActivity.setResult(Activity.RESULT_OK, intent);
        chooseHighlightActivity.finish();
    }
    //endregion
}
