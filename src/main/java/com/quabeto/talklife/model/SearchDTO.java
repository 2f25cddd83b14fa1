/*
 * Wraps one search result as a type tag, an untyped payload object and a hide flag, letting a
 * single list hold blogs, users, questions, answers and viewer profiles.
 */
package com.quabeto.talklife.model;

import android.os.Parcelable;

import java.io.Serializable;

public class SearchDTO implements Serializable {
    public boolean isHide;

    public SearchDTO(eSearchDTOType type, Object object, boolean isHide) {
        this.type = type;
        this.object = object;
        this.isHide = isHide;
    }

    public enum eSearchDTOType {
        BLOG(0),
        USER(1),
        QUESTION(2),
        ANSWER(3),
        VIEWER_PROFILE(4);
        public final int value;

        private eSearchDTOType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public eSearchDTOType type;
    /**
     * Declared as Object so any result kind fits; the constructor accepts any object, while
     * setObject accepts only a Parcelable.
     */
    public Object object;

    public Object getObject() {
        return object;
    }

    public eSearchDTOType getType() {
        return type;
    }

    public void setObject(Parcelable object) {
        this.object = object;
    }

    public void setType(eSearchDTOType type) {
        this.type = type;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }
}
