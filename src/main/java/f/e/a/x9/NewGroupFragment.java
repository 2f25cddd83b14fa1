/*
 * Creates a private group. The screen has a name field and, unless skipAdding is set, a checkbox
 * for each peer of a CHATTING_WITH conversation; ticking one updates selectedUserIds, which
 * newInstance may preload. create drops blocked users and asks ConversationManager to make the
 * group with the rest. If any were dropped, it tells a ChatActivity host, then opens the new
 * group's chat.
 */
package f.e.a.x9;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.ChatActivity;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.talk.core.chat.firebase.manager.ConversationManager;

/**
 * A new private group: its name and the members, picked from the users the current user chats
 * with (skipAdding leaves the picking out). Blocked users are not added.
 */
public class NewGroupFragment extends ChatFragmentBase {
  /**
   * As a set, it holds each id once. Preloaded ids stay even when no row shows them.
   */
  public final Set<String> selectedUserIds = new HashSet<>();
  /**
   * When true, no list is drawn and only the preloaded ids are used.
   */
  public boolean skipAdding;

  /**
   * Both values are held in fields rather than in the arguments, so only this factory sets them.
   */
  public static NewGroupFragment newInstance(Set<String> userIds, boolean skipAdding) {
    NewGroupFragment fragment = new NewGroupFragment();
    fragment.selectedUserIds.addAll(userIds);
    fragment.skipAdding = skipAdding;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_new_group, container, false);
    EditText name = view.findViewById(R.id.et_name);
    LinearLayout users = view.findViewById(R.id.ll_users);
    view.findViewById(R.id.iv_back).setOnClickListener(v -> host.onBackPressed());
    if (!skipAdding) {
      for (FBConversation conversation : chat().conversations.values()) {
        AppConversation app = new AppConversation(conversation);
        if (app.isValidConversationToShowInbox(requireContext(), ConversationManager.ConversationFilter.CHATTING_WITH)) {
          String peerId = app.getPeerUserId(requireContext());
          CheckBox row = (CheckBox) inflater.inflate(R.layout.item_chat_user, users, false);
          FBUser peer = chat().userManager.getUser(peerId, false, null);
          row.setText(peer == null ? peerId : peer.getName());
          // The tick is set before the listener is attached, so that preloading does not fire it.
          row.setChecked(selectedUserIds.contains(peerId));
          row.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
              selectedUserIds.add(peerId);
            } else {
              selectedUserIds.remove(peerId);
            }
          });
          users.addView(row);
        }
      }
    }
    // The name is trimmed first, so a name of only spaces counts as empty.
    view.findViewById(R.id.tv_create).setOnClickListener(v -> create(name.getText().toString().trim()));
    return view;
  }

  /** A group needs a name; any blocked user picked is left out and the user told so. */
  public void create(String name) {
    if (TextUtils.isEmpty(name)) {
      Toast.makeText(host, R.string.msg_group_name_required, Toast.LENGTH_SHORT).show();
      return;
    }
    List<String> members = new ArrayList<>();
    boolean someNotAdded = false;
    // With {a, b, c} selected and b blocked, members becomes [a, c] and someNotAdded becomes true.
    // HashSet gives no set order.
    for (String userId : selectedUserIds) {
      if (chat().isBlocked(userId)) {
        someNotAdded = true;
      } else {
        members.add(userId);
      }
    }
    // The returned id is opened below. Nothing here checks that members is not empty.
    String groupId = ConversationManager.getInstance(host).createGroup(name, members);
    if (someNotAdded && host instanceof ChatActivity) {
      ((ChatActivity) host).showUsersNotAddedError();
    }
    // Opens the new group's chat with the same false flag as the inbox uses.
    host.openGroupChat(groupId, false);
  }
}
