/*
 * Carries a minimal user summary, an avatar path and a display name, mapped from JSON by Gson and
 * Serializable so it can travel inside a QuestionDTO.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleUserDTO implements Serializable {
    @SerializedName("AvatarPath")
    public String avatarPath;
    @SerializedName("DisplayName")
    public String displayName;

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
