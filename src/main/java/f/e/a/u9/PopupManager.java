package f.e.a.u9;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.firestore.SetOptions;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.talk.common.chat.core.managers.ChatManager;
import f.e.a.x9.ActionPopup;
import m.z.TimeUtils;

/**
 * Shows the app's small pop-ups over a screen.
 */
public class PopupManager {
  private static PopupManager instance;

  public static synchronized PopupManager getInstance() {
    if (instance == null) {
      instance = new PopupManager();
    }
    return instance;
  }

  /** Tells the listener that the user asked to try again. */
  public interface RetryListener {
    void onRetry(DialogInterface dialog);
  }

  /** Says that something went wrong, offering to try again. */
  public void showRetryPopup(Activity activity, RetryListener listener) {
    new AlertDialog.Builder(activity).setMessage(R.string.msg_retry_popup)
        .setPositiveButton(R.string.str_retry, (dialog, which) -> listener.onRetry(dialog))
        .setNegativeButton(R.string.str_cancel, null).show();
  }

  /**
   * Mutes the conversation for the current user: for an hour, until 08:00 or for 1000 days
   * (R.array.action_mute); the time is kept in the conversation's mutedUserIds.
   */
  public void showMutePopup(FragmentActivity activity, AppConversation conversation) {
    if (conversation == null) {
      return;
    }
    ActionPopup popup = ActionPopup.create(activity.getString(R.string.str_mute), R.array.action_mute, -1);
    popup.listener = new ActionPopup.OnActionSelectedListener() {
      @Override
      public void onActionSelected(int option) {
        long now = System.currentTimeMillis();
        long until = option == 0 ? now + DateUtils.HOUR_IN_MILLIS : option == 1 ? TimeUtils.getDateAt(8, 0).getTime() : now + 86400000000L;
        ChatManager chatManager = ChatManager.getInstance(activity);
        Map<String, Object> muted = new HashMap<>();
        muted.put(chatManager.currentUserId, new Date(until));
        Map<String, Object> update = new HashMap<>();
        update.put("mutedUserIds", muted);
        chatManager.conversation(conversation.getId()).set(update, SetOptions.merge());
      }

      @Override
      public void onDismiss() {
      }
    };
    popup.show(activity.getSupportFragmentManager(), "showMutePopup");
  }
}
