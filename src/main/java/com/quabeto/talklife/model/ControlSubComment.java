/*
 * Bundles a control action, the id of the main comment it acts on and a count of remaining
 * sub-comments into one mutable object, with public fields and matching accessors.
 */
package com.quabeto.talklife.model;

public class ControlSubComment {

    /**
     * Each constant carries a fixed int code: LOAD is 0, HIDE is 1 and OPEN is 2; value and
     * getValue() return the same code.
     */
    public enum ControlType{
        LOAD(0),
        HIDE(1),
        OPEN(2)
        ;

        public final int value;

        ControlType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public ControlType controlType;

    public String mainCommentId;

    public int remainingSubComment;

    /**
     * Stores the arguments as given, with no null or range checks, so controlType and
     * mainCommentId may be null and remainingSubComment may be negative.
     */
    public ControlSubComment(ControlType controlType, String mainCommentId, int remainingSubComment) {
        this.controlType = controlType;
        this.mainCommentId = mainCommentId;
        this.remainingSubComment = remainingSubComment;
    }

    public ControlType getControlType() {
        return controlType;
    }

    public String getMainCommentId() {
        return mainCommentId;
    }

    public int getRemainingSubComment() {
        return remainingSubComment;
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public void setMainCommentId(String mainCommentId) {
        this.mainCommentId = mainCommentId;
    }

    public void setRemainingSubComment(int remainingSubComment) {
        this.remainingSubComment = remainingSubComment;
    }
}
