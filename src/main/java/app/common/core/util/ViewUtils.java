package app.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * View helpers shared by the screens.
 */
public class ViewUtils {
  private static final Map<String, Typeface> fonts = new HashMap<>();

  /**
   * Sets the font whose asset path the view's attribute at index gives; no attribute keeps the
   * default font.
   */
  public static void setCustomFont(TextView view, Context context, AttributeSet attrs, int[] styleable, int index) {
    TypedArray a = context.obtainStyledAttributes(attrs, styleable);
    String path = a.getString(index);
    a.recycle();
    if (path == null) {
      return;
    }
    Typeface typeface = fonts.get(path);
    if (typeface == null) {
      typeface = Typeface.createFromAsset(context.getAssets(), path);
      fonts.put(path, typeface);
    }
    view.setTypeface(typeface);
  }

  public static int getScreenHeight(Activity activity) {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.heightPixels;
  }

  public static int getColor(Context context, int colorRes) {
    return ContextCompat.getColor(context, colorRes);
  }

  public static void hideKeyboard(Activity activity) {
    View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void showKeyboard(Activity activity, EditText editText) {
    editText.requestFocus();
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }
}
