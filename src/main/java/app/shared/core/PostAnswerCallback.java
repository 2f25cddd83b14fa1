/*
 * Handles the result of posting or editing a comment. On success,
 * PostDetailActivity.onCommentPosted is told whether this was an edit. On error the spinner stops
 * and the server's error is shown.
 */
package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** A comment posted or edited (commentId "0" for a new one): the comments load again. */
public class PostAnswerCallback extends ApiCallback<ApiResponse> {
  public final PostDetailActivity activity;
  public final String commentId;

  public PostAnswerCallback(Context context, PostDetailActivity activity, boolean showLoading, String commentId) {
    super(context, showLoading);
    this.activity = activity;
    this.commentId = commentId;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    // Any commentId other than "0" counts as an edit: "0" gives false and "57" gives true.
    PostDetailActivity.onCommentPosted(activity, !"0".equals(commentId));
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.refreshLayout.setRefreshing(false);
    activity.showErrorAnswer(errorResponse);
  }
}
