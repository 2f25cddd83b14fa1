/*
 * Keeps one Analytics per process, holding the application context, and forwards each event name
 * with optional parameters to FirebaseAnalytics.
 */
package app.common.core.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands the app's events to Firebase Analytics.
 */
public class Analytics {
  private static Analytics instance;
  public final Context context;

  private Analytics(Context context) {
    // Holds the application context, not the caller's, so the singleton keeps no activity alive.
    this.context = context.getApplicationContext();
  }

  public static synchronized Analytics getInstance(Context context) {
    if (instance == null) {
      instance = new Analytics(context);
    }
    return instance;
  }

  public void logEvent(String event) {
    // A null bundle logs the event with no parameters.
    logEvent(event, null);
  }

  public void logEvent(String event, Bundle params) {
    FirebaseAnalytics.getInstance(context).logEvent(event, params);
  }
}
