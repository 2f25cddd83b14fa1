/*
 * Pairs a user id with an uploading flag for Firestore; the annotated accessors keep the flag
 * under the key "isUploading" rather than "uploading".
 */
package com.quabeto.talklife.firebasechat.core.models;

import com.google.firebase.firestore.PropertyName;

public class FBUploadingStatus {
    public boolean isUploading;
    public String userId;

    public String getUserId() {
        return userId;
    }

    @PropertyName("isUploading")
    public boolean isUploading() {
        return isUploading;
    }

    @PropertyName("isUploading")
    public void setUploading( boolean uploading ) {
        isUploading = uploading;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }
}
