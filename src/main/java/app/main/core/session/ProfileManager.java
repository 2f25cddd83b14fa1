package app.main.core.session;

import android.content.Context;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.PostRepository;
import app.common.core.network.UserResponse;
import app.main.core.data.local.model.ProfileUpdate;
import retrofit2.Call;

/**
 * Keeps the stored profile of the signed-in user in step with the server.
 */
public class ProfileManager {
  private static ProfileManager instance;
  public final Context context;

  private ProfileManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized ProfileManager getInstance(Context context) {
    if (instance == null) {
      instance = new ProfileManager(context);
    }
    return instance;
  }

  /** Sends the update, or with null fetches the profile as the server holds it; stores the answer. */
  public void updateProfile(ProfileUpdate update) {
    if (update == null) {
      SessionManager.getInstance(context).refreshSession();
      return;
    }
    PostRepository.getInstance(context).updateProfile(update.displayName, update.bio, null, null, null, null, 0, null,
        null, new ApiCallback<UserResponse>(context, false) {
          @Override
          public void onSuccess(Call<UserResponse> call, UserResponse response) {
            SessionManager.getInstance(context).saveUser(response.user);
          }
        });
  }
}
