package com.quabeto.talklife.model;

import f.j.f.r.b;

public class SubComment extends BaseComment {
    /**
     * Bound to the AnswerId key, the same key as RepliesByAnswerIdDTO.answerId.
     */
    @b("AnswerId")
    public String mainCommentId;

    public String getMainCommentId() {
        return mainCommentId;
    }

    public void setMainCommentId(String mainCommentId) {
        this.mainCommentId = mainCommentId;
    }
}
