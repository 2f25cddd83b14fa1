/*
 * Carries the choices made for one post: its mode, highlight, crowd-control number and four
 * boolean flags. It is a Serializable bean with public fields mirrored by getters and setters.
 * Java serialization of an instance succeeds only if any non-null Highlight it holds is itself
 * serializable.
 */
package com.quabeto.talklife.model;

import f.e.a.x9.WritePostFragment;

import java.io.Serializable;

public class PostOptions implements Serializable {
    /**
     * Starts at -1 rather than Java's default 0, so an instance never given a value reads as -1.
     */
    public int crowdControl = -1;
    public Highlight highlight;
    /**
     * Defaults to TEXT, while the four booleans below default to false.
     */
    public WritePostFragment.PostMode postMode = WritePostFragment.PostMode.TEXT;
    public boolean isTLRandom;
    public boolean isAnonymous;
    public boolean isNoneStatus;
    public boolean isTrigger;

    public int getCrowdControl() {
        return crowdControl;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public WritePostFragment.PostMode getPostMode() {
        return postMode;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isNoneStatus() {
        return isNoneStatus;
    }

    public boolean isTLRandom() {
        return isTLRandom;
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setCrowdControl(int crowdControl) {
        this.crowdControl = crowdControl;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    public void setNoneStatus(boolean noneStatus) {
        isNoneStatus = noneStatus;
    }

    public void setPostMode(WritePostFragment.PostMode postMode) {
        this.postMode = postMode;
    }

    public void setTLRandom(boolean TLRandom) {
        isTLRandom = TLRandom;
    }

    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }
}
