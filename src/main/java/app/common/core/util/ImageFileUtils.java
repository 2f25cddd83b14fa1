package app.common.core.util;

import android.content.Context;

/**
 * Helpers for sizes, files, strings and the network.
 */
public class ImageFileUtils {

  public static int dpToPx(Context context, float dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }

  public static boolean isNetworkAvailable(Context context) {
    android.net.ConnectivityManager manager =
        (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
    return network != null && network.isConnected();
  }
}
