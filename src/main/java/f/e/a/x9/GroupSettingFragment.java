/*
 * Builds a group's settings from the AppConversation in APP_CONVERSATION: the title, one row per
 * member, mute and leave. The rows come from that copy and from the user names known when the
 * screen opens, so they do not follow later changes. Leaving calls ConversationManager and
 * finishes the activity at once, without waiting for a result.
 */
package f.e.a.x9;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.ChatActivity;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.core.models.FBUser;

import app.talk.core.chat.firebase.manager.ConversationManager;
import f.e.a.u9.PopupManager;

/**
 * The settings of a group (APP_CONVERSATION): its members (an admin removes one for a while, others
 * open the member's profile), muting it and leaving it.
 */
public class GroupSettingFragment extends ChatFragmentBase {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_group_setting, container, false);
    // This is written by settingArguments in ChatFragmentBase.
    AppConversation group = (AppConversation) requireArguments().getSerializable("APP_CONVERSATION");
    ((TextView) view.findViewById(R.id.tv_title)).setText(group.getName());
    view.findViewById(R.id.iv_back).setOnClickListener(v -> host.onBackPressed());
    // Worked out once and used by every row's click.
    boolean admin = group.hasMeIsOwner(requireContext());
    LinearLayout members = view.findViewById(R.id.ll_members);
    for (String userId : group.getConversationMemberIds()) {
      TextView row = (TextView) inflater.inflate(R.layout.item_chat_member, members, false);
      FBUser user = chat().userManager.getUser(userId, false, null);
      // A user who is not found shows as the raw id.
      row.setText(user == null ? userId : user.getName());
      row.setOnClickListener(v -> {
        // An admin who taps another member while in a ChatActivity gets the kick popup. A tap on
        // oneself, any tap by a non-admin, or any tap outside ChatActivity opens the profile.
        if (admin && !userId.equals(chat().currentUserId) && host instanceof ChatActivity) {
          ((ChatActivity) host).showKickFromGroupPopup(group.getId(), userId);
        } else {
          openProfile(userId);
        }
      });
      members.addView(row);
    }
    view.findViewById(R.id.tv_mute).setOnClickListener(v -> PopupManager.getInstance().showMutePopup(host, group));
    view.findViewById(R.id.tv_leave).setOnClickListener(v -> {
      ConversationManager.getInstance(host).leaveConversation(group.getId());
      // The activity closes right after the leave call.
      host.finish();
    });
    return view;
  }
}
