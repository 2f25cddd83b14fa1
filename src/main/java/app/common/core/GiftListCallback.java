/*
 * Takes the gift list answer from the server into the grid of the given GiftActivity through its
 * static showGifts, or shows the error answer on that same screen.
 */
package app.common.core;

import android.content.Context;

import com.quabeto.talklife.GiftActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.GiftResponse;
import retrofit2.Call;

/** The gifts on offer fill the grid; on an error the server's message shows. */
public class GiftListCallback extends ApiCallback<GiftResponse> {
  public final GiftActivity activity;

  public GiftListCallback(Context context, GiftActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<GiftResponse> call, GiftResponse response) {
    // A missing gifts list is swapped for an empty one, so showGifts is never handed null.
    GiftActivity.showGifts(activity, response.gifts == null ? new java.util.ArrayList<>() : response.gifts);
  }

  @Override
  public void onError(Call<GiftResponse> call, int statusCode, GiftResponse errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
