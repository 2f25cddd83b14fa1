package m.z;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server takes them, and the device's local time.
 */
public class TimeUtils {

  /** The device's local date and time, sent with posts, comments and answers as "LocalTime". */
  public static String getLocalTime() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
  }

  /** A birthday as users carry it: "1990-05-01 08:30:00.000 +0000". */
  public static String formatDate(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US).format(date);
  }

  /** The next time of day at the given hour and minute: today while it is still ahead, else tomorrow. */
  public static Date getDateAt(int hour, int minute) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    if (!calendar.after(Calendar.getInstance())) {
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    }
    return calendar.getTime();
  }

  private static boolean granted(Activity activity, String[] permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * The camera, writing its photo to output, answers with request 1336; unless granted, the camera and storage
   * permissions are first asked for (request 1) when missing.
   */
  public static void openCamera(Activity activity, File output, boolean granted) {
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (!granted && !granted(activity, permissions)) {
      ActivityCompat.requestPermissions(activity, permissions, 1);
      return;
    }
    Uri uri = FileProvider.getUriForFile(activity,
        activity.getPackageName() + ".fileprovider", output);
    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1336);
  }

  /** The gallery answers with request 1337; unless granted, storage is first asked for (request 2) when missing. */
  public static void openGallery(Activity activity, boolean granted) {
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    if (!granted && !granted(activity, permissions)) {
      ActivityCompat.requestPermissions(activity, permissions, 2);
      return;
    }
    activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1337);
  }

  /** uCrop on the image, to a square written to the cache; it answers with UCrop.REQUEST_CROP. */
  public static void startCrop(Activity activity, File source) {
    UCrop.of(Uri.fromFile(source),
        Uri.fromFile(new File(activity.getCacheDir(), "cropped_photo.jpg"))).start(activity);
  }

  /** The bitmap shrunk so that its longer side is at most maxSide; a smaller one is returned as it is. */
  public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
    int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
    if (longer <= maxSide) {
      return bitmap;
    }
    float scale = (float) maxSide / longer;
    return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
        Math.round(bitmap.getHeight() * scale), true);
  }
}
