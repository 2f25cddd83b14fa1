package com.quabeto.talklife.model;

import f.j.f.r.b;

/**
 * Plain holder. createdTimestamp is kept as the raw string, with no parsing or format check here.
 */
public class FollowUser {
    @b("AvatarPath")
    public String avatarPath;

    @b("CreatedTimestamp")
    public String createdTimestamp;

    @b("UserId")
    public String userId;

    @b("Username")
    public String username;

    /**
     * All fields stay null until set.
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
