/*
 * Applies the server's verdict on a not-helpful mark. It sets the comment's hide flag from
 * response.isHidden and redraws the list, where CommentAdapter.bindComment gives a hidden comment
 * zero height. NotHelpfulReplyCallback extends it without changes.
 */
package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.model.BaseComment;

import app.common.core.network.ApiCallback;
import app.common.core.network.CommentStatusResponse;
import retrofit2.Call;

/** A comment marked not helpful: hidden from this user when the server says so. */
public class NotHelpfulCommentCallback extends ApiCallback<CommentStatusResponse> {
  public final PostDetailActivity activity;
  public final BaseComment comment;

  public NotHelpfulCommentCallback(Context context, PostDetailActivity activity, boolean showLoading, BaseComment comment) {
    super(context, showLoading);
    this.activity = activity;
    this.comment = comment;
  }

  @Override
  public void onSuccess(Call<CommentStatusResponse> call, CommentStatusResponse response) {
    // The server's value is taken as it is, so a false value un-hides the comment.
    comment.setHide(response.isHidden);
    activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onError(Call<CommentStatusResponse> call, int statusCode, CommentStatusResponse errorResponse) {
    activity.refreshLayout.setRefreshing(false);
    activity.showErrorAnswer(errorResponse);
  }
}
