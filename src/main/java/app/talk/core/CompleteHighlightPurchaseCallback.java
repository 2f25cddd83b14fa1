/*
 * Finishes a highlight purchase once the server has recorded it: on success the chosen highlight
 * is handed back through ChooseHighlightActivity.returnHighlight, and on an error answer the
 * activity shows that answer's message. Context and showLoading go to ApiCallback, which drives
 * any loading display.
 */
package app.talk.core;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.quabeto.talklife.ChooseHighlightActivity;
import com.quabeto.talklife.model.Highlight;

import app.common.core.network.ApiCallback;
import app.common.core.network.CardResponse;
import retrofit2.Call;

/** The server has recorded the bought highlight: it goes back to the post form; an error answer's message is shown. */
public class CompleteHighlightPurchaseCallback extends ApiCallback<CardResponse> {
  public final ChooseHighlightActivity activity;
  /**
   * The highlight that was bought; it is what gets returned to the post form.
   */
  public final Highlight highlight;
  /**
   * The billing purchase this server call records; kept with the callback alongside the highlight.
   */
  public final Purchase purchase;

  public CompleteHighlightPurchaseCallback(Context context, ChooseHighlightActivity activity, boolean showLoading,
      Highlight highlight, Purchase purchase) {
    super(context, showLoading);
    this.activity = activity;
    this.highlight = highlight;
    this.purchase = purchase;
  }

  @Override
  public void onSuccess(Call<CardResponse> call, CardResponse response) {
    // The response body is not read; the result is the highlight this callback was built with.
    ChooseHighlightActivity.returnHighlight(activity, highlight);
  }

  @Override
  public void onError(Call<CardResponse> call, int statusCode, CardResponse errorResponse) {
    // The status code is not used; only the parsed error answer is shown.
    activity.showErrorAnswer(errorResponse);
  }
}
