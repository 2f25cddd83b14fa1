/*
 * Handles the result of posting a reply. Success hands response.reply to
 * PostDetailActivity.onReplyPosted, which places it. An error stops the spinner and shows the
 * server's error.
 */
package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.PostReplyResponse;
import retrofit2.Call;

/** A reply posted: it shows at the top of its comment's replies. */
public class PostReplyCallback extends ApiCallback<PostReplyResponse> {
  public final PostDetailActivity activity;

  public PostReplyCallback(Context context, PostDetailActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<PostReplyResponse> call, PostReplyResponse response) {
    PostDetailActivity.onReplyPosted(activity, response.reply);
  }

  @Override
  public void onError(Call<PostReplyResponse> call, int statusCode, PostReplyResponse errorResponse) {
    activity.refreshLayout.setRefreshing(false);
    activity.showErrorAnswer(errorResponse);
  }
}
