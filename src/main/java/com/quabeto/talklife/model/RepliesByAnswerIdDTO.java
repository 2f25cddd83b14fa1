package com.quabeto.talklife.model;

import f.j.f.r.b;

import java.util.List;

/**
 * Groups replies under one AnswerId. SubComment.mainCommentId carries the same AnswerId key.
 */
public class RepliesByAnswerIdDTO {
    @b("AnswerId")
    public String answerId;
    @b("Replies")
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
