package com.quabeto.talklife.model;

import f.j.f.r.b;

import java.io.Serializable;

public class GiftDTO implements Serializable {
    /**
     * Fixed so Java serialization keeps reading instances written earlier. Changing this number
     * always breaks that, and so do incompatible field changes.
     */
    public static final long serialVersionUID = 4370908663346786875L;

    @b("AvatarPath")
    public String avatarPath;

    /**
     * Raw timestamp text; it is not parsed here.
     */
    @b("CreatedTimestamp")
    public String createdTimestamp;

    @b("GiftImageUrl")
    public String giftImageUrl;

    @b("GiftName")
    public String giftName;

    @b("UserId")
    public String userId;

    @b("Username")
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
