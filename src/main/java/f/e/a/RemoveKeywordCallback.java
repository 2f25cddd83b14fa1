/*
 * Answers the unmute request for one keyword chip; error handling comes from KeywordCallback.
 */
package f.e.a;

import android.content.Context;
import android.view.View;

import com.quabeto.talklife.CustomMuteKeywordActivity;

import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The keyword unmuted: dropped from the session's list, and its chip goes. */
public class RemoveKeywordCallback extends KeywordCallback {
  public final View chip;

  public RemoveKeywordCallback(Context context, CustomMuteKeywordActivity activity, boolean showLoading, String keyword, View chip) {
    super(context, activity, showLoading, keyword);
    this.chip = chip;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    // store(false) drops the keyword from the session's list and the screen's before the chip is
    // removed, so both lists match what is on screen.
    store(false);
    activity.keywordLayout.removeView(chip);
  }
}
