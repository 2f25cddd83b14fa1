/*
 * Pairs a chat conversation with a message so both travel together as a single object.
 */
package com.quabeto.talklife.model;

import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.app.models.AppMessage;

public class MessageNotification {
    public AppConversation conversation;
    public AppMessage appMessage;

    /**
     * Stores both references as given, without null checks or copying, so later changes to either
     * object show through this holder.
     */
    public MessageNotification(AppConversation conversation, AppMessage appMessage) {
        this.conversation = conversation;
        this.appMessage = appMessage;
    }

    public AppMessage getAppMessage() {
        return appMessage;
    }

    public AppConversation getConversation() {
        return conversation;
    }

    public void setAppMessage(AppMessage appMessage) {
        this.appMessage = appMessage;
    }

    public void setConversation(AppConversation conversation) {
        this.conversation = conversation;
    }
}
