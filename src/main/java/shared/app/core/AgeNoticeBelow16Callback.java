package shared.app.core;

import android.content.Context;

import com.quabeto.talklife.AgeNoticeBelow16Activity;

/**
 * The answer to the under-16 notice's acknowledgement: the stored user keeps "not 16 or over" and
 * the notice closes.
 */
public class AgeNoticeBelow16Callback extends AgeNoticeOver16Callback {
  public AgeNoticeBelow16Callback(AgeNoticeBelow16Activity activity, Context context, boolean showLoading) {
    super(activity, context, showLoading, false);
  }
}
