/*
 * Handles the response for one comment's full thread. The comment goes in as the first row after
 * the header. Its replies are marked complete with "end", cached and shown under it. The normal
 * comment pages then load below. An error stops the spinner and shows the server's error.
 */
package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ReplyThreadResponse;
import retrofit2.Call;

/** The comment a notification names, with its replies, shows first; the other comments page in below. */
public class ReplyThreadCallback extends ApiCallback<ReplyThreadResponse> {
  public final PostDetailActivity activity;

  public ReplyThreadCallback(Context context, PostDetailActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<ReplyThreadResponse> call, ReplyThreadResponse response) {
    if (response.comment != null) {
      // Index 1 places the comment directly after the header, which is at index 0.
      activity.items.add(1, response.comment);
      java.util.List<com.quabeto.talklife.model.SubComment> replies = response.replies == null
          ? new java.util.ArrayList<>() : response.replies;
      String id = response.comment.getId();
      activity.firstSubCommentIds.put(id, "end");
      activity.cacheSubComments(id, new java.util.ArrayList<>(replies), false);
      activity.showSubComments(id, replies, false);
    }
    // The comment pages load even when the response has no comment, so the list still fills.
    activity.loadComments();
  }

  @Override
  public void onError(Call<ReplyThreadResponse> call, int statusCode, ReplyThreadResponse errorResponse) {
    activity.refreshLayout.setRefreshing(false);
    activity.showErrorAnswer(errorResponse);
  }
}
