package com.quabeto.talklife.model;

import f.j.f.r.b;

import java.io.Serializable;

/**
 * Motivation message.
 */
public class MotivationMessage implements Serializable {
    /**
     * Serializable, so field changes alter the serialized form of instances.
     */
    @b("Id")
    public int id;

    @b("Content")
    public String content;

    /**
     * False until set, so an inactive message and an unset flag look the same.
     */
    @b("IsActived")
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
