package com.quabeto.talklife.firebasechat.core.models;

import f.j.d.t.s_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the messages map starts non-null: it begins empty, and the other fields stay null until
 * set. setMessages stores the caller's map itself, not a copy.
 */
public class ConversationQuery {
    public String conversationId;
    public s_2 listenerRegistration;
    public Map<String, FBMessage> messages = new HashMap<>();

    public String getConversationId() {
        return conversationId;
    }

    public s_2 getListenerRegistration() {
        return listenerRegistration;
    }

    public Map<String, FBMessage> getMessages() {
        return messages;
    }

    public void setConversationId( String conversationId ) {
        this.conversationId = conversationId;
    }

    public void setListenerRegistration( s_2 listenerRegistration ) {
        this.listenerRegistration = listenerRegistration;
    }

    public void setMessages( Map<String, FBMessage> messages ) {
        this.messages = messages;
    }
}
