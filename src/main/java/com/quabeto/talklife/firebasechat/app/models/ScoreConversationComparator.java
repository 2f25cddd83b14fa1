/*
 * Sorts a mixed list of conversations and section headers by conversation score, highest first.
 */
package com.quabeto.talklife.firebasechat.app.models;

import com.quabeto.talklife.model.MessagingSectionHeader;

import java.util.Comparator;

public class ScoreConversationComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {

        // Any pair that includes a header counts as equal, so headers get no position from this
        // comparison.
        if ( (o1 instanceof MessagingSectionHeader) || (o2 instanceof MessagingSectionHeader) ) {
            return 0;
        }

        AppConversation conversation1 = (AppConversation) o1;
        AppConversation conversation2 = (AppConversation) o2;


        // The arguments are swapped to make the order descending.
        return Double.compare(conversation2.getScore(), conversation1.getScore());
    }
}
