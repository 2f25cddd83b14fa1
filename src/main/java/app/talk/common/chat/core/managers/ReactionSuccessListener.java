package app.talk.common.chat.core.managers;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import app.talk.common.chat.core.callbacks.ReactionCallback;

/** The reaction was merged into the message: tells the caller's callback, when there is one. */
public class ReactionSuccessListener implements OnSuccessListener<Void> {
  public final MessageManager messageManager;
  public final Context context;
  public final ReactionCallback callback;

  public ReactionSuccessListener(MessageManager messageManager, Context context, ReactionCallback callback) {
    this.messageManager = messageManager;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Void result) {
    if (callback != null) {
      callback.onSuccess();
    }
  }
}
