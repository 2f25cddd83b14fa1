/*
 * Records one received gift with the sender's id, name and avatar, the gift's name and image URL,
 * and a timestamp string, all bound from JSON keys through Gson.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftDTO implements Serializable {
    /**
     * Fixes the Java serialization identity: changing this number makes previously serialized
     * instances fail to deserialize with InvalidClassException, while keeping it tolerates
     * compatible field changes.
     */
    public static final long serialVersionUID = 4370908663346786875L;

    @SerializedName("AvatarPath")
    public String avatarPath;

    /**
     * Stored as the raw string received; no parsing or format check happens here.
     */
    @SerializedName("CreatedTimestamp")
    public String createdTimestamp;

    @SerializedName("GiftImageUrl")
    public String giftImageUrl;

    @SerializedName("GiftName")
    public String giftName;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("Username")
    public String username;

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getGiftImageUrl() {
        return giftImageUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
