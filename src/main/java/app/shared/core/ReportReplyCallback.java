package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

/** A reply reported: the confirmation shows, as for a flag. */
public class ReportReplyCallback extends FlagCommentCallback {
  public ReportReplyCallback(Context context, PostDetailActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }
}
