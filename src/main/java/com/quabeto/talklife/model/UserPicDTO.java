/*
 * Holds one picture entry mapped from JSON by Gson, with the GalleryPath key stored in path.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class UserPicDTO {
    @SerializedName("Id")
    public String id;

    @SerializedName("GalleryPath")
    public String path;

    /**
     * Order is a string, so sorting by it compares text: "10" sorts before "2".
     */
    @SerializedName("Order")
    public String order;

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getPath() {
        return path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
