package f.e.a;

import android.content.Context;

import com.quabeto.talklife.WritePostActivity;

import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/** An answer to the post editor's post or edit; an error answer's message is shown and the form stays. */
public class WritePostCallback<T extends ApiResponse> extends ApiCallback<T> {
  public final WritePostActivity activity;

  public WritePostCallback(Context context, WritePostActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onError(Call<T> call, int statusCode, T errorResponse) {
    activity.showErrorAnswer(errorResponse);
  }
}
