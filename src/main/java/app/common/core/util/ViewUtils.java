package app.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import app.common.core.ButtonTouchListener;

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
    TypedArray values = context.obtainStyledAttributes(attrs, styleable);
    String path = values.getString(index);
    values.recycle();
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

  public static int getScreenWidth(Activity activity) {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.widthPixels;
  }

  public static void setBackground(View view, android.graphics.drawable.Drawable drawable) {
    view.setBackground(drawable);
  }

  /** A heart grows and fades over the screen, with the overlay catching touches while it plays. */
  public static void playHeartAnimation(ImageView heart, View overlay) {
    heart.setVisibility(View.VISIBLE);
    overlay.setVisibility(View.VISIBLE);
    heart.setScaleX(0.5f);
    heart.setScaleY(0.5f);
    heart.setAlpha(1f);
    heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(600).withEndAction(() -> {
      heart.setVisibility(View.GONE);
      overlay.setVisibility(View.GONE);
    }).start();
  }

  public static int getColor(Context context, int colorRes) {
    return ContextCompat.getColor(context, colorRes);
  }

  public static android.graphics.drawable.Drawable getDrawable(Context context, int drawableRes) {
    return ContextCompat.getDrawable(context, drawableRes);
  }

  /** Gives an icon the theme's secondary text colour, so that it shows on either background. */
  /** Shrinks or restores the view about its centre (1 is its own size). */
  public static void scale(View view, float factor) {
    view.setScaleX(factor);
    view.setScaleY(factor);
  }

  /** Gives the view this drawable as its background. */
  public static void applyBackground(Context context, View view, int drawableRes) {
    view.setBackground(getDrawable(context, drawableRes));
  }

  public static void prepareIcon(android.widget.ImageView icon) {
    icon.setColorFilter(app.common.core.theme.ThemeHelper.getInstance(icon.getContext()).getSecondaryTextColor());
  }

  /** Lets touches up to extra pixels around the view reach it; several views may share a parent. */
  public static void expandTouchArea(android.view.View view, int extra) {
    android.view.View parent = (android.view.View) view.getParent();
    parent.post(() -> {
      android.graphics.Rect area = new android.graphics.Rect();
      view.getHitRect(area);
      area.inset(-extra, -extra);
      android.view.TouchDelegate own = new android.view.TouchDelegate(area, view);
      android.view.TouchDelegate before = parent.getTouchDelegate();
      parent.setTouchDelegate(before == null ? own : new android.view.TouchDelegate(area, view) {
        @Override
        public boolean onTouchEvent(android.view.MotionEvent event) {
          return own.onTouchEvent(event) || before.onTouchEvent(event);
        }
      });
    });
  }

  public static void hideKeyboard(Activity activity) {
    android.view.View focused = activity.getCurrentFocus();
    android.os.IBinder token = (focused != null ? focused : activity.getWindow().getDecorView()).getWindowToken();
    keyboard(activity).hideSoftInputFromWindow(token, 0);
  }

  public static void showKeyboard(Activity activity, android.widget.EditText field) {
    field.requestFocus();
    keyboard(activity).showSoftInput(field, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
  }

  /** Focuses the field with the cursor after its text. */
  public static void focus(android.widget.EditText field) {
    field.requestFocus();
    field.setSelection(field.length());
  }

  private static android.view.inputmethod.InputMethodManager keyboard(Context context) {
    return (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /** The side menu's width: the screen's width less a strip to close it by, at most drawer_max_width. */
  public static int getDrawerWidth(Activity activity) {
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    int max = activity.getResources().getDimensionPixelSize(com.quabeto.talkcampus.R.dimen.drawer_max_width);
    return Math.min(metrics.widthPixels - Math.round(56 * metrics.density), max);
  }

  /** Tints a pressed image view with the colour until the touch ends. */
  public static void applyTouchColor(View view, MotionEvent event, int color) {
    if (!(view instanceof ImageView)) {
      return;
    }
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      ((ImageView) view).clearColorFilter();
    }
  }

  /** The pressed look: a light shade over the image while it is touched. */
  public static void applyTouchEffect(View view, MotionEvent event) {
    applyTouchColor(view, event, 0x33000000);
  }

  public static void addTouchEffect(ImageView view) {
    view.setOnTouchListener(ButtonTouchListener.INSTANCE);
  }

  /** Passes a click on unless the one before came less than half a second earlier. */
  public static class DebouncedClickListener implements View.OnClickListener {
    private static final long DELAY = 500;
    private final View.OnClickListener listener;
    private long last = -DELAY;

    public DebouncedClickListener(View.OnClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void onClick(View view) {
      long now = SystemClock.elapsedRealtime();
      if (now - last >= DELAY) {
        last = now;
        listener.onClick(view);
      }
    }
  }
}
