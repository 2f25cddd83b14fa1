/*
 * Handles the server's answer to an edit of a comment. On success the draft is removed, the
 * comment object is changed in place and the whole list is redrawn, with no reload from the
 * server. On error the spinner stops and the server's error is shown.
 */
package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.model.BaseComment;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** A reply edited: its row shows the new text. */
public class EditReplyCallback extends ApiCallback<ApiResponse> {
  public final PostDetailActivity activity;
  public final BaseComment comment;
  public final String content;

  public EditReplyCallback(Context context, PostDetailActivity activity, boolean showLoading, BaseComment comment, String content) {
    super(context, showLoading);
    this.activity = activity;
    this.comment = comment;
    this.content = content;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    // The draft is removed only on success, so a failed edit keeps it.
    activity.removeDraft();
    // This is the same object held in items, so notifyDataSetChanged shows the new text and the
    // edited mark.
    comment.setContent(content);
    comment.setEdited(true);
    activity.adapter.notifyDataSetChanged();
    activity.refreshLayout.setRefreshing(false);
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.refreshLayout.setRefreshing(false);
    activity.showErrorAnswer(errorResponse);
  }
}
