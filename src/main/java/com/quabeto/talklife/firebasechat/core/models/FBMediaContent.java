/*
 * Describes media attached to a message: remote and thumbnail URLs, extra data, pixel size and a
 * nudity flag, all stored in Firestore, plus a local image reference that exists only in the app.
 */
package com.quabeto.talklife.firebasechat.core.models;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;

public class FBMediaContent implements Serializable {
    @Exclude
    public String localImage;
    public String url;
    public String thumbnailUrl;
    public String extraData;
    /**
     * Width and height stay 0 when a document lacks them.
     */
    public int width;
    public int height;
    public boolean isNudity;

    public String getExtraData() {
        return extraData;
    }

    public int getHeight() {
        return height;
    }

    @Exclude
    public String getLocalImage() {
        return localImage;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Keeps the key "isNudity" for both accessors instead of the bean-derived "nudity".
     */
    @PropertyName("isNudity")
    public boolean isNudity() {
        return isNudity;
    }

    public void setExtraData( String extraData ) {
        this.extraData = extraData;
    }

    public void setHeight( int height ) {
        this.height = height;
    }

    @Exclude
    public void setLocalImage( String localImage ) {
        this.localImage = localImage;
    }

    @PropertyName("isNudity")
    public void setNudity( boolean nudity ) {
        isNudity = nudity;
    }

    public void setThumbnailUrl( String thumbnailUrl ) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUrl( String url ) {
        this.url = url;
    }

    public void setWidth( int width ) {
        this.width = width;
    }
}
