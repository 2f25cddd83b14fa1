/*
 * Shows the emotion text only when the feed is live and its page fragment exists and is attached;
 * otherwise the answer is dropped.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talklife.MainFeedActivity;

import app.common.core.network.EmotionTextResponse;
import app.main.core.fragment.FeedContainerFragment;
import retrofit2.Call;

/**
 * Shows the fetched emotion prompt above the feed.
 */
public class EmotionTextCallback extends MainFeedCallback<EmotionTextResponse> {

  public EmotionTextCallback(Context context, MainFeedActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<EmotionTextResponse> call, EmotionTextResponse response) {
    // The pager adapter, or the feed page it holds, may not exist yet; if either is missing, feed
    // is null.
    FeedContainerFragment feed = activity.pagerAdapter == null ? null : activity.pagerAdapter.getFeedFragment();
    if (isLive() && feed != null && feed.isAdded()) {
      activity.shouldRefresh = false;
      feed.showEmotionText(response.text);
    }
  }
}
