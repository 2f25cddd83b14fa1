package com.quabeto.talklife.firebasechat.core.models;

/**
 * A user tagged in a chat message, from this index in its text.
 */
public class FBTag {
    public int startIndex;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
