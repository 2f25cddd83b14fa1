package app.common.core.util;

import android.content.Context;

/**
 * Helpers for sizes, files, strings and the network.
 */
public class ImageFileUtils {

  public static int dpToPx(Context context, float dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
