package com.quabeto.talklife.model;

/**
 * A user mentioned in a comment: the mention's place in the text, and the user's key and name.
 */
public class UserTag {
    public int position;
    public int length;
    public String key;
    public String value;

    public UserTag(int position, int length, String key, String value) {
        this.position = position;
        this.length = length;
        this.key = key;
        this.value = value;
    }
}
