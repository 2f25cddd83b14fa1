/*
 * Closes the post editor with a true result once the server accepts the edit; failures go to
 * WritePostCallback, which shows the error and keeps the form open.
 */
package f.e.a;

import android.content.Context;

import com.quabeto.talklife.WritePostActivity;

import app.common.core.network.PostResponse;
import retrofit2.Call;

/** The post is edited: the editor closes. */
public class EditPostCallback extends WritePostCallback<PostResponse> {
  public EditPostCallback(Context context, WritePostActivity activity, boolean showLoading) {
    super(context, activity, showLoading);
  }

  @Override
  public void onSuccess(Call<PostResponse> call, PostResponse response) {
    activity.finishWithResult(true);
  }
}
