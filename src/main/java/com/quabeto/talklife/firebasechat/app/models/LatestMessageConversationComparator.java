package com.quabeto.talklife.firebasechat.app.models;

import com.quabeto.talklife.model.MessagingSectionHeader;

import java.util.Comparator;

/**
 * Compare two conversations by the creation time of their latest message, so the conversation
 * which has newer messages comes to top
 */
public class LatestMessageConversationComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        // A section header compares equal to anything.
        if (o1 instanceof MessagingSectionHeader || o2 instanceof MessagingSectionHeader){
            return 0;
        }
        // Anything that isn't a section header must be an AppConversation, or the cast throws.
        AppConversation appConversation1 = (AppConversation) o1;
        AppConversation appConversation2 = (AppConversation) o2;

        // Conversations with no latest message time go after those that have one.
        if (appConversation1.getLatestMessageCreatedAt() == null){
            if (appConversation2.getLatestMessageCreatedAt() == null)
                return 0;
            else return 1;
        } else {
            if (appConversation2.getLatestMessageCreatedAt() == null)
                return -1;
            // The arguments are swapped to sort newest first: a latest message at 10:00 comes
            // before one at 09:00.
            return appConversation2.getLatestMessageCreatedAt().compareTo(appConversation1.getLatestMessageCreatedAt());
        }
    }
}
