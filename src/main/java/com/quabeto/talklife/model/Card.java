/*
 * Describes a purchasable card or bundle read from JSON: name, thumbnail and image URLs, package
 * id, price, Android product id, description, and free, bundle and purchased flags. A bundle lists
 * its contents in items, which holds Card objects of this same type, so the structure can nest to
 * any depth. items is null when its key is absent. Price stays a string and is never parsed here.
 * isBlur is client-side only, with no SerializedName.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card {

  @SerializedName("Name")
  public String name;

  @SerializedName("ThumbnailUrl")
  public String thumbnailUrl;

  @SerializedName("PackageId")
  public String packageId;

  @SerializedName("Price")
  public String price;

  /**
   * Stored separately from packageId; the two strings are independent and nothing here links them.
   */
  @SerializedName("ProductIdAndroid")
  public String productIdAndroid;

  @SerializedName("IsFree")
  public boolean isFree;

  @SerializedName("Description")
  public String description;

  @SerializedName("ImageUrl")
  public String imageUrl;

  /**
   * Not mapped from a key, so it keeps its default false until setBlur is called.
   */
  public boolean isBlur;

  /**
   * Recursive list of Card, so any traversal must handle a null items list at every level.
   */
  @SerializedName("Items")
  public List<Card> items;

  /**
   * isBundle and items are independent fields; nothing here requires items to be non-empty when
   * isBundle is true.
   */
  @SerializedName("IsBundle")
  public boolean isBundle;

  @SerializedName("IsPurchased")
  public boolean isPurchased;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPackageId() {
    return packageId;
  }

  public void setPackageId(String packageId) {
    this.packageId = packageId;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getProductIdAndroid() {
    return productIdAndroid;
  }

  public void setProductIdAndroid(String productIdAndroid) {
    this.productIdAndroid = productIdAndroid;
  }

  public boolean isFree() {
    return isFree;
  }

  public void setFree(boolean free) {
    isFree = free;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public boolean isBlur() {
    return isBlur;
  }

  public void setBlur(boolean blur) {
    isBlur = blur;
  }

  public List<Card> getItems() {
    return items;
  }

  public void setItems(List<Card> items) {
    this.items = items;
  }

  public boolean isBundle() {
    return isBundle;
  }

  public void setBundle(boolean bundle) {
    isBundle = bundle;
  }

  public boolean isPurchased() {
    return isPurchased;
  }

  public void setPurchased(boolean purchased) {
    isPurchased = purchased;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }
}
