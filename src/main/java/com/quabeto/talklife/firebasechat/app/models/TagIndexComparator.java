/*
 * Orders tags by start index, earliest first; a tag starting at 3 sorts before one at 10.
 */
package com.quabeto.talklife.firebasechat.app.models;

import com.quabeto.talklife.firebasechat.core.models.FBTag;

import java.util.Comparator;

public class TagIndexComparator implements Comparator<FBTag> {
    @Override
    public int compare(FBTag tag1, FBTag tag2) {
        return tag1.getStartIndex() - tag2.getStartIndex();
    }
}
