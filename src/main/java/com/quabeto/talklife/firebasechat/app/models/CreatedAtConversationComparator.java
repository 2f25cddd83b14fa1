/*
 * Orders a mixed display list of AppConversation items and MessagingSectionHeader objects.
 */
package com.quabeto.talklife.firebasechat.app.models;

import com.quabeto.talklife.model.MessagingSectionHeader;

import java.util.Comparator;

/**
 * Sorts conversations by creation time, newest first, with missing times last. Section headers
 * compare as equal to everything.
 */
public class CreatedAtConversationComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 instanceof MessagingSectionHeader || o2 instanceof MessagingSectionHeader){
            return 0;
        }
        // Every element that isn't a header must be an AppConversation; any other type throws
        // ClassCastException here.
        AppConversation appConversation1 = (AppConversation) o1;
        AppConversation appConversation2 = (AppConversation) o2;
        if (appConversation1.getCreatedAt() == null){
            if (appConversation2.getCreatedAt() == null)
                return 0;
            else return 1;
        } else {
            if (appConversation2.getCreatedAt() == null)
                return -1;
            // The arguments are reversed to sort newest first: when o2 is later, the result is
            // positive, so o2 sorts ahead.
            return appConversation2.getCreatedAt().compareTo(appConversation1.getCreatedAt());
        }
    }
}
