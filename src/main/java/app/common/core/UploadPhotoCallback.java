/*
 * Answers a photo upload for a GalleryActivity: success reloads the gallery through its static
 * reloadPhotos, and failure shows the error answer on that screen.
 */
package app.common.core;

import android.content.Context;

import com.quabeto.talklife.GalleryActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** An uploaded photo reloads the gallery; a refused one shows the server's message. */
public class UploadPhotoCallback extends ApiCallback<ApiResponse> {
  public final GalleryActivity activity;

  public UploadPhotoCallback(GalleryActivity activity, Context context, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    // The response body is not read; only the success itself triggers the reload.
    GalleryActivity.reloadPhotos(activity);
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
