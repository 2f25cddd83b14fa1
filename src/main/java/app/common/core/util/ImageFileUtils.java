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

  /** A display name as titles show it: trimmed, with its first letter in capitals. */
  public static String formatName(String name) {
    String trimmed = name == null ? "" : name.trim();
    return trimmed.isEmpty() ? trimmed : Character.toUpperCase(trimmed.charAt(0)) + trimmed.substring(1);
  }

  /** Null, empty or only white space. */
  public static boolean isBlank(String text) {
    return text == null || text.trim().isEmpty();
  }

  /** The first whole number in the text ("9 min ago" gives 9); throws when there is none. */
  public static int getNumber(String text) {
    Matcher matcher = Pattern.compile("\\d+").matcher(text);
    if (!matcher.find()) {
      throw new NumberFormatException("No number in " + text);
    }
    return Integer.parseInt(matcher.group());
  }

  private static final Pattern MENTION = Pattern.compile("@\\+(\\{[^{}]*\\})");

  /**
   * A comment's text as typed: each mention sent as "@+{json}" shows as the "@Name" of its json. With tags given,
   * each such mention is also recorded there (position, length, key "@Name", value as sent).
   */
  public static String formatTaggedContent(String content, java.util.List<com.quabeto.talklife.model.UserTag> tags) {
    if (content == null) {
      return "";
    }
    StringBuilder text = new StringBuilder();
    Matcher matcher = MENTION.matcher(content);
    int last = 0;
    while (matcher.find()) {
      text.append(content, last, matcher.start());
      String name;
      try {
        name = new org.json.JSONObject(matcher.group(1)).optString("Name");
      } catch (org.json.JSONException e) {
        name = matcher.group();
      }
      if (tags != null) {
        tags.add(new com.quabeto.talklife.model.UserTag(text.length(), name.length(), name, matcher.group()));
      }
      text.append(name);
      last = matcher.end();
    }
    return text.append(content.substring(last)).toString();
  }

  public static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }

  /** The one file the camera writes a new post's photo to. */
  public static java.io.File getTempImageFile(Context context) {
    return new java.io.File(context.getCacheDir(), "post_photo.jpg");
  }

  /** A copy of the image the gallery answered with (data's Uri), or null when it cannot be read. */
  public static java.io.File getFileFromIntent(Context context, android.content.Intent data) {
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

  /** Emoji and spaces: a text made only of them is shown big. */
  public static final java.util.regex.Pattern blankPattern = java.util.regex.Pattern.compile(
      "[\\s\\x{200D}\\x{FE0F}\\x{2600}-\\x{27BF}\\x{1F000}-\\x{1FAFF}]");
}
