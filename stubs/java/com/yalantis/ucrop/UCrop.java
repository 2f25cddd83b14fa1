// Stand-in for uCrop (its served version is built on the old support library): UCropActivity
// crops the source image and writes it to the output Uri, and the result carries that Uri back.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
  public static final int REQUEST_CROP = 69;
  public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
  public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
  private final Intent intent = new Intent();

  private UCrop(Uri source, Uri destination) {
    intent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
  }

  public static UCrop of(Uri source, Uri destination) {
    return new UCrop(source, destination);
  }

  public void start(Activity activity) {
    activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
  }

  public static Uri getOutput(Intent result) {
    return result.getParcelableExtra(EXTRA_OUTPUT_URI);
  }
}
