/*
 * Declares callbacks with no implementation shown here, through which a conversation list hears a
 * new conversation, a changed set of conversation ids, a bare change, each added, updated, removed
 * or sent message, and, per conversation id, whether you are in it, its delivered time and the
 * user ids that read it.
 */
package app.talk.core.chat.firebase.listener;

import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The message-level events of the conversations a list shows.
 */
public interface MessageListener {
  void onNewConversation(FBConversation conversation);

  void onChangedConversationIds(Set<String> conversationIds);

  void onChanged();

  void onAddedMessage(FBMessage message);

  void onUpdatedMessage(FBMessage message);

  void onRemovedMessage(FBMessage message);

  void onSentMessage(FBMessage message);

  void onChangedInConversation(String conversationId, boolean youAreInConversation);

  void onUpdatedDeliveredTime(String conversationId, Date deliveredTime);

  void onUpdatedReadUsers(String conversationId, List<String> readUserIds);
}
