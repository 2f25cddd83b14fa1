/*
 * Turns alternating key and value strings, plus OsType, into a JSON body and posts it to the
 * server's login or register call. On success it saves the answer in SessionManager before telling
 * the Listener, and on error it passes the server's message or a fallback string. Provider sign-in
 * never reaches the server.
 */
package com.app.core.data.auth.manager;

import android.content.Context;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.UserResponse;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Signs the user in or up: by email against the server; Facebook and Google are not available here.
 * A signed-in user is stored in the session with its muted keywords; a new account also gets the onboarding and
 * the tutorial.
 */
public class AuthManager {
  private static AuthManager instance;
  public final Context context;

  /** Hears how a sign-in or sign-up ended. */
  public interface Listener {
    void onSignedIn();

    void onFailed(String message);
  }

  private AuthManager(Context context) {
    // The application context is kept, so the singleton holds no screen.
    this.context = context.getApplicationContext();
  }

  /**
   * The first caller's context is the one kept; later contexts are ignored.
   */
  public static synchronized AuthManager getInstance(Context context) {
    if (instance == null) {
      instance = new AuthManager(context);
    }
    return instance;
  }

  public void signIn(String email, String password, Listener listener) {
    send(false, listener, "Email", email, "Password", password);
  }

  /** The date of birth as yyyy-mm-dd. */
  public void signUp(String email, String password, String displayName, String dateOfBirth, Listener listener) {
    send(true, listener, "Email", email, "Password", password, "DisplayName", displayName, "DateOfBirth", dateOfBirth);
  }

  /** Sign-in through another provider: none is available. */
  public void signIn(LoginActivity.LoginProvider provider, Listener listener) {
    // Any provider other than FACEBOOK is named Google. The listener is called at once, before
    // this method returns.
    String name = provider == LoginActivity.LoginProvider.FACEBOOK ? "Facebook" : "Google";
    listener.onFailed(context.getString(R.string.login_provider_unavailable, name));
  }

  /**
   * keysAndValues must alternate key, value; an odd count throws ArrayIndexOutOfBoundsException at
   * i + 1. Example: signIn passes four strings, which become Email and Password, and OsType is
   * added to them.
   */
  private void send(boolean newAccount, Listener listener, String... keysAndValues) {
    JSONObject json = new JSONObject();
    try {
      for (int i = 0; i < keysAndValues.length; i += 2) {
        json.put(keysAndValues[i], keysAndValues[i + 1]);
      }
      json.put("OsType", "android");
    } catch (JSONException e) {
      // org.json throws JSONException for a null key, and it is rethrown unchecked to the caller.
      throw new IllegalArgumentException(e);
    }
    RequestBody body = RequestBody.create(json.toString(), MediaType.parse("application/json; charset=utf-8"));
    ApiClient api = ApiClient.getInstance(context);
    Call<UserResponse> call = newAccount ? api.getService().register(body) : api.getService().login(body);
    // The false passed to ApiCallback is its showLoading flag.
    call.enqueue(new ApiCallback<UserResponse>(context, false) {
      @Override
      public void onSuccess(Call<UserResponse> call, UserResponse response) {
        SessionManager session = SessionManager.getInstance(context);
        session.saveUser(response.user);
        session.setMutedKeywords(response.mutedKeywords);
        if (newAccount) {
          session.setOnboardingPending();
          // The tutorial flag goes into the TALKLIFE_DEFAULT_SETTING store under
          // IS_NEED_TO_SHOW_TUTORIAL.
          session.saveBoolean("IS_NEED_TO_SHOW_TUTORIAL", true, "TALKLIFE_DEFAULT_SETTING");
        }
        listener.onSignedIn();
      }

      @Override
      public void onError(Call<UserResponse> call, int statusCode, UserResponse errorResponse) {
        // The fallback string is used when there is no error body or the body has no message.
        boolean told = errorResponse != null && errorResponse.message != null;
        listener.onFailed(told ? errorResponse.message : context.getString(R.string.login_no_answer));
      }
    });
  }
}
