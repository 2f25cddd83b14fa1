/*
 * Pairs an id string with a BaseComment; both are set together at construction and each can be
 * replaced afterward through its setter.
 */
package com.quabeto.talklife.model;

public class EditCommentInfo {

    public String id;
    public BaseComment comment;

    public EditCommentInfo(String id, BaseComment comment) {
        this.id = id;
        this.comment = comment;
    }

    public BaseComment getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public void setComment(BaseComment comment) {
        this.comment = comment;
    }

    public void setId(String id) {
        this.id = id;
    }
}
