package app.main.core;

import android.widget.Toast;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SplashActivity;

import app.common.core.manager.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the fetched app config and lets the splash go on (on the main thread); without an answer
 * the stored config is used, and with none stored the splash says so and closes.
 */
public class ConfigCallback implements Callback<String> {
  public final SplashActivity activity;

  public ConfigCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<String> call, Response<String> response) {
    if (response.isSuccessful() && response.body() != null) {
      SessionManager.getInstance(activity).saveAppConfig(response.body());
    }
    activity.runOnUiThread(this::proceed);
  }

  @Override
  public void onFailure(Call<String> call, Throwable t) {
    activity.runOnUiThread(this::proceed);
  }

  private void proceed() {
    if (activity.isFinishing()) {
      return;
    }
    if (SessionManager.getInstance(activity).getAppConfig() == null) {
      Toast.makeText(activity, R.string.login_no_answer, Toast.LENGTH_LONG).show();
      activity.finish();
    } else {
      SplashActivity.checkLoginAndProceed(activity);
    }
  }
}
