package com.quabeto.talklife.model;

public enum MediaType {

    /**
     * Ordinal 0; reordering constants changes every ordinal.
     */
    NONE,

    /**
     * avatar type
     */
    AVATAR,

    /**
     * cover type
     */
    COVER,

    /**
     * chat type
     */
    CHAT
}
