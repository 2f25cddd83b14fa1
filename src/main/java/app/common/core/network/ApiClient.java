/*
 * Keeps one ApiClient that builds and caches a Retrofit ApiService, rebuilding it only when the
 * configured base URL or the requested timeout changes. Every request passes through an
 * interceptor that adds the current session token and the config's API key as headers. Callbacks
 * are delivered on the main thread.
 */
package app.common.core.network;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quabeto.talklife.model.AppConfig;

import java.util.concurrent.TimeUnit;

import app.common.core.manager.SessionManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the ApiService for the backend that the stored app config names. Every request carries
 * the signed-in user's token and the config's API key.
 */
public class ApiClient {
  /** Dates travel as ISO-8601 without a zone, on both sides. */
  public static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
  private static ApiClient instance;
  public final Context context;
  private String baseUrl;
  /**
   * Timeout of the cached service, in seconds. Switching between 30 and 180 builds a new client at
   * each switch.
   */
  private int timeout;
  private ApiService service;

  private ApiClient(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized ApiClient getInstance(Context context) {
    if (instance == null) {
      instance = new ApiClient(context);
    }
    return instance;
  }

  public ApiService getService() {
    return getService(30);
  }

  /** The service with this many seconds to connect, read and write (uploads ask for 180). */
  public synchronized ApiService getService(int timeoutSeconds) {
    // Needs an app config saved through saveAppConfig first, since getAppConfig yields null until
    // one is stored.
    AppConfig config = SessionManager.getInstance(context).getAppConfig();
    String url = config.getBackend().getBaseAPIUrl();
    if (service == null || !url.equals(baseUrl) || timeout != timeoutSeconds) {
      // The key is captured when the client is built, so a new key under the same URL and timeout
      // takes effect only after a rebuild.
      String apiKey = config.getBackend().getKeyApi();
      OkHttpClient client = new OkHttpClient.Builder()
          .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
          .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
          .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
          .addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // The token is read on every request, not at build time, so signing in or out takes
            // effect without a rebuild.
            String token = SessionManager.getInstance(context).getAccessToken();
            if (token != null) {
              request.header("Authorization", "Bearer " + token);
            }
            if (apiKey != null) {
              request.header("X-Api-Key", apiKey);
            }
            return chain.proceed(request.build());
          })
          .build();
      // Scalars is added before Gson, so String answers such as getConfig's stay raw text. Other
      // types go to Gson with the shared date format.
      service = new Retrofit.Builder().baseUrl(url).client(client)
          .callbackExecutor(ContextCompat.getMainExecutor(context))
          .addConverterFactory(ScalarsConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create(gson))
          .build().create(ApiService.class);
      baseUrl = url;
      timeout = timeoutSeconds;
    }
    return service;
  }
}
