/*
 * Records one billing-library Purchase together with its order, package, product, user and extra
 * ids, its kind as an ItemType ordinal, and a retry count. It is a plain mutable bean whose public
 * fields have matching getters and setters.
 */
package com.quabeto.talklife.model;

import com.android.billingclient.api.Purchase;

public class PurchasedItem {
    public String orderId;
    public String packageId;
    public String productId;
    public Purchase purchase;
    public String userID;
    public String extraId;
    /**
     * Holds a position in ItemType rather than the enum itself: CARD is 0 and PREMIUM_GROUP is 7,
     * so a stored value maps back through ItemType.values()[itemType].
     */
    public int itemType = ItemType.CARD.ordinal();
    /**
     * Starts at zero, and nothing in this class increments it; only setNumRetry changes it.
     */
    public int numRetry = 0;

    /**
     * Item types are stored by position, so the order of these constants matters. Inserting one
     * ahead of SUBSCRIBE would shift SUBSCRIBE from 4 to 5 and misread values already stored.
     */
    public enum ItemType {
        CARD,
        REMOVE_ADS,
        BOOST_POST,
        HIGHLIGHT,
        SUBSCRIBE,
        GIF_SUB,
        GIFT_SUB_SPECIFIC_USER,
        PREMIUM_GROUP
    }

    public String getExtraId() {
        return extraId;
    }

    public int getItemType() {
        return itemType;
    }

    public int getNumRetry() {
        return numRetry;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getProductId() {
        return productId;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public String getUserID() {
        return userID;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNumRetry(int numRetry) {
        this.numRetry = numRetry;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
