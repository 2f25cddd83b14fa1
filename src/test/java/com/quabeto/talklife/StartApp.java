/*
 * Launches SplashActivity with the launcher intent against the test backend, then follows the
 * chain of activities each screen starts, building each one with Robolectric in turn. For every
 * screen it prints the visible texts gathered by collect and writes a PNG of the decor view
 * through save. The loop stops at the first screen that starts nothing else.
 */
package com.quabeto.talklife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as a device starts it, against the backend stand-in (README: the start command): the
 * launcher opens SplashActivity; each screen that is started next is followed, its texts printed and
 * its picture saved as target/screens/N-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    System.out.println("Backend stand-in: " + TestBackend.start());
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    File folder = new File("target/screens");
    folder.mkdirs();
    // n numbers the screens from 1 in the order they appear, so the first file written is
    // 1-SplashActivity.png.
    for (int n = 1; activity != null; n++) {
      Activity shown = activity;
      // The wait ends as soon as a started intent is queued or three seconds pass, so screens that
      // move on only after a network reply are still followed.
      long end = System.currentTimeMillis() + 3000;
      TestBackend.await(() -> shadowOf(shown).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
      String name = n + "-" + activity.getClass().getSimpleName();
      List<String> texts = new ArrayList<>();
      collect(activity.getWindow().getDecorView(), texts);
      System.out.println(name + ": " + String.join(" | ", texts));
      save(activity.getWindow().getDecorView(), new File(folder, name + ".png"));
      // getNextStartedActivity removes the intent it returns. A null ends the loop; otherwise the
      // named class must be an Activity or asSubclass throws.
      Intent next = shadowOf(activity).getNextStartedActivity();
      activity = next == null ? null
          : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
              .setup().get();
    }
  }

  private static void collect(View view, List<String> texts) {
    // Views that are INVISIBLE or GONE are skipped together with all their children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Buttons and EditTexts are TextViews too, so their labels and contents are collected, and
    // empty texts are left out. The depth-first walk keeps texts in layout order.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  private static void save(View view, File file) throws Exception {
    // createBitmap rejects a zero size, so a view that has not been laid out is drawn into a 1×1
    // bitmap instead of failing.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
