package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

/**
 * The version check for a user who is not signed in; the answer is handled as the signed-in one.
 */
public class GuestConfigCallback extends AppVersionCallback {

  public GuestConfigCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }
}
