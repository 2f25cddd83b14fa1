/*
 * Acts only on a successful answer; a false flag leaves the feed as it is, and onError is not
 * overridden here.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

import app.common.core.network.AgeCheckResponse;
import retrofit2.Call;

/**
 * Opens the under-16 notice when the server finds the user under 16.
 */
public class AgeCheckCallback extends MainFeedCallback<AgeCheckResponse> {

  public AgeCheckCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<AgeCheckResponse> call, AgeCheckResponse response) {
    // isLive keeps the notice from opening over a feed that is finishing or destroyed.
    if (isLive() && response.isUnder16) {
      MainFeedActivity.openAgeNoticeBelow16(activity);
    }
  }
}
