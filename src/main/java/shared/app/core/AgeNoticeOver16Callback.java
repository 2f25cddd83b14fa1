/*
 * Handles the server's answer to an age acknowledgement by recording it on the signed-in user kept
 * by SessionManager. The public constructor records true, and the protected one lets a subclass
 * record false.
 */
package shared.app.core;

import android.content.Context;

import com.quabeto.talklife.model.Users;

import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/**
 * The answer to the age confirmation of the 16-or-over notice: the stored user takes the answer and
 * the notice closes; an error keeps it open.
 */
public class AgeNoticeOver16Callback extends ApiCallback<ApiResponse> {
  public final BaseActivity activity;
  public final boolean is16OrOver;

  public AgeNoticeOver16Callback(BaseActivity activity, Context context, boolean showLoading) {
    this(activity, context, showLoading, true);
  }

  protected AgeNoticeOver16Callback(BaseActivity activity, Context context, boolean showLoading, boolean is16OrOver) {
    super(context, showLoading);
    this.activity = activity;
    this.is16OrOver = is16OrOver;
  }

  @Override
  public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
    SessionManager session = SessionManager.getInstance(activity);
    Users user = session.getCurrentUser();
    // With no stored user nothing is saved, yet the screen still closes.
    if (user != null) {
      user.is16OrOverConfirmed = is16OrOver;
      session.saveUser(user);
    }
    activity.finish();
  }

  @Override
  public void onError(Call<ApiResponse> call, int statusCode, ApiResponse errorResponse) {
    // The activity is not finished, so the notice stays on screen.
    activity.showErrorAnswer(errorResponse);
  }
}
