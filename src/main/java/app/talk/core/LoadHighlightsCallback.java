/*
 * Fills the highlight list from the server's answer: the activity's list is emptied, refilled with
 * the returned highlights and the adapter redrawn, while an error answer's message is shown
 * instead.
 */
package app.talk.core;

import android.content.Context;

import com.quabeto.talklife.ChooseHighlightActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.HighlightsResponse;
import retrofit2.Call;

/** The highlights on offer fill the list; an error answer's message is shown. */
public class LoadHighlightsCallback extends ApiCallback<HighlightsResponse> {
  public final ChooseHighlightActivity activity;

  public LoadHighlightsCallback(Context context, ChooseHighlightActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<HighlightsResponse> call, HighlightsResponse response) {
    // Clearing first makes a repeated load replace the list instead of appending to it.
    activity.highlights.clear();
    // A null highlights field leaves the list empty rather than failing.
    if (response.highlights != null) {
      activity.highlights.addAll(response.highlights);
    }
    activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onError(Call<HighlightsResponse> call, int statusCode, HighlightsResponse errorResponse) {
    // The status code is ignored; the error answer decides what is shown.
    activity.showErrorAnswer(errorResponse);
  }
}
