/*
 * Holds, through Gson key names, the id of an answer together with the list of sub-comments
 * replying to it; plain getters and setters expose both fields.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RepliesByAnswerIdDTO {
    @SerializedName("AnswerId")
    public String answerId;
    @SerializedName("Replies")
    public List<SubComment> replies;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public List<SubComment> getReplies() {
        return replies;
    }

    public void setReplies(List<SubComment> replies) {
        this.replies = replies;
    }
}
