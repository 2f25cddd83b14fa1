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
import app.common.core.network.PostRepository;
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

  /**
   * The config URL, which config.url is set to; the first call (in this class loader: each Robolectric
   * sandbox has its own) starts the server.
   */
  public static synchronized String start() {
    if (server == null) {
      try {
        server = Backend.start(0);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    System.setProperty("config.url", server.configUrl());
    return server.configUrl();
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

  /** POSTs the JSON to the API path as the user with this token (none when null); the answer's status. */
  public static int post(String path, String token, String json) {
    Request.Builder request = new Request.Builder().url(start().replace(Backend.CONFIG, Backend.API + path)).post(body(json));
    if (token != null) {
      request.header("Authorization", "Bearer " + token);
    }
    try (Response response = http.newCall(request.build()).execute()) {
      return response.code();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** An area of the server, to set up or look at its state. */
  public static <T> T area(Class<T> type) {
    start();
    return server.area(type);
  }

  /** What the server holds for the signed-in user. */
  public static Users serverUser() {
    Answer<UserResponse> answer = new Answer<>();
    PostRepository.getInstance(RuntimeEnvironment.getApplication()).fetchUser(answer);
    return answer.await().body.user;
  }

  /** The server's config stored in the app's session, as the splash stores it. */
  public static void storeConfig() {
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveAppConfig(fetch(new Request.Builder().url(start()).build()));
  }
}
