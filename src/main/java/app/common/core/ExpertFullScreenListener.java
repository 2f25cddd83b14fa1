/*
 * Forwards the YouTube player's full-screen changes to the expert screen's layoutHelper, so the
 * screen's layout follows the player in and out of full screen.
 */
package app.common.core;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.quabeto.talklife.WellBeingExpertsDetailActivity;

/** Lays the expert screen out for the video's full screen, and back. */
public class ExpertFullScreenListener implements YouTubePlayerFullScreenListener {
  /**
   * Kept for the listener's life; each callback reads activity.layoutHelper only when it runs.
   */
  private final WellBeingExpertsDetailActivity activity;

  public ExpertFullScreenListener(WellBeingExpertsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onYouTubePlayerEnterFullScreen() {
    activity.layoutHelper.enterFullScreen();
  }

  @Override
  public void onYouTubePlayerExitFullScreen() {
    activity.layoutHelper.exitFullScreen();
  }
}
