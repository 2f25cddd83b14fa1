package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion that the main feed shows in a dialog.
 */
public class Promotion {
    @SerializedName("Title")
    public String title;
    @SerializedName("Description")
    public String description;
    @SerializedName("ImageUrl")
    public String imageUrl;
}
