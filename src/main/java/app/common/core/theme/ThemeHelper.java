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

  public static ThemeHelper from(Context context) {
    return getInstance(context);
  }

  public boolean isDarkTheme() {
    return SessionManager.getInstance(context).isNightMode();
  }

  public boolean isDarkMode() {
    return isDarkTheme();
  }

  private int color(int dark, int light) {
    return ContextCompat.getColor(context, isDarkTheme() ? dark : light);
  }

  /** The background resource of a screen's content. */
  public int getThemeBackground() {
    return isDarkTheme() ? R.color.theme_background_dark : R.color.theme_background_light;
  }

  public int getContentBackground() {
    return getThemeBackground();
  }

  public int getBackgroundRes() {
    return getThemeBackground();
  }

  public int getBackgroundResource() {
    return getThemeBackground();
  }

  public int backgroundResource() {
    return getThemeBackground();
  }

  /** The background resource of a toolbar. */
  public int getToolbarBackground() {
    return isDarkTheme() ? R.color.theme_toolbar_dark : R.color.theme_toolbar_light;
  }

  public int getToolbarBackgroundRes() {
    return getToolbarBackground();
  }

  public int toolbarResource() {
    return getToolbarBackground();
  }

  /** The colour of text on the content background. */
  public int getTextColor() {
    return color(R.color.theme_text_dark, R.color.theme_text_light);
  }

  public int getTitleTextColor() {
    return getTextColor();
  }

  public int titleColor() {
    return getTextColor();
  }

  public int getNameColor() {
    return getTextColor();
  }

  /** The colour of secondary text on the content background. */
  public int getSecondaryTextColor() {
    return color(R.color.theme_secondary_text_dark, R.color.theme_secondary_text_light);
  }

  public int getContentTextColor() {
    return getSecondaryTextColor();
  }

  public int getAboutColor() {
    return getSecondaryTextColor();
  }
}
