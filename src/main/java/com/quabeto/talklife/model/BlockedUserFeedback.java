/*
 * Holds a blocked user's feedback record read from JSON: social id, email, an integer status,
 * reason, answer and remaining time. isFromWriteState carries no SerializedName and is set through
 * its setter. Because no field is transient, every field, including isFromWriteState, is kept when
 * the object is Java-serialized.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlockedUserFeedback implements Serializable {
    @SerializedName("SocialId")
    public String socialId;
    @SerializedName("Email")
    public String email;
    /**
     * Status is a bare int; this class defines no constants for its values, so their meaning is
     * left to callers.
     */
    @SerializedName("Status")
    public int status;
    @SerializedName("Reason")
    public String reason;
    @SerializedName("Answer")
    public String answer;
    /**
     * Remaining time is kept as a string, so any arithmetic on it requires parsing by the caller.
     */
    @SerializedName("RemainingTime")
    public String remainingTime;

    /**
     * Client-side flag with no key annotation; it defaults to false until setFromWriteState is
     * called.
     */
    public boolean isFromWriteState;

    public boolean isFromWriteState() {
        return isFromWriteState;
    }

    public void setFromWriteState(boolean fromWriteState) {
        isFromWriteState = fromWriteState;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }
}
