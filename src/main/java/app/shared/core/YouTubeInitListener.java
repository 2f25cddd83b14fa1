/*
 * Once the YouTube player is ready, cues the given video at 0 seconds. Cueing loads the video
 * without starting playback.
 */
package app.shared.core;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.quabeto.talklife.PostDetailActivity;

/** The player is ready: the post's video is cued from its start. */
public class YouTubeInitListener extends AbstractYouTubePlayerListener {
  public final PostDetailActivity activity;
  public final String videoId;

  public YouTubeInitListener(PostDetailActivity activity, String videoId) {
    this.activity = activity;
    this.videoId = videoId;
  }

  @Override
  public void onReady(YouTubePlayer player) {
    // A null id leaves the player without a video.
    if (videoId != null) {
      player.cueVideo(videoId, 0);
    }
  }
}
