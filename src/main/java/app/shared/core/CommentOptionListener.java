/*
 * Receives the label picked in a FlagReasonDialog for one comment and finds the matching branch by
 * comparing it with string resources. Only the first matching label acts, and a label that matches
 * none does nothing. Most branches call a PostDetailActivity method. A reply goes through the
 * adapter's item listener, and pin and unpin share one request.
 */
package app.shared.core;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.model.BaseComment;

import app.common.core.fragment.FlagReasonDialog;
import app.common.core.network.ApiClient;
import app.common.core.network.QuestionRepository;

/** The option picked for a comment (by its label): each goes to the screen's own handling. */
public class CommentOptionListener implements FlagReasonDialog.Listener {
  public final PostDetailActivity activity;
  public final BaseComment comment;

  public CommentOptionListener(PostDetailActivity activity, BaseComment comment) {
    this.activity = activity;
    this.comment = comment;
  }

  /**
   * The match is on the localized text, so the dialog's options must come from these same string
   * resources.
   */
  private boolean is(String option, int label) {
    return option.equals(activity.getString(label));
  }

  @Override
  public void onReasonSelected(int position, String option) {
    if (is(option, R.string.comment_option_edit)) {
      PostDetailActivity.editComment(activity, comment, null);
    } else if (is(option, R.string.comment_option_delete)) {
      // The delete only runs from the confirmation dialog's callback.
      activity.showConfirmDialog(() -> activity.deleteComment(comment));
    } else if (is(option, R.string.flag_this_comment)) {
      activity.showFlagDialog(comment);
    } else if (is(option, R.string.comment_option_report)) {
      PostDetailActivity.reportComment(activity, comment);
    } else if (is(option, R.string.comment_option_not_help)) {
      PostDetailActivity.markNotHelpful(activity, comment);
    } else if (is(option, R.string.comment_option_reply)) {
      // Uses the same path as the row's reply button, so a reply to a reply is still filed under
      // its top-level comment.
      activity.adapter.itemListener.onReplyClick(comment);
    } else if (is(option, R.string.comment_option_pin_comment) || is(option, R.string.comment_option_unpin_comment)) {
      // Passes true for the pin label and false for the unpin label.
      pin(is(option, R.string.comment_option_pin_comment));
    } else if (is(option, R.string.question_option_send_card)) {
      activity.openCard(comment.getCreatedBy().getId(), comment.getCreatedBy().getDisplayName(),
          comment.getCreatedBy().getAvatarPath());
    }
  }

  /** Pins the comment on top of the post's comments, or unpins it; the comments load again. */
  private void pin(boolean pinned) {
    // The body has the keys AnswerId and IsPinned. reloadPost is the follow-up handed to
    // questionCall.
    activity.questionCall(ApiClient.getInstance(activity).getService()
        .pinComment(QuestionRepository.json("AnswerId", comment.getId(), "IsPinned", pinned)), () -> activity.reloadPost());
  }
}
