/*
 * Passes a finished delete on to the caller: as a Tasks success listener it calls the stored
 * DeleteCallback's onSuccess once the store's delete task succeeds, and does nothing when no
 * callback was given.
 */
package app.talk.common.chat.core.managers;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import app.talk.common.chat.core.callbacks.DeleteCallback;

/** The message is deleted: tells the caller's callback, when there is one. */
public class DeleteMessageListener implements OnSuccessListener<Void> {
  public final MessageManager messageManager;
  public final Context context;
  public final DeleteCallback callback;

  public DeleteMessageListener(MessageManager messageManager, Context context, DeleteCallback callback) {
    this.messageManager = messageManager;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Void result) {
    // A null callback is allowed, so a delete can be fired with no one listening for the outcome.
    if (callback != null) {
      callback.onSuccess();
    }
  }
}
