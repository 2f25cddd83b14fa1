package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import app.common.core.network.UserResponse;
import retrofit2.Call;

/** The answer to a new display name: the stored user and the name row take it. */
public class NameUpdateCallback extends SettingCallback<UserResponse> {
  public final Setting row;
  public final String newName;

  public NameUpdateCallback(Context context, SettingActivity activity, boolean showLoading, Setting row, String newName) {
    super(context, activity, showLoading);
    this.row = row;
    this.newName = newName;
  }

  @Override
  public void onSuccess(Call<UserResponse> call, UserResponse response) {
    saved(response.user, row, newName);
  }
}
