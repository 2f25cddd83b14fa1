/*
 * Reads the group from its arguments and puts its name in the confirmation text. On the positive
 * button it adds the current user to the group's userIds with a merge set. The write completes
 * asynchronously, after the dialog has closed, and the caller's onJoinListener is told only when
 * it succeeds.
 */
package app.talk.core.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.SetOptions;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;

import java.util.HashMap;
import java.util.Map;

import app.talk.common.chat.core.managers.ChatManager;

/**
 * Asks to join a public group (CONVERSATION); joining makes the user a member, then the listener
 * opens it.
 */
public class JoinPublicGroupDialog extends DialogFragment {
  /**
   * A plain field that the framework does not restore, so a dialog recreated after a configuration
   * change has no listener until the caller sets one again.
   */
  public OnJoinListener onJoinListener;

  public interface OnJoinListener {
    void onJoined();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // requireArguments throws when no arguments were set, and the cast needs an AppConversation
    // stored under CONVERSATION.
    AppConversation group = (AppConversation) requireArguments().getSerializable("CONVERSATION");
    return new AlertDialog.Builder(requireContext())
        .setMessage(getString(R.string.msg_join_group, group.getName()))
        .setPositiveButton(R.string.str_join, (dialog, which) -> {
          ChatManager chatManager = ChatManager.getInstance(requireContext());
          Map<String, Object> update = new HashMap<>();
          // arrayUnion adds the id only when it is absent, so joining twice leaves one entry.
          // Merging keeps the group's other fields.
          update.put("userIds", FieldValue.arrayUnion(chatManager.currentUserId));
          chatManager.conversation(group.getId()).set(update, SetOptions.merge())
              .addOnSuccessListener(result -> {
                // With no listener the user still joins. A failed write calls nothing.
                if (onJoinListener != null) {
                  onJoinListener.onJoined();
                }
              });
        })
        .setNegativeButton(R.string.str_cancel, null)
        .create();
  }
}
