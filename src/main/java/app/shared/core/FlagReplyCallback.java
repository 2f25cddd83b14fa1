package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

/** A reply flagged: the confirmation shows, as for a comment. */
public class FlagReplyCallback extends FlagCommentCallback {
  public FlagReplyCallback(Context context, PostDetailActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }
}
