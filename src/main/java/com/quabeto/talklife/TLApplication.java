/*
 * Does process-wide setup at app start. It refreshes the session when a config is stored, requests
 * a security provider update, and registers the activity tracker and the shared PostRepository. It
 * also starts Firebase and the ad SDKs, applies the saved night-mode setting and configures the
 * global image loader. The null checks on the static instances keep the tracker and repository
 * from being created twice.
 */
package com.quabeto.talklife;

import android.content.Intent;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.security.ProviderInstaller;

import app.core.main.AppInitCallback;
import app.common.core.network.PostRepository;
import app.core.main.manager.ActivityTracker;
import app.common.core.manager.SessionManager;
import app.core.main.util.NetworkInitListener;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class TLApplication extends MultiDexApplication {

  @Override
  public void onCreate() {

    super.onCreate();

    // The session is refreshed only after an app config has been saved.
    if (SessionManager.getInstance(this).getAppConfig() != null) {
      SessionManager.getInstance(this).refreshSession();
    }

    /**
     * Ensures the latest security provider is installed
     */
    ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
      @Override
      public void onProviderInstallFailed(int errorCode, Intent intent) {
        // On failure the user gets a Play services error notification; success needs no action.
        GoogleApiAvailability.getInstance().showErrorNotification(TLApplication.this, errorCode);
      }

      @Override
      public void onProviderInstalled() {
      }
    });

    // Registered once so the tracker receives lifecycle events for every activity. The instance is
    // stored in the static field as it is registered.
    if (ActivityTracker.instance == null) {
      registerActivityLifecycleCallbacks(ActivityTracker.instance = new ActivityTracker());
    }

    if (PostRepository.instance == null) {
      // Created with the application so the static instance exists before any activity runs.
      PostRepository.instance = new PostRepository(this);
    }

    FirebaseApp.initializeApp(this);

    if (!AudienceNetworkAds.isInitialized(this)) {
      // Audience Network is initialized only if it is not already; NetworkInitListener receives
      // the result.
      AudienceNetworkAds.buildInitSettings(this).withInitListener(new NetworkInitListener()).initialize();
    }
    //Facebook Test device
    AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

    // GDPR consent tags for InMobi. If put throws, the object is passed on partly filled.
    JSONObject userTags = new JSONObject();
    try {
      userTags.put("gdpr_consent_available", true);
      userTags.put("gdpr", "1");
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    InMobiConsent.updateGDPRConsent(userTags);

    // Applies the saved theme choice before any activity is created.
    if (SessionManager.getInstance(this).isNightMode()) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
    else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }


    // Image loader configuration
    File cacheDir = StorageUtils.getCacheDirectory(this);

    // 7340032 bytes is 7 MiB, 604800 s is 7 days, 52428800 bytes is 50 MiB. The memory and disk
    // caches are given, so the size settings after them only log UIL's overlap warnings.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .threadPoolSize(5)
        .threadPriority(4)
        .denyCacheImageMultipleSizesInMemory()
        .diskCache(new LimitedAgeDiskCache(cacheDir, 604800L))
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.FIFO)
        .memoryCache(new FIFOLimitedMemoryCache(7340032))
        .memoryCacheSize(7340032)
        .memoryCacheSizePercentage(15)
        .diskCacheSize(52428800)
        .imageDownloader(new BaseImageDownloader(this))
        .build();
    // Must run before any ImageLoader display call, which needs a configured instance.
    ImageLoader.getInstance().init(config);

    // Ad SDK startup runs on a separate thread so it does not block onCreate. Ads are muted right
    // after initialize is called, and the status callback is empty.
    new Thread(() -> {
      MobileAds.initialize(TLApplication.this, status -> {
      });
      MobileAds.setAppMuted(true);
      f.b.a.a.e.e_3.a(TLApplication.this, "YOUR_APP_KEY", true, new AppInitCallback(TLApplication.this));
    }).start();
  }
}
