/*
 * Handles ChooseCoverActivity's request for the cover list, hiding the loading indicator first on
 * either outcome.
 */
package f.e.a;

import android.content.Context;

import com.quabeto.talklife.ChooseCoverActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.CoverListResponse;
import retrofit2.Call;

/** Fills the cover list. */
public class CoverCallback extends ApiCallback<CoverListResponse> {
  public final ChooseCoverActivity activity;

  public CoverCallback(ChooseCoverActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<CoverListResponse> call, CoverListResponse response) {
    activity.hideLoading();
    // Appends to the activity's list rather than replacing it; a null list leaves it unchanged,
    // but the adapter is still told to redraw.
    if (response.covers != null) {
      activity.covers.addAll(response.covers);
    }
    activity.coverAdapter.notifyDataSetChanged();
  }

  @Override
  public void onError(Call<CoverListResponse> call, int statusCode, CoverListResponse errorResponse) {
    activity.hideLoading();
    activity.showErrorAnswer(errorResponse);
  }
}
