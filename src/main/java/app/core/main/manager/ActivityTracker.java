/*
 * Counts started activities and remembers the resumed one, using the Application's lifecycle
 * callbacks; isInForeground reads only the count. The creation, state-saving and destruction
 * callbacks do nothing.
 */
package app.core.main.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's screens: the one in front, and whether any is started at all.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
  public static ActivityTracker instance;
  public Activity currentActivity;
  /**
   * Raised in onActivityStarted and lowered in onActivityStopped, so it stays above zero while any
   * activity is between those two calls.
   */
  public int startedCount;

  public boolean isInForeground() {
    return startedCount > 0;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedCount++;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // The stored activity is cleared only when it is the one pausing, so pausing any other
    // activity leaves it in place.
    if (currentActivity == activity) {
      currentActivity = null;
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedCount--;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
