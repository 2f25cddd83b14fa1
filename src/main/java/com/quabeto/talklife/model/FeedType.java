/*
 * Maps feed kinds to int codes 0 to 3 and back, using a lookup table filled once in a static
 * block.
 */
package com.quabeto.talklife.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of feed
 */
public enum FeedType {
    /**
     * static text
     */
    TEXT(0),

    /**
     * image
     */
    PHOTO(1),

    /**
     * youtube video
     */
    YOUTUBE(2),

    /**
     * gif
     */
    GIF(3),

    ;

    public static final Map<Integer, FeedType> map = new HashMap<>();

    static {
        for (FeedType feedType : FeedType.values()) {
            map.put(feedType.value, feedType);
        }
    }

    /**
     * Returns null for any code without a constant, for example valueOf(5), while valueOf(2)
     * yields YOUTUBE; this int overload sits beside the enum's built-in valueOf(String).
     */
    public static FeedType valueOf(int value) {
        return map.get(value);
    }

    public final int value;

    private FeedType (int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
