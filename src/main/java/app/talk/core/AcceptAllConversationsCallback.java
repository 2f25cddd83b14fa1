/*
 * Ends the accept-all step on the conversation filter screen: either way the loading indicator is
 * hidden, then the current filter is reloaded on success or the error text is shown on failure.
 */
package app.talk.core;

import com.quabeto.talklife.ConversationFilterActivity;

import app.talk.common.chat.core.callbacks.ReadReceiptCallback;

/** The chat requests are accepted (or not): the list is read again. */
public class AcceptAllConversationsCallback implements ReadReceiptCallback {
  public final ConversationFilterActivity activity;

  public AcceptAllConversationsCallback(ConversationFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess() {
    // Loading is hidden before the reload is started.
    activity.hideLoading();
    activity.reloadFilter(activity.filter, true);
  }

  @Override
  public void onFailed(String error) {
    // Hiding first keeps the indicator from staying up after a failed accept.
    activity.hideLoading();
    activity.showError(error);
  }
}
