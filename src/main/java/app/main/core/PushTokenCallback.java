package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

import app.common.core.network.ApiResponse;

/**
 * The answer to registering the push token; the next start registers it again if this failed.
 */
public class PushTokenCallback extends MainFeedCallback<ApiResponse> {

  public PushTokenCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }
}
