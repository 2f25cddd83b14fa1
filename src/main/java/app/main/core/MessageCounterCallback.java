/*
 * Sets the notifications badge from unreadCount only while the feed is live; onError is not
 * overridden, so a failed request leaves the badge as it was.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

import app.common.core.network.MessageCounterResponse;
import retrofit2.Call;

/**
 * Puts the server's unread notification count on the notifications tab.
 */
public class MessageCounterCallback extends MainFeedCallback<MessageCounterResponse> {

  public MessageCounterCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<MessageCounterResponse> call, MessageCounterResponse response) {
    if (isLive()) {
      activity.updateBottomMessageBadge(response.unreadCount);
    }
  }
}
