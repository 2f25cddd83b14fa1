package app.common.core.utils;

import android.view.View;

import com.quabeto.talklife.WellBeingExpertsDetailActivity;

/** Hides the expert's details around the video while it plays full screen, and shows them again after. */
public class FullScreenLayoutHelper {
  private final WellBeingExpertsDetailActivity activity;
  private final View[] views;

  public FullScreenLayoutHelper(WellBeingExpertsDetailActivity activity, View... views) {
    this.activity = activity;
    this.views = views;
  }

  public void enterFullScreen() {
    setFullScreen(true);
  }

  public void exitFullScreen() {
    setFullScreen(false);
  }

  private void setFullScreen(boolean fullScreen) {
    activity.fullScreen = fullScreen;
    for (View view : views) {
      view.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }
    activity.scrollView.scrollTo(0, 0);
    activity.scrollView.setScrollingEnabled(!fullScreen);
  }
}
