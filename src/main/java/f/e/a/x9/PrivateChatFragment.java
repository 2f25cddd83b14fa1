/*
 * Opens the one-to-one chat with the peer named in the arguments. The conversation id comes from
 * the current user's id and the peer's id. A conversation the chat manager already holds is
 * reused; otherwise one whose only members are the two users is built locally. The title is the
 * NAME argument, or the peer's name once it is fetched when NAME is empty. listen then swaps in
 * the stored conversation when it exists, and the setting action opens UserSettingFragment.
 */
package f.e.a.x9;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;

import java.util.ArrayList;

import app.common.core.chat.engine.listener.UserCallback;
import com.quabeto.talklife.firebasechat.core.models.FBUser;

/**
 * The one-to-one chat with PEER_ID (shown under NAME, or the peer's chat name): the conversation
 * "a_b" of the two users, created in the store with its first message.
 */
public class PrivateChatFragment extends ChatFragmentBase {
  public String peerId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = createChatView(inflater, container);
    peerId = requireArguments().getString("PEER_ID");
    String name = requireArguments().getString("NAME");
    titleView.setText(name);
    conversationId = AppConversation.privateConversationId(chat().currentUserId, peerId);
    conversation = chat().conversations.get(conversationId);
    // No conversation is held for this pair yet, as before the first message, so one is built with
    // the current user first and the peer second.
    if (conversation == null) {
      conversation = new FBConversation();
      conversation.setId(conversationId);
      conversation.setUserIds(new ArrayList<>());
      conversation.getUserIds().add(chat().currentUserId);
      conversation.getUserIds().add(peerId);
    }
    chat().userManager.getUser(peerId, false, new UserCallback() {
      @Override
      public void onSuccess(FBUser user, boolean isCache) {
        // The title changes only when NAME was empty and the fragment is still added, since the
        // callback may arrive after it has left.
        if (TextUtils.isEmpty(name) && isAdded()) {
          titleView.setText(user.getName());
        }
      }

      @Override
      public void onFailed(String error) {
      }

      @Override
      public void onError(String title, String message) {
      }
    });
    // Called last, after conversationId and conversation are set, because listen reads
    // conversationId.
    listen();
    return view;
  }

  @Override
  public void listen() {
    super.listen();
    // A single read rather than a live listener; when the document does not exist, the locally
    // built conversation stays.
    chat().conversation(conversationId).get().addOnSuccessListener(snapshot -> {
      if (snapshot.exists()) {
        conversation = chat().read(snapshot.toObject(FBConversation.class));
      }
    });
  }

  @Override
  public void openSetting() {
    UserSettingFragment fragment = new UserSettingFragment();
    fragment.setArguments(settingArguments());
    host.showFragment(fragment, false, true);
  }
}
