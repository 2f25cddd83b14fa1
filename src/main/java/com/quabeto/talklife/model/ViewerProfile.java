package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

/**
 * A profile that the signed-in user viewed, as listed on the empty search screen.
 */
public class ViewerProfile {
    @SerializedName("UserId")
    public String userId;
    @SerializedName("Username")
    public String username;
    @SerializedName("AvatarPath")
    public String avatarPath;
    @SerializedName("IsShadowBanning")
    public boolean shadowBanning;

    public String getUserId() {
        return userId;
    }

    public boolean isShadowBanning() {
        return shadowBanning;
    }
}
