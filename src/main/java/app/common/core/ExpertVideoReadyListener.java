package app.common.core;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.quabeto.talklife.WellBeingExpertsDetailActivity;

/** Cues the expert's video once the player is ready, and swaps the loading bar for the zoom button. */
public class ExpertVideoReadyListener extends AbstractYouTubePlayerListener {
  private final WellBeingExpertsDetailActivity activity;
  private final String videoId;

  public ExpertVideoReadyListener(WellBeingExpertsDetailActivity activity, String videoId) {
    this.activity = activity;
    this.videoId = videoId;
  }

  @Override
  public void onReady(YouTubePlayer player) {
    if (videoId != null) {
      player.cueVideo(videoId, 0f);
    }
    activity.loadingBar.setVisibility(View.GONE);
    activity.zoomIcon.setVisibility(View.VISIBLE);
  }
}
