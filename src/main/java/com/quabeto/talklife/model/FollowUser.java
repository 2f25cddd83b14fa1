/*
 * Holds one follow entry as Gson binds it from the JSON keys AvatarPath, CreatedTimestamp, UserId
 * and Username, with plain getters and setters over public fields.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class FollowUser {
    @SerializedName("AvatarPath")
    public String avatarPath;

    /**
     * Kept as the raw string from the payload; nothing here parses it into a time value.
     */
    @SerializedName("CreatedTimestamp")
    public String createdTimestamp;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("Username")
    public String username;

    /**
     * Gson uses a no-argument constructor like this one, when one is present, to create instances
     * before filling their fields.
     */
    public FollowUser() {
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
