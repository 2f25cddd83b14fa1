package app.shared.core;

import android.content.Context;

import com.quabeto.talklife.PostDetailActivity;

/** A comment reported: the confirmation shows, as for a flag. */
public class ReportCommentCallback extends FlagCommentCallback {
  public ReportCommentCallback(Context context, PostDetailActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }
}
