package app.common.core.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.quabeto.talkcampus.R;

import app.common.core.manager.SessionManager;

/**
 * The light and the dark theme: background resources and text colours for the stored mode.
 */
public class ThemeHelper {
  private static ThemeHelper instance;
  public final Context context;

  private ThemeHelper(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized ThemeHelper getInstance(Context context) {
    if (instance == null) {
      instance = new ThemeHelper(context);
    }
    return instance;
  }

  public boolean isDarkTheme() {
    return SessionManager.getInstance(context).isNightMode();
  }

  private int color(int dark, int light) {
    return ContextCompat.getColor(context, isDarkTheme() ? dark : light);
  }

  /** The background resource of a screen's content. */
  public int getContentBackground() {
    return isDarkTheme() ? R.color.theme_background_dark : R.color.theme_background_light;
  }

  /** The background resource of a toolbar. */
  public int getToolbarBackground() {
    return isDarkTheme() ? R.color.theme_toolbar_dark : R.color.theme_toolbar_light;
  }

  /** The colour of text on the content background. */
  public int getTextColor() {
    return color(R.color.theme_text_dark, R.color.theme_text_light);
  }

  /** The colour of secondary text on the content background. */
  public int getSecondaryTextColor() {
    return color(R.color.theme_secondary_text_dark, R.color.theme_secondary_text_light);
  }
}
