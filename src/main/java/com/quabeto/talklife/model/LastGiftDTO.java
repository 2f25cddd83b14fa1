package com.quabeto.talklife.model;

import f.j.f.r.b;

import java.io.Serializable;

/**
 * Serializable holder for a single avatar path; null until set.
 */
public class LastGiftDTO implements Serializable {
    @b("AvatarPathGift")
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
