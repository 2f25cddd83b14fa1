/*
 * Switches a screen between normal and full-screen video through visibility alone. Entering hides
 * the toolbar and bottom menu and shows the full-screen container; exiting reverses this. Any of
 * these views may be null and is then skipped.
 */
package app.shared.core.util;

import android.app.Activity;
import android.view.View;

/** Full-screen video: the views given hide and the full-screen container shows, and back. */
public class VideoFullScreenHelper {
  public final Activity activity;
  public final View[] hiddenViews;
  public final View fullScreenContainer;

  public VideoFullScreenHelper(Activity activity, View toolbar, View bottomMenu, View fullScreenContainer) {
    this.activity = activity;
    this.hiddenViews = new View[] {toolbar, bottomMenu};
    this.fullScreenContainer = fullScreenContainer;
  }

  public void enterFullScreen() {
    show(false);
  }

  public void exitFullScreen() {
    show(true);
  }

  private void show(boolean normal) {
    for (View view : hiddenViews) {
      if (view != null) {
        view.setVisibility(normal ? View.VISIBLE : View.GONE);
      }
    }
    if (fullScreenContainer != null) {
      fullScreenContainer.setVisibility(normal ? View.GONE : View.VISIBLE);
    }
  }
}
