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

  public static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }

  /** The one file the camera writes a new post's photo to. */
  public static java.io.File getTempImageFile(Context context) {
    return new java.io.File(context.getCacheDir(), "post_photo.jpg");
  }

  /** A copy of the image the gallery answered with (data's Uri), or null when it cannot be read. */
  public static java.io.File getImageFile(Context context, android.content.Intent data) {
    if (data == null || data.getData() == null) {
      return null;
    }
    java.io.File file = new java.io.File(context.getCacheDir(), "picked_photo.jpg");
    try (java.io.InputStream in = context.getContentResolver().openInputStream(data.getData())) {
      java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      return file;
    } catch (Exception e) {
      return null;
    }
  }

  /** The one file the camera writes a gallery photo to. */
  public static java.io.File getCameraImageFile(Context context) {
    return new java.io.File(context.getCacheDir(), "camera_photo.jpg");
  }

  public static java.io.File getTempFile(Context context) {
    return getTempImageFile(context);
  }

  public static java.io.File getFileFromIntent(Context context, android.content.Intent data) {
    return getImageFile(context, data);
  }

  /** Emoji and spaces: a text made only of them is shown big. */
  public static final java.util.regex.Pattern blankPattern = java.util.regex.Pattern.compile(
      "[\\s\\x{200D}\\x{FE0F}\\x{2600}-\\x{27BF}\\x{1F000}-\\x{1FAFF}]");
}
