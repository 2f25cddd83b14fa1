/*
 * Holds an unsent comment: its text, creation time, the question and comment ids it belongs to,
 * the tagged users and a curtag index. Every field is public and also reachable through plain
 * getters and setters.
 */
package com.quabeto.talklife.model;

import java.util.ArrayList;

public class DraftComment {
    public String content;

    public long createdAt;

    /**
     * Starts as an empty list, but the full constructor and setUserTags replace it with the
     * caller's list reference, which may be null.
     */
    public ArrayList<UserTag> userTags = new ArrayList<>();

    /**
     * Defaults to -1 until a constructor argument or setCurtag supplies another value.
     */
    public int curtag = -1;

    public String questionID;

    public String commentID;

    public DraftComment(){

    }

    public DraftComment(String commentID, String content, String questionID, long createdAt, ArrayList<UserTag> userTags, int curtag) {
        this.content = content;
        this.questionID = questionID;
        this.createdAt = createdAt;
        this.userTags = userTags;
        this.curtag = curtag;
        this.commentID = commentID;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurtag(int curtag) {
        this.curtag = curtag;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setUserTags(ArrayList<UserTag> userTags) {
        this.userTags = userTags;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getCurtag() {
        return curtag;
    }

    public String getQuestionID() {
        return questionID;
    }

    public ArrayList<UserTag> getUserTags() {
        return userTags;
    }
}
