package com.quabeto.talklife;

import static org.junit.Assert.fail;

import com.quabeto.talklife.model.Users;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.UserResponse;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;

/**
 * The backend stand-in for tests: started once for the test JVM (the system property config.url names it),
 * users signed up on it, and waiting for the calls' answers.
 */
public final class TestBackend {
  public static final String PASSWORD = "password1";
  private static final OkHttpClient http = new OkHttpClient();
  /** The server, for what it now holds (Backend.area). */
  public static Backend server;

  /** The config URL; the first call starts the server and sets config.url to it. */
  public static synchronized String start() {
    if (server == null) {
      try {
        server = Backend.start(0);
        System.setProperty("config.url", server.configUrl());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return System.getProperty("config.url");
  }

  /** A new user, signed up over HTTP, with its AccessToken. */
  public static Users signUp() {
    String email = "student" + System.nanoTime() + "@campus.example";
    String url = start().replace(Backend.CONFIG, Backend.API + "auth/register");
    Request request = new Request.Builder().url(url)
        .post(body("{\"Email\": \"" + email + "\", \"Password\": \"" + PASSWORD + "\"}")).build();
    return ApiClient.gson.fromJson(fetch(request), UserResponse.class).user;
  }

  /** A new user, stored with the server's config in the app's session as a signed-in app has them. */
  public static Users signIn() {
    Users user = signUp();
    SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
    session.saveAppConfig(fetch(new Request.Builder().url(start()).build()));
    session.saveUser(user);
    return user;
  }

  public static RequestBody body(String json) {
    return RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
  }

  private static String fetch(Request request) {
    try (Response response = http.newCall(request).execute()) {
      return response.body().string();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Lets the main looper and the server run until the condition holds; fails after 10 s. */
  public static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("Nothing came back from the server in 10 s");
      }
      ShadowLooper.idleMainLooper();
      LockSupport.parkNanos(20_000_000);
    }
  }

  /** A callback that keeps the status (200 on success, 0 without an answer) and the body. */
  public static class Answer<T extends ApiResponse> extends ApiCallback<T> {
    public volatile T body;
    public volatile int status = -1;

    public Answer() {
      super(RuntimeEnvironment.getApplication(), false);
    }

    @Override
    public void onSuccess(Call<T> call, T response) {
      body = response;
      status = 200;
    }

    @Override
    public void onError(Call<T> call, int statusCode, T errorResponse) {
      body = errorResponse;
      status = statusCode;
    }

    /** Waits for the answer. */
    public Answer<T> await() {
      TestBackend.await(() -> status != -1);
      return this;
    }
  }
}
