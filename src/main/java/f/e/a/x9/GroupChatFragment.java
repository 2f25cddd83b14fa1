/*
 * Shows a group's chat. It reads CONVERSATION_ID and IS_SHOW_WELCOME from the arguments and
 * listens to the group's document to keep the title, the welcome banner and the conversation field
 * current. Messages come through the base class's listen. When the current user is no longer in
 * the group's userIds, the activity is finished. Both listeners are removed in onDestroyView.
 */
package f.e.a.x9;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.firestore.ListenerRegistration;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;

/**
 * The chat of the group CONVERSATION_ID; IS_SHOW_WELCOME greets a member who has just joined with
 * the group's welcome.
 */
public class GroupChatFragment extends ChatFragmentBase {
  public ListenerRegistration groupRegistration;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = createChatView(inflater, container);
    // Set after the view is built but before listen, which needs it.
    conversationId = requireArguments().getString("CONVERSATION_ID");
    boolean showWelcome = requireArguments().getBoolean("IS_SHOW_WELCOME");
    TextView welcome = view.findViewById(R.id.tv_welcome);
    // conversation stays null until the first snapshot, so openSetting does nothing until then.
    groupRegistration = chat().conversation(conversationId).addSnapshotListener((snapshot, error) -> {
      // A document that does not exist is ignored.
      if (!snapshot.exists() || !isAdded()) {
        return;
      }
      FBConversation group = snapshot.toObject(FBConversation.class);
      if (!group.getUserIds().contains(chat().currentUserId)) {
        host.finish(); // no longer a member (left or removed): the chat does not let them in
        return;
      }
      // Whatever chat().read returns becomes the conversation used for sending and settings.
      conversation = chat().read(group);
      titleView.setText(conversation.getName());
      if (showWelcome) {
        // An empty welcome falls back to the default text formatted with the group's name.
        welcome.setText(TextUtils.isEmpty(conversation.getWelcome()) ? getString(R.string.msg_group_welcome, conversation.getName()) : conversation.getWelcome());
        welcome.setVisibility(View.VISIBLE);
      }
    });
    listen();
    return view;
  }

  @Override
  public void onDestroyView() {
    // Always set in onCreateView. The base class then removes the message listener.
    groupRegistration.remove();
    super.onDestroyView();
  }

  @Override
  public void openSetting() {
    if (conversation == null) {
      return;
    }
    GroupSettingFragment fragment = new GroupSettingFragment();
    fragment.setArguments(settingArguments());
    host.showFragment(fragment, false, true);
  }
}
