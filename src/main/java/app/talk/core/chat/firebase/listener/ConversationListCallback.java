package app.talk.core.chat.firebase.listener;

import com.quabeto.talklife.firebasechat.core.models.FBConversation;

import java.util.List;

/** A page of conversations of one filter, or why none could be read. */
public interface ConversationListCallback {
  void onLoaded(List<FBConversation> data);

  void onFailed(String error);
}
