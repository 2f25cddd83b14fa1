/*
 * Follows up a restore of past purchases: once the server accepts the receipts the highlight list
 * is fetched again through the activity, and an error answer's message is shown otherwise.
 */
package app.talk.core;

import android.content.Context;

import com.quabeto.talklife.ChooseHighlightActivity;

import java.util.List;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The server has taken the restored receipts: the list is fetched again; an error answer's message is shown. */
public class RestoreHighlightCallback extends ApiCallback<ApiResponse> {
  public final ChooseHighlightActivity activity;
  /**
   * The purchase receipts sent in the restore request, kept with the callback.
   */
  public final List<String> receipts;

  public RestoreHighlightCallback(Context context, ChooseHighlightActivity activity, boolean showLoading,
      List<String> receipts) {
    super(context, showLoading);
    this.activity = activity;
    this.receipts = receipts;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    // The response body is not read; success only triggers a fresh highlight load.
    activity.loadHighlights();
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    // The status code is ignored; only the error answer's message is shown.
    activity.showErrorAnswer(errorResponse);
  }
}
