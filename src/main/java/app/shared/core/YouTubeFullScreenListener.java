/*
 * Keeps the activity's isVideoFullScreen flag and its videoFullScreenHelper in step with the
 * YouTube player's full-screen changes.
 */
package app.shared.core;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.quabeto.talklife.PostDetailActivity;

/** The video goes full screen or back: the screen's bottom menu hides or returns. */
public class YouTubeFullScreenListener implements YouTubePlayerFullScreenListener {
  public final PostDetailActivity activity;

  public YouTubeFullScreenListener(PostDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onYouTubePlayerEnterFullScreen() {
    // The flag is set before the helper runs, so the activity already reads the new state.
    activity.isVideoFullScreen = true;
    activity.videoFullScreenHelper.enterFullScreen();
  }

  @Override
  public void onYouTubePlayerExitFullScreen() {
    activity.isVideoFullScreen = false;
    activity.videoFullScreenHelper.exitFullScreen();
  }
}
