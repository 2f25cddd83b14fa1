/*
 * Lists post reaction kinds, each carrying a fixed integer code from 0 to 5 that getValue returns.
 */
package com.quabeto.talklife.model;

public enum ReactionType {
    SUPPORT(0), HUG(1), OMG(2), SAME(3), HEART(4) , STAR(5);
    public final int value;

    private ReactionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
