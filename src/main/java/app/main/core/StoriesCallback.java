/*
 * Passes the fetched stories to StoryActivity.loadStories and an error answer to the activity's
 * showErrorAnswer; the status code is not used.
 */
package app.main.core;

import android.content.Context;

import com.quabeto.talklife.StoryActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.StoriesResponse;
import retrofit2.Call;

/** Hands the user's stories to the story screen. */
public class StoriesCallback extends ApiCallback<StoriesResponse> {
  public final StoryActivity activity;

  public StoriesCallback(StoryActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<StoriesResponse> call, StoriesResponse response) {
    // response.stories is passed on unchecked, so a null list reaches loadStories as null.
    StoryActivity.loadStories(activity, response.stories);
  }

  @Override
  public void onError(Call<StoriesResponse> call, int statusCode, StoriesResponse errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
