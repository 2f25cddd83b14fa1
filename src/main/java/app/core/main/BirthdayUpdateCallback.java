package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;

import java.util.Calendar;

import app.common.core.network.UserResponse;
import retrofit2.Call;

/** The answer to a new birthday: the stored user and the birthday row take the date the server keeps. */
public class BirthdayUpdateCallback extends SettingCallback<UserResponse> {
  public final Setting row;

  public BirthdayUpdateCallback(Context context, SettingActivity activity, boolean showLoading, Calendar birthday, Setting row) {
    super(context, activity, showLoading);
    this.row = row;
  }

  @Override
  public void onSuccess(Call<UserResponse> call, UserResponse response) {
    saved(response.user, row, response.user.getDateOfBirth());
  }
}
