package app.common.core.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

  private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/)([\\w-]{11})");

  /** The video id of a YouTube link (youtu.be, watch?v=, embed or shorts), or null. */
  public static String getYoutubeVideoId(String url) {
    Matcher matcher = YOUTUBE_ID.matcher(url);
    return matcher.find() ? matcher.group(1) : null;
  }
}
