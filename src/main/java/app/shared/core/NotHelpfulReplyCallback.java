package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;
import com.quabeto.talklife.model.BaseComment;

/** A reply marked not helpful: hidden from this user when the server says so, as a comment is. */
public class NotHelpfulReplyCallback extends NotHelpfulCommentCallback {
  public NotHelpfulReplyCallback(Context context, PostDetailActivity activity, boolean showLoading, BaseComment comment) {
    super(context, activity, showLoading, comment);
  }
}
