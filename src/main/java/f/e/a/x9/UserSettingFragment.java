/*
 * Builds the settings screen for a one-to-one conversation passed as APP_CONVERSATION. The peer id
 * comes from that conversation, and the title is the peer's name from the user manager, or empty
 * when the manager returns none. Blocking acts through the chat manager and leaving through the
 * conversation manager, and each then closes the host screen.
 */
package f.e.a.x9;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBUser;

import app.talk.core.chat.firebase.manager.ConversationManager;
import f.e.a.u9.PopupManager;

/**
 * The settings of a one-to-one conversation (APP_CONVERSATION): the peer's profile, muting,
 * blocking the peer and leaving the conversation.
 */
public class UserSettingFragment extends ChatFragmentBase {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_user_setting, container, false);
    AppConversation conversation = (AppConversation) requireArguments().getSerializable("APP_CONVERSATION");
    String peerId = conversation.getPeerUserId(requireContext());
    // Called without a callback, so only the returned user is used; null leaves the title empty.
    FBUser peer = chat().userManager.getUser(peerId, false, null);
    ((TextView) view.findViewById(R.id.tv_title)).setText(peer == null ? "" : peer.getName());
    view.findViewById(R.id.iv_back).setOnClickListener(v -> host.onBackPressed());
    view.findViewById(R.id.tv_profile).setOnClickListener(v -> openProfile(peerId));
    view.findViewById(R.id.tv_mute).setOnClickListener(v -> PopupManager.getInstance().showMutePopup(host, conversation));
    view.findViewById(R.id.tv_block).setOnClickListener(v -> {
      chat().blockUser(peerId);
      // The screen closes right after the block is asked for, without waiting for any result.
      host.finish();
    });
    view.findViewById(R.id.tv_leave).setOnClickListener(v -> {
      ConversationManager.getInstance(host).leaveConversation(conversation.getId());
      host.finish();
    });
    return view;
  }
}
