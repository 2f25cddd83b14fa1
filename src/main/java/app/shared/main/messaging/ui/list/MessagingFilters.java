/*
 * Lists the messaging page's sections in the order NEW_CHATS, CHATTING_WITH, GROUPS. Each value
 * carries the ConversationManager filter that selects its conversations.
 */
package app.shared.main.messaging.ui.list;

import app.talk.core.chat.firebase.manager.ConversationManager;

/**
 * The sections of the messaging page, each listing one kind of conversation.
 */
public class MessagingFilters {
  public enum Filter {
    NEW_CHATS(ConversationManager.ConversationFilter.NEW_CHATS_ONLY),
    CHATTING_WITH(ConversationManager.ConversationFilter.CHATTING_WITH),
    GROUPS(ConversationManager.ConversationFilter.PRIVATE_GROUPS);

    public final ConversationManager.ConversationFilter conversationFilter;

    Filter(ConversationManager.ConversationFilter conversationFilter) {
      this.conversationFilter = conversationFilter;
    }
  }
}
