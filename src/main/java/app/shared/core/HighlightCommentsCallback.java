/*
 * Takes highlighted replies grouped by comment id. For each non-empty group it records the first
 * reply's id, caches a copy of the group and inserts its rows under the comment. Each group is
 * handled on its own. An error stops the spinner and shows the server's message.
 */
package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.HighlightCommentsResponse;
import retrofit2.Call;

/** The first replies under each comment of a page: cached and shown under it. */
public class HighlightCommentsCallback extends ApiCallback<HighlightCommentsResponse> {
  public final PostDetailActivity activity;

  public HighlightCommentsCallback(Context context, PostDetailActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<HighlightCommentsResponse> call, HighlightCommentsResponse response) {
    // A response without groups changes nothing.
    if (response.replies == null) {
      return;
    }
    for (com.quabeto.talklife.model.RepliesByAnswerIdDTO group : response.replies) {
      if (group.getReplies() == null || group.getReplies().isEmpty()) {
        // A null or empty group records no first id and adds no rows.
        continue;
      }
      // The first reply's id is stored here, where a full thread stores "end". LOAD in
      // CommentItemListener later starts its request from the first cached reply.
      activity.firstSubCommentIds.put(group.getAnswerId(), group.getReplies().get(0).getId());
      activity.cacheSubComments(group.getAnswerId(), new java.util.ArrayList<>(group.getReplies()), false);
      activity.showSubComments(group.getAnswerId(), group.getReplies(), false);
    }
  }

  @Override
  public void onError(Call<HighlightCommentsResponse> call, int statusCode, HighlightCommentsResponse errorResponse) {
    activity.refreshLayout.setRefreshing(false);
    activity.showErrorAnswer(errorResponse);
  }
}
