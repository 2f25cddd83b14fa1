/*
 * Hands a successful send-gift answer to GiftActivity's static onGiftSent together with the
 * screen, and shows a failed one's error answer on that screen.
 */
package app.common.core;

import android.content.Context;

import com.quabeto.talklife.GiftActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.SendGiftResponse;
import retrofit2.Call;

/** A gift given closes the screen with RESULT_OK; on an error the server's message shows. */
public class SendGiftCallback extends ApiCallback<SendGiftResponse> {
  /**
   * The screen the gift was sent from; both outcomes act on it.
   */
  public final GiftActivity activity;

  public SendGiftCallback(Context context, GiftActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<SendGiftResponse> call, SendGiftResponse response) {
    GiftActivity.onGiftSent(activity, response);
  }

  @Override
  public void onError(Call<SendGiftResponse> call, int statusCode, SendGiftResponse errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
