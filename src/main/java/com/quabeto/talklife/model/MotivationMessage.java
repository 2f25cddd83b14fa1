/*
 * Holds a motivation message's numeric id, text and active flag, bound by Gson from the Id,
 * Content and IsActived keys.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Motivation message.
 */
public class MotivationMessage implements Serializable {
    @SerializedName("Id")
    public int id;

    @SerializedName("Content")
    public String content;

    /**
     * The key spelling IsActived must match the payload exactly, or the flag stays false.
     */
    @SerializedName("IsActived")
    public boolean isActived;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public boolean isActived() {
        return isActived;
    }

    public void setActived(boolean actived) {
        isActived = actived;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }
}
