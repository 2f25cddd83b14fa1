/*
 * After the server allows a new diary entry, opens WritePostActivity with IS_PRIVATE_POST set to
 * true, under request code 5. The result returns to PrivateDiaryActivity. The response body is not
 * read. An error shows the server's message.
 */
package app.shared.core;

import android.content.Context;
import android.content.Intent;

import com.quabeto.talklife.PrivateDiaryActivity;
import com.quabeto.talklife.WritePostActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** The user may write now: the post editor opens for a private entry (request 5); else the server's message shows. */
public class NewDiaryPostCallback extends ApiCallback<ApiResponse> {
  public final PrivateDiaryActivity activity;

  public NewDiaryPostCallback(Context context, PrivateDiaryActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    activity.startActivityForResult(new Intent(activity, WritePostActivity.class).putExtra("IS_PRIVATE_POST", true), 5);
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
