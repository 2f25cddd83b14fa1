package com.quabeto.talklife.model;

/**
 * value is the numeric type id: AVATAR 1 and COVER 2. ordinal() would give 0 and 1.
 */
public enum UploadFileType {
    AVATAR(1),
    COVER(2);

    public final int value;

    UploadFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
