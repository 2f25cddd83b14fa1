package com.quabeto.talklife.firebasechat.core.models;

import f.j.d.t.u_2;

/**
 * Fields default to false and null until set.
 */
public class FBUploadingStatus {
    public boolean isUploading;
    public String userId;

    public String getUserId() {
        return userId;
    }

    @u_2("isUploading")
    public boolean isUploading() {
        return isUploading;
    }

    @u_2("isUploading")
    public void setUploading( boolean uploading ) {
        isUploading = uploading;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }
}
