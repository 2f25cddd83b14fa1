/*
 * Declares the callbacks a chat list implements to hear single conversation and message changes,
 * connection changes and new conversations. The interface holds no state, so the caller alone
 * decides when and in what order each is called.
 */
package app.common.core.chat.engine.listener;

import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The finer conversation and message events a chat list may hear besides ConversationListener's.
 */
public interface ConversationEventListener {
  void onUpdatedConversationDate(String conversationId, Date date);

  void onDeletedConversation(String conversationId, boolean isBlocked);

  void onAddedConversationMembers(String conversationId, List<String> userIds);

  /**
   * Takes a batch of message ids, whereas the single-message callbacks below take whole FBMessage
   * objects.
   */
  void onDeletedMessages(Set<String> messageIds);

  void onReceivedMessage(FBMessage message);

  void onUpdatedMessage(FBMessage message);

  void onDeletedMessage(FBMessage message);

  void onSentMessage(FBMessage message);

  void onConnected();

  void onDisconnected();

  void onCreatedConversation(FBConversation conversation);
}
