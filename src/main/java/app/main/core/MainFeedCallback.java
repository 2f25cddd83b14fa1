package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;

/**
 * An answer that the main feed acts on; nothing is done once the feed is closing.
 */
public abstract class MainFeedCallback<T extends ApiResponse> extends ApiCallback<T> {
  public final MainFeedActivity activity;

  public MainFeedCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  public boolean isLive() {
    return !activity.isFinishing() && !activity.isDestroyed();
  }
}
