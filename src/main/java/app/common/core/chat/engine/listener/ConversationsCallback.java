package app.common.core.chat.engine.listener;

import com.quabeto.talklife.firebasechat.core.models.FBConversation;

import java.util.List;

/** A page of conversations found, or why none could be. */
public interface ConversationsCallback {
  void onSuccess(List<FBConversation> conversations);

  void onFailed(String message);
}
