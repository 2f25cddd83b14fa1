package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

/**
 * A profile cover image that the user can choose.
 */
public class Cover {
    @SerializedName("Id")
    public String id;
    @SerializedName("ImageUrl")
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
