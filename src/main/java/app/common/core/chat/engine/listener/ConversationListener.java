/*
 * Declares the callbacks for conversation-level changes (updates, joins, leaves, member changes)
 * and for a user's changed info. Member changes arrive as a conversation id with user ids rather
 * than as a whole FBConversation.
 */
package app.common.core.chat.engine.listener;

import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBUser;

import java.util.List;

/**
 * Hears the signed-in user's conversations change (ChatManager tells every listener).
 */
public interface ConversationListener {
  void onUpdatedConversation(FBConversation conversation);

  void onJoinedConversation(FBConversation conversation);

  void onLeftConversation(FBConversation conversation);

  void onUpdatedUserInfo(FBUser user);

  void onChangedConversationMembers(String conversationId, List<String> userIds);
}
