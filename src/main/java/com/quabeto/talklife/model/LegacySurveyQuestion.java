package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A question of the survey that follows a post: the primary question, then its follow-ups.
 */
public class LegacySurveyQuestion implements Serializable {
    @SerializedName("Id")
    public int id;
    @SerializedName("Question")
    public String question;
    @SerializedName("Description")
    public String description;
    @SerializedName("Type")
    public Type type;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getDescription() {
        return description;
    }

    public Type getType() {
        return type;
    }

    /** The answer widget; the survey screen switches on the ordinal, so keep the order. */
    public enum Type {
        @SerializedName("0")
        NONE,
        @SerializedName("1")
        YES_NO,
        @SerializedName("2")
        ONE_WORD,
        @SerializedName("3")
        RATING
    }
}
