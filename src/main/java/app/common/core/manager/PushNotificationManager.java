/*
 * A process-wide singleton that fetches the device's Firebase push token and turns a push's data
 * into a system notification. handleNotification chooses the intent extras from the push type. For
 * chat pushes it also flags a new message for the signed-in user and posts an EventBus event. It
 * then makes sure the notification channel exists on Android O and later, and posts the
 * notification under a fresh id. clearNotifications removes every notification the app shows.
 */
package app.common.core.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;

/**
 * The push side of the app: the device's push token, and the notifications shown for pushes. A push
 * carries in its data a "type" (message, group_message, gift_card, or any other for the
 * notifications page), with "conversation_id" or "gift_card_id", and the text as "body".
 */
public class PushNotificationManager {
  /**
   * Used both when creating the channel and when building each notification. The two must match
   * for notifications to appear on Android O and later.
   */
  public static final String CHANNEL = "talkcampus";
  private static PushNotificationManager instance;
  public final Context context;
  /**
   * Source of notification ids and PendingIntent request codes. It lives only in memory, so it
   * starts again at 0 in each new process.
   */
  private int lastId;

  /** Hears the push token, null when there is none. */
  public interface TokenListener {
    void onToken(String token);
  }

  private PushNotificationManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized PushNotificationManager getInstance(Context context) {
    if (instance == null) {
      instance = new PushNotificationManager(context);
    }
    return instance;
  }

  public void getToken(TokenListener listener) {
    // The listener runs once the task completes. A failed lookup reports null, not an error.
    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
        task -> listener.onToken(task.isSuccessful() ? task.getResult().getToken() : null));
  }

  /** Shows the push as a notification that opens the main feed where the push leads. */
  public void handleNotification(Bundle data, String title) {
    Intent intent = new Intent().setClassName(context, "com.quabeto.talklife.MainFeedActivity")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // A missing type becomes an empty string, which falls through to the notifications-page
    // branch.
    String type = data.getString("type", "");
    if (type.equals("message") || type.equals("group_message")) {
      intent.putExtra("talklife.extra.messagenotification", true)
          .putExtra("talklife.extra.message.conversationid", data.getString("conversation_id"))
          .putExtra("talklife.extra.message.action", type.equals("message") ? 2 : 3);
      Users user = SessionManager.getInstance(context).getCurrentUser();
      if (user != null) {
        // The flag is kept per user in the talklife_chats file; for user id 42 the key is
        // IS_HAS_NEW_MESSAGE42. Nothing is stored or posted when no user is signed in.
        SessionManager.getInstance(context).saveBoolean("IS_HAS_NEW_MESSAGE" + user.getId(), true, "talklife_chats");
        EventBus.getDefault().post(EventBusType.NOTIFY_HAS_NEW_MESSAGE);
      }
    } else if (type.equals("gift_card")) {
      intent.putExtra("talklife.extra.question.gift.card.id", data.getString("gift_card_id"));
    } else {
      intent.putExtra("talklife.extra.go.to.notifications", true);
    }
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    // Channels exist only from Android O. Creating the same id again on each push keeps the
    // existing channel and its user settings.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager system = context.getSystemService(NotificationManager.class);
      system.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.push_channel),
          NotificationManager.IMPORTANCE_DEFAULT));
    }
    // A fresh number per push lets notifications stack instead of replacing one another. Used as
    // the request code, it also keeps FLAG_UPDATE_CURRENT from overwriting the extras of an
    // earlier notification's PendingIntent.
    int id = ++lastId;
    PendingIntent open = PendingIntent.getActivity(context, id, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
        .setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(title != null ? title : context.getString(R.string.app_name))
        .setContentText(data.getString("body"))
        .setAutoCancel(true)
        .setContentIntent(open)
        .build());
  }

  public void clearNotifications() {
    NotificationManagerCompat.from(context).cancelAll();
  }
}
