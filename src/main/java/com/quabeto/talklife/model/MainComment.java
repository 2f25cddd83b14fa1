package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

/**
 * comment model for main comment
 */
public class MainComment extends BaseComment {

    /**
     * if the animated reaction id is provided, means it is an emoji reaction comment.
     */
    public Long getAnimationReactionId() {
        return mAnimationReactionId;
    }

    /**
     * Any non-null id, including 0, marks an emoji reaction comment; null marks an ordinary one.
     */
    public boolean isEmojiReactionComment(){
        return mAnimationReactionId != null;
    }

    public void setAnimationReactionId(Long animationReactionId) {
        mAnimationReactionId = animationReactionId;
    }

    @SerializedName("AnimatedReactionId")
    public Long mAnimationReactionId;
}
