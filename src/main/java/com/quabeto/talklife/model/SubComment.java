/*
 * Extends BaseComment with the id of the answer it replies to, read from the JSON key AnswerId
 * into mainCommentId.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class SubComment extends BaseComment {
    @SerializedName("AnswerId")
    public String mainCommentId;

    public String getMainCommentId() {
        return mainCommentId;
    }

    public void setMainCommentId(String mainCommentId) {
        this.mainCommentId = mainCommentId;
    }
}
