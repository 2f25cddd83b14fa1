package app.core.main;

import android.content.Context;

import com.quabeto.talklife.SettingActivity;
import com.quabeto.talklife.model.Setting;
import com.quabeto.talklife.model.UserExtensionDTO;
import com.quabeto.talklife.model.Users;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiResponse;
import retrofit2.Call;

/**
 * A settings switch sent to the server: on success the stored user takes the new value, on error the
 * row shows the stored value again.
 */
public class SettingToggleCallback<T extends ApiResponse> extends SettingCallback<T> {
  public final boolean value;
  public final Setting row;
  private final Apply apply;
  private final Read read;

  /** Writes the switch's value into the user. */
  public interface Apply {
    void apply(Users user, UserExtensionDTO extension, boolean value);
  }

  /** The switch's value for the user as stored. */
  public interface Read {
    boolean read(Users user, UserExtensionDTO extension);
  }

  public SettingToggleCallback(Context context, SettingActivity activity, boolean showLoading, boolean value, Setting row,
      Apply apply, Read read) {
    super(context, activity, showLoading);
    this.value = value;
    this.row = row;
    this.apply = apply;
    this.read = read;
  }

  private Users user() {
    Users user = SessionManager.getInstance(activity).getCurrentUser();
    if (user.getUserExtension() == null) {
      user.setUserExtension(new UserExtensionDTO());
    }
    return user;
  }

  private void show(Users user) {
    row.setToggleValue(read.read(user, user.getUserExtension()));
    activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onSuccess(Call<T> call, T response) {
    Users user = user();
    apply.apply(user, user.getUserExtension(), value);
    SessionManager.getInstance(activity).saveUser(user);
    activity.hideLoading();
    show(user);
  }

  @Override
  public void onError(Call<T> call, int statusCode, T errorResponse) {
    show(user());
    super.onError(call, statusCode, errorResponse);
  }
}
