/*
 * Routes taps from CommentAdapter's comment rows to PostDetailActivity. Reply, options and profile
 * taps go straight to the activity's methods, and control rows branch on their type. A reply tap
 * sets replyAnswerId before replyToComment runs, so the reply is filed under a top-level comment.
 * A LOAD control requests the comment's whole reply thread and registers the call with
 * QuestionRepository. On success it rewrites, in one pass, that comment's entries in
 * subCommentsByParent and firstSubCommentIds, its reply count and its shown reply rows.
 */
package app.shared.core;

import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.model.BaseComment;
import com.quabeto.talklife.model.ControlSubComment;
import com.quabeto.talklife.model.MainComment;
import com.quabeto.talklife.model.SubComment;

import java.util.ArrayList;
import java.util.List;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.QuestionRepository;
import app.common.core.network.ReplyThreadResponse;
import app.shared.core.adapter.CommentAdapter;
import retrofit2.Call;

/**
 * A comment row's taps: reply (to the comment, or to a reply's comment), options, the author's profile; and the
 * reply rows: LOAD fetches all the comment's replies, OPEN shows the cached ones again, HIDE folds them.
 */
public class CommentItemListener implements CommentAdapter.ItemListener {
  /**
   * The screen whose fields and methods every handler here reads and changes.
   */
  public final PostDetailActivity activity;

  public CommentItemListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReplyClick(BaseComment comment) {
    // A reply to a reply is filed under that reply's top-level comment, so threads stay one level
    // deep. For example, replying to a SubComment whose main comment id is "42" sets replyAnswerId
    // to "42", not to the sub-comment's own id.
    activity.replyAnswerId = comment instanceof SubComment ? ((SubComment) comment).getMainCommentId() : comment.getId();
    activity.replyToComment(comment);
  }

  @Override
  public void onOptionsClick(BaseComment comment, boolean modTools) {
    activity.showCommentOptions(comment, modTools);
  }

  @Override
  public void onUserClick(BaseComment comment) {
    activity.openProfile(comment.getCreatedBy().getId());
  }

  @Override
  public void onControlClick(ControlSubComment control) {
    String parentId = control.getMainCommentId();
    // Any control type other than HIDE or OPEN falls through to a server load.
    if (control.getControlType() == ControlSubComment.ControlType.HIDE) {
      PostDetailActivity.collapseSubComments(activity, parentId);
    } else if (control.getControlType() == ControlSubComment.ControlType.OPEN) {
      PostDetailActivity.showCachedSubComments(activity, parentId);
    } else {
      loadReplies(parentId);
    }
  }

  /** All the comment's replies from the server replace those cached and shown. */
  private void loadReplies(String parentId) {
    List<SubComment> cached = activity.subCommentsByParent.get(parentId);
    // The request's starting point is "0" when nothing is cached for this comment (no list, or an
    // empty one). Otherwise it is the id of the first cached reply.
    String from = cached == null || cached.isEmpty() ? "0" : cached.get(0).getId();
    // The spinner stays on until one of the two callbacks below turns it off.
    activity.refreshLayout.setRefreshing(true);
    Call<ReplyThreadResponse> call = ApiClient.getInstance(activity).getService()
        .getReplyThread(activity.question.getId(), parentId, from);
    ApiCallback<ReplyThreadResponse> callback = new ApiCallback<ReplyThreadResponse>(activity, false) {
      @Override
      public void onSuccess(Call<ReplyThreadResponse> call, ReplyThreadResponse response) {
        activity.refreshLayout.setRefreshing(false);
        List<SubComment> replies = response.replies == null ? new ArrayList<>() : response.replies;
        // The old rows and the old cache entry are dropped before the full list goes in, so
        // replies already on screen don't appear twice.
        activity.removeSubComments(parentId);
        activity.subCommentsByParent.remove(parentId);
        // This is the same "end" marker that ReplyThreadCallback records after it receives a full
        // thread.
        activity.firstSubCommentIds.put(parentId, "end");
        // The cache gets its own copy of the list, so the list passed to showSubComments is a
        // separate object.
        activity.cacheSubComments(parentId, new ArrayList<>(replies), false);
        // The count is only updated when the response carries the comment and the comment is still
        // in items. The cast assumes the row at that index is a MainComment. The count becomes the
        // number of replies received, e.g. 7 replies set it to 7.
        if (response.comment != null && activity.findCommentIndex(parentId) != -1) {
          ((MainComment) activity.items.get(activity.findCommentIndex(parentId))).setReplyCount(replies.size());
        }
        activity.showSubComments(parentId, replies, false);
      }

      @Override
      public void onError(Call<ReplyThreadResponse> call, int statusCode, ReplyThreadResponse errorResponse) {
        activity.refreshLayout.setRefreshing(false);
        activity.showErrorAnswer(errorResponse);
      }
    };
    QuestionRepository.getInstance(activity).addCall(callback, call);
    call.enqueue(callback);
  }
}
