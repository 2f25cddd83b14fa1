/*
 * Holds a single avatar path bound by Gson from the AvatarPathGift key, with a no-argument
 * constructor, getter and setter, and is Serializable.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LastGiftDTO implements Serializable {
    @SerializedName("AvatarPathGift")
    public String avatarPathGift;

    public LastGiftDTO() {
    }

    public String getAvatarPathGift() {
        return avatarPathGift;
    }

    public void setAvatarPathGift(String avatarPathGift) {
        this.avatarPathGift = avatarPathGift;
    }

}
