/*
 * Holds the state of one watched conversation: its id, the Firestore listener registration for it,
 * and the messages gathered so far, keyed by string.
 */
package com.quabeto.talklife.firebasechat.core.models;

import com.google.firebase.firestore.ListenerRegistration;

import java.util.HashMap;
import java.util.Map;

public class ConversationQuery {
    public String conversationId;
    /**
     * Calling remove() on this registration stops the Firestore listener, so it is kept here until
     * watching ends.
     */
    public ListenerRegistration listenerRegistration;
    /**
     * Starts empty rather than null, so entries can be added at once; setMessages can still
     * replace it with any map or null.
     */
    public Map<String, FBMessage> messages = new HashMap<>();

    public String getConversationId() {
        return conversationId;
    }

    public ListenerRegistration getListenerRegistration() {
        return listenerRegistration;
    }

    public Map<String, FBMessage> getMessages() {
        return messages;
    }

    public void setConversationId( String conversationId ) {
        this.conversationId = conversationId;
    }

    public void setListenerRegistration( ListenerRegistration listenerRegistration ) {
        this.listenerRegistration = listenerRegistration;
    }

    public void setMessages( Map<String, FBMessage> messages ) {
        this.messages = messages;
    }
}
