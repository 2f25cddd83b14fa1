/*
 * Runs the launch screen: it drops duplicate launcher instances, initialises app helpers, requests
 * the remote app config through a one-off Retrofit client and records the status bar height from
 * window insets. Config results go to ConfigCallback. checkLoginAndProceed then either closes the
 * splash or calls handleIntentAndNavigate, which submits any invite hash from a deep link, starts
 * the login or main feed screen and closes the splash two seconds later.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.metrics.Trace;

import app.main.core.ConfigCallback;
import app.main.core.data.local.helper.AppInitHelper;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.main.core.session.ProfileManager;
import app.common.core.manager.SessionManager;
import com.google.firebase.perf.FirebasePerformance;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SplashActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Trace trace = FirebasePerformance.startTrace("SplashActivity");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.v150_activity_splash_screen);

		// the task is already running and the launcher started another instance
		if (!isTaskRoot()
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {

			// The trace is stopped before the early return so it does not stay open on this path.
			finish();
			trace.stop();
			return;
		}

		// init
		AppInitHelper.getInstance(this);
		AppInitHelper.getInstance(this);

		// fetch the remote app config
		PostRepository.getInstance(this);
		ConfigCallback configCallback = new ConfigCallback(SplashActivity.this);
		// This Retrofit instance carries only the scalars converter, so getConfig responses are
		// converted as plain strings or primitives rather than through the shared ApiClient
		// service.
		Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
		retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
		// The address comes from the config.url system property, with a built-in default. Retrofit
		// rejects a base URL whose path does not end in a slash, hence the appended "/".
		retrofitBuilder.baseUrl(System.getProperty("config.url", "https://config.example/appstaging/AppConfig/app-production-config.json") + "/");
		retrofitBuilder.build().create(ApiService.class)
				.getConfig(System.getProperty("config.url", "https://config.example/appstaging/AppConfig/app-production-config.json")).enqueue(configCallback);

		final View rootView = getWindow().getDecorView();
		rootView.setOnApplyWindowInsetsListener(insetsListener);
		trace.stop();
	}

	/**
	 * As a field initialiser it already exists when onCreate attaches it. It runs only when insets
	 * are dispatched after onCreate, so statusBarHeight is unset until then. Consuming the insets
	 * stops them from reaching child views.
	 */
	public View.OnApplyWindowInsetsListener insetsListener = ((view, windowInsets) -> {
		final int heightOfStatusBar = windowInsets.getSystemWindowInsetTop();

		SessionManager.getInstance(this).statusBarHeight = heightOfStatusBar;

		return windowInsets.consumeSystemWindowInsets();
	});

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * With an auth token the intent is handled and navigation starts. Without one the splash
	 * simply finishes and no other screen is opened here.
	 */
	public static void checkLoginAndProceed(SplashActivity activity) {
		if (SessionManager.getInstance(activity).getAuthToken() != null) {

			AppInitHelper.getInstance(activity);
			activity.handleIntentAndNavigate();

		} else {
			AppInitHelper.getInstance(activity);
			activity.finish();
		}
	}

	public final void handleIntentAndNavigate() {
		Intent intent = getIntent();
		Uri link = intent.getData();

		// A deep link carrying a non-empty hash query parameter is sent to verifyInviteHash as
		// {"Hash": value}. The callback's methods are empty, so the response changes nothing on
		// screen.
		if (link != null) {
			String hash = link.getQueryParameter("hash");

			if (!TextUtils.isEmpty(hash)) {
				PostRepository repository = PostRepository.getInstance(this);
				ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>(this, false) {
					@Override
					public void onError(Call<ApiResponse> call, int status, ApiResponse errorResponse) {
					}

					@Override
					public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
					}
				};

				JSONObject request = new JSONObject();
				try {
					request.put("Hash", hash);
					RequestBody body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
					ApiService service = ApiClient.getInstance(repository.context).getService();
					if (body != null) {
						Call<ApiResponse> call = service.verifyInviteHash(body);
						repository.addCall(callback, call);
						call.enqueue(callback);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// A token with no cached user leads to LoginActivity, while a token with a user refreshes
		// the profile and opens MainFeedActivity. Without a token neither screen is started.
		if (SessionManager.getInstance(this).getAuthToken() != null) {

			if (SessionManager.getInstance(this).getCurrentUser() == null) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {

				ProfileManager.getInstance(SplashActivity.this).updateProfile(null);

				Intent mainIntent = new Intent(SplashActivity.this, MainFeedActivity.class);
				startActivity(mainIntent);
			}
		}

		// The splash finishes 2000 ms later on every path through this method, including when no
		// screen was started.
		new Handler().postDelayed(this::finish, 2000);
	}
}
