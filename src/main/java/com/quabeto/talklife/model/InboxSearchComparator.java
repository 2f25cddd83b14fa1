/*
 * Orders InboxSearch items by ascending typeItem, using Integer.compare so extreme values cannot
 * overflow as subtraction would.
 */
package com.quabeto.talklife.model;

import java.util.Comparator;

public class InboxSearchComparator implements Comparator<InboxSearch> {
    @Override
    public int compare(InboxSearch o1, InboxSearch o2) {
        return Integer.compare(o1.getTypeItem(), o2.getTypeItem());
    }
}
