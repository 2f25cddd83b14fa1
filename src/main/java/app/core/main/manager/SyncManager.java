/*
 * Keeps one shared instance that refreshes the stored user. sync fetches the user through
 * PostRepository, saves it in SessionManager on success, and reports true or false to the optional
 * callback. Nothing is saved on error.
 */
package app.core.main.manager;

import android.content.Context;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.PostRepository;
import app.common.core.network.UserResponse;
import app.core.main.data.sync.callback.SyncCallback;
import retrofit2.Call;

/**
 * Brings what the app keeps of the server up to date again, e.g. after the network returns: the
 * signed-in user.
 */
public class SyncManager {
  private static SyncManager instance;
  public final Context context;

  private SyncManager(Context context) {
    // The application context is kept so that the shared instance does not keep an activity alive.
    this.context = context.getApplicationContext();
  }

  public static synchronized SyncManager getInstance(Context context) {
    if (instance == null) {
      instance = new SyncManager(context);
    }
    return instance;
  }

  /** The callback may be null. */
  public void sync(SyncCallback callback) {
    PostRepository.getInstance(context).fetchUser(new ApiCallback<UserResponse>(context, false) {
      @Override
      public void onSuccess(Call<UserResponse> call, UserResponse response) {
        // The user is saved before the callback runs, so onSyncFinished(true) can already read the
        // new user from SessionManager.
        SessionManager.getInstance(context).saveUser(response.user);
        if (callback != null) {
          callback.onSyncFinished(true);
        }
      }

      @Override
      public void onError(Call<UserResponse> call, int statusCode, UserResponse errorResponse) {
        if (callback != null) {
          callback.onSyncFinished(false);
        }
      }
    });
  }
}
