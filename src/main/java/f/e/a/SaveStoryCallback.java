/*
 * Ends a story edit in EditStoryActivity: the loading indicator is hidden on both outcomes, and
 * only success closes the screen.
 */
package f.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quabeto.talklife.EditStoryActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** A saved story goes back to the story screen with its new text (extra "STORY"). */
public class SaveStoryCallback extends ApiCallback<ApiResponse> {
  public final EditStoryActivity activity;
  public final String content;

  public SaveStoryCallback(EditStoryActivity activity, Context context, boolean showLoading, String content) {
    super(context, showLoading);
    this.activity = activity;
    this.content = content;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    activity.hideLoading();
    // The new text goes onto the story only after the server has accepted it, so a failed save
    // leaves the story unchanged.
    activity.story.setStoryContent(content);
    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("STORY", activity.story));
    activity.finish();
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.hideLoading();
    // On failure the screen stays open with the error shown, and the edit is kept.
    activity.showErrorAnswer(errorResponse);
  }
}
