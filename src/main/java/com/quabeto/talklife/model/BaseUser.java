/*
 * Holds three user identity fields read from UserId, Username and AvatarPath. The Java property
 * for Username is userName, so its getter and setter use a capital N.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class BaseUser {

    @SerializedName("UserId")
    public String userId;

    @SerializedName("Username")
    public String userName;

    @SerializedName("AvatarPath")
    public String avatarPath;

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
