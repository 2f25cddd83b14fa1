package f.e.a;

import android.content.Context;

import com.quabeto.talklife.WritePostActivity;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.UserResponse;
import retrofit2.Call;

/** The user fetched as the post editor opens: stored, with the crisis keywords its posts are checked for. */
public class FetchUserCallback extends ApiCallback<UserResponse> {
  public final WritePostActivity activity;

  public FetchUserCallback(Context context, WritePostActivity activity, boolean showLoading) {
    super(context, showLoading);
    this.activity = activity;
  }

  @Override
  public void onSuccess(Call<UserResponse> call, UserResponse response) {
    SessionManager.getInstance(activity).saveUser(response.user);
    activity.crisisKeywords = response.crisisKeywords;
  }
}
