/*
 * Hosts XmasCardFragment for making a card for another user, and runs the in-app purchase of a
 * card for it. The recipient's id, name and avatar come from intent extras and are kept in a Users
 * object only when an id is given. The fragment reads and writes the shared card, user and
 * purchase state through this activity and calls buyCard. buyCard begins the transaction on the
 * server, then on a successful store purchase saves a PurchasedItem locally and completes the
 * transaction on the server with the caller's callback.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.Card;
import com.quabeto.talklife.model.PurchasedItem;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.network.ApiCallback;
import app.common.core.network.CardResponse;
import app.common.core.network.PostRepository;
import app.common.core.base.AlertDialogData;
import app.common.core.base.BaseActivity;
import app.talk.core.fragment.XmasCardFragment;
import app.talk.core.helper.CardPurchaseCallback;
import app.talk.core.helper.InAppPaymentUtils;
import app.common.core.manager.SessionManager;
import app.common.core.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CreateXmasCardActivity extends BaseActivity {

    // UI elements
    public ImageButton backButton;
    public FontableTextView titleView;
    public ImageButton closeButton;

    /**
     * Card currently chosen in the fragment. It is set through setCard and may be null.
     */
    public Card card;
    /**
     * Recipient built from intent extras. It stays null when no user id was passed.
     */
    public Users user;
    /**
     * Set true when buyCard starts a purchase for a signed-in user.
     */
    public boolean isPurchasing = false;
    public String pendingUserName;

    @Override
    public void onBaseEvent() {

    }
    //region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("CreateXmasCardActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_xmas_card);
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.ftv_title);
        closeButton = findViewById(R.id.ib_close);

        String paramUserId = getIntent().getStringExtra("talklife.intent.user_id");
        String cardSendTo = getIntent().getStringExtra("talklife.intent.user_name");
        String paramUserAvatarPath = getIntent().getStringExtra("talklife.intent.user_avatar");

        // Without a user id no recipient is built, and the name and avatar extras are ignored.
        if (paramUserId != null) {
            user = new Users();
            user.setId(paramUserId);
            user.setAvatarPath(paramUserAvatarPath);
            user.setUserName(cardSendTo);
        }

        // The card fragment is the screen's only content and is shown as soon as the layout is
        // set.
        showFragment(new XmasCardFragment(), false, false);

        closeButton.setOnTouchListener((v, event) -> {
            ViewUtils.applyTouchEffect(closeButton, event);
            // Returning false leaves the touch unconsumed, so the press effect is drawn and click
            // listeners such as the back button's still fire.
            return false;
        });
        backButton.setOnTouchListener((v, event) -> {
            ViewUtils.applyTouchEffect(backButton, event);
            return false;
        });

        backButton.setOnClickListener(v -> onBackPressed());

        myTrace.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    //region event, action
    public void setCard(Card card) {
        this.card = card;

        // A null card just clears the field and skips image loading.
        if (card == null) return;

        // Loading of the card image starts as soon as the card is set. All four listener methods
        // are empty, so nothing here uses the result.
        ImageLoader.getInstance().loadImage(card.getImageUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }


    public void onBackClicked(View view) {
        onBackPressed();
    }

    public void onCloseClicked(View view) {
        finish();
    }

    public void onCancelClicked(View view) {
        finish();
    }

    /**
     * Back goes through onBackPressed, while close, cancel and done all simply finish the
     * activity.
     */
    public void onDoneClicked(View view) {
        finish();
    }

    /**
     * Buys a card package through the store. Nothing happens without a signed-in user. The
     * caller's apiCallback receives only the server completion result, and store errors are
     * reported here with dialogs.
     */
    public void buyCard(String productId, String packageId, ApiCallback<CardResponse> apiCallback) {

        Users currentUser = SessionManager.getInstance(this).getCurrentUser();
        if (currentUser != null) {
            isPurchasing = true;

            InAppPaymentUtils inAppPaymentUtils = InAppPaymentUtils.getInstance(this);
            InAppPaymentUtils.IapCallback buyCardIapCallback = (error, inAppBillingPurchase) -> {
                if (error == 0) {
                    timber.log.Timber.tag("CreateXmasCardActivity").d("Purchase successful.");

                    // add to PurchasedItem table
                    PurchasedItem purchasedItem = new PurchasedItem();
                    purchasedItem.setPurchase(inAppBillingPurchase);
                    purchasedItem.setUserID(currentUser.getId());
                    // PurchasedItem.ItemType.CARD
                    purchasedItem.setItemType(0);
                    // The record is keyed by package id rather than product id, and that package
                    // id is what the server is told about below.
                    purchasedItem.setPackageId(packageId);
                    purchasedItem.setOrderId(inAppBillingPurchase.getOrderId());
                    SessionManager.getInstance(this).savePurchasedItem(purchasedItem);

                    showLoading();
                    InAppPaymentUtils.getInstance(this).log("CreateXmasCardActivity buyCardItem productId " + productId + " success: begin call completeCardIAPTransaction, - purchase : " + inAppBillingPurchase.toString());

                    // The package id goes first with the second and third arguments null. The
                    // store's original JSON is sent as the receipt along with the order id, and
                    // the response goes to the caller's callback.
                    PostRepository.getInstance(this).completeIapTransaction(packageId, null, null, inAppBillingPurchase.getOriginalJson(), purchasedItem.getOrderId(), apiCallback);

                } else {
                    timber.log.Timber.tag("CreateXmasCardActivity").d("Error purchasing");
                    // A code of -100 means the server begin call failed. It is only logged and
                    // shows no dialog. Store codes such as 7 show an alert.
                    if (error == -100) {
                        InAppPaymentUtils.getInstance(this).log("CreateXmasCardActivity buyCardItem productId " + productId + " error: call beginIAPTransaction API error");
                    } else {
                        InAppPaymentUtils.getInstance(this).log("CreateXmasCardActivity buyCardItem productId " + productId + " error: responseCode: " + error);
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
            // The loading indicator is shown before the server begin call. The store purchase and
            // the callback above run only through CardPurchaseCallback.
            showLoading();
            inAppPaymentUtils.log("begin call beginIAPTransaction API buyCardItem productId " + productId);
            PostRepository.getInstance(inAppPaymentUtils.context).beginIapTransaction(null, productId, null,
                    new CardPurchaseCallback(inAppPaymentUtils, this, true, productId, this, buyCardIapCallback));
        }
    }
    //endregion
}
