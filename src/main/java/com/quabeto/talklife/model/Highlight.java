/*
 * Describes a highlight entry, with its kind, text, image, lifetime, coming-soon time and payment
 * package, bound by Gson from capitalized JSON keys. price is the one field without a key mapping
 * and has its own getter and setter.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Highlight implements Serializable {
    @SerializedName("Type")
    public int type;

    @SerializedName("Name")
    public String name;

    @SerializedName("Description")
    public String description;

    @SerializedName("ImageUrl")
    public String imageUrl;

    /**
     * The LifeTime key fills timeLife; both it and ComingSoonTime stay strings, with no parsing
     * here.
     */
    @SerializedName("LifeTime")
    public String timeLife;

    @SerializedName("ComingSoonTime")
    public String comingSoonTime;

    @SerializedName("PaymentPackageId")
    public int packageId;

    @SerializedName("ProductIdAndroid")
    public String productIdAndroid;

    public String price;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTimeLife() {
        return timeLife;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getProductIdAndroid() {
        return productIdAndroid;
    }

    public String getPrice() {
        return price;
    }

    public String getComingSoonTime() {
        return comingSoonTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTimeLife(String timeLife) {
        this.timeLife = timeLife;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setProductIdAndroid(String productIdAndroid) {
        this.productIdAndroid = productIdAndroid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setComingSoonTime(String comingSoonTime) {
        this.comingSoonTime = comingSoonTime;
    }

    /**
     * Ordinals follow declaration order and match the numbers in the trailing comments, 0 for
     * NotPaidYet through 4 for HeroPin; inserting or reordering constants shifts them, while the
     * int type field holds plain numbers.
     */
    public enum EHighlightType {
        NotPaidYet,  // = 0
        Paid, // = 1
        Free, // = 2
        CommingSoon,// = 3
        HeroPin,// = 4
    }

}
