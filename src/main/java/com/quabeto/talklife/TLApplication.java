package com.quabeto.talklife;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.ads.zzzj;
import com.google.android.gms.security.ProviderInstaller;

import app.core.main.AppInitCallback;
import app.core.main.api.PostRepository;
import app.core.main.manager.ActivityTracker;
import app.core.main.manager.SessionManager;
import app.core.main.util.NetworkInitListener;
import f.j.a.d.h.g;
import f.j.b.c.h.j.u1;
import f.j.d.c;
import f.o.a.a.b.c.a;
import f.o.a.b.e;
import f.o.a.c.d;

import java.io.File;
import java.io.IOException;

import m.b.k.l_2;
import m.t.b;

import org.json.JSONException;
import org.json.JSONObject;

public class TLApplication extends b{

  @Override
  public void onCreate() {

    super.onCreate();

    // The session is refreshed only when an app config is already stored.
    if (SessionManager.getInstance(this).getAppConfig() != null) {
      SessionManager.getInstance(this).refreshSession();
    }

    /**
     * Ensures the latest security provider is installed
     */
    ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
      @Override
      public void onProviderInstallFailed(int errorCode, Intent intent) {
        GoogleApiAvailability.d.b(TLApplication.this, errorCode);
      }

      @Override
      public void onProviderInstalled() {
      }
    });

    // The guard keeps lifecycle callbacks from being registered twice.
    if (ActivityTracker.instance == null) {
      registerActivityLifecycleCallbacks(ActivityTracker.instance = new ActivityTracker());
    }

    if (PostRepository.instance == null) {
      PostRepository.instance = new PostRepository(this);
    }

    c.a(this);

    if (!AudienceNetworkAds.isInitialized(this)) {
      AudienceNetworkAds.buildInitSettings(this).withInitListener(new NetworkInitListener()).initialize();
    }
    //Facebook Test device
    AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

    JSONObject userTags = new JSONObject();
    // put throws only for a null key or a non-finite number, so the catch is not expected to run
    // here.
    try {
      userTags.put("gdpr_consent_available", true);
      userTags.put("gdpr", "1");
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    g.a(userTags);

    if (SessionManager.getInstance(this).isNightMode()) {
      l_2.c(2);
    }
    else {
      l_2.c(1);
    }


    // Image loader configuration
    File cacheDir = u1.a(this);

    e.b builder = new e.b(this);
    if (builder.g_3 != null || builder.h != null) {
      f.o.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
    }
    // Values used when the executors are built below: k = 5, l = 4, FIFO order.
    builder.k = 5;
    if (builder.g_3 != null || builder.h != null) {
      f.o.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
    }
    builder.l = 4;
    builder.m = true;
    f.o.a.a.a.b.b diskCache = new f.o.a.a.a.b.b(cacheDir, 604800L);
    if (builder.p > 0L || builder.q > 0) {
      f.o.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
    }
    if (builder.t != null) {
      f.o.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
    }
    builder.s = diskCache;
    f.o.a.a.a.c.c fileNameGenerator = new f.o.a.a.a.c.c();
    if (builder.s != null) {
      f.o.a.c.c.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
    }
    builder.t = fileNameGenerator;
    f.o.a.b.m.g processingOrder = f.o.a.b.m.g.FIFO;
    if (builder.g_3 != null || builder.h != null) {
      f.o.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
    }
    builder.n = processingOrder;
    // 7340032 bytes is 7 MiB.
    a memoryCache = new a(7340032);
    if (builder.o != 0) {
      f.o.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
    }
    builder.r = memoryCache;
    f.o.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
    builder.o = 7340032;
    if (builder.r != null) {
      f.o.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
    }
    // 15% of the max heap. For example, a 256 MiB heap gives about 38.4 MiB.
    builder.o = (int) (15 / 100.0F * Runtime.getRuntime().maxMemory());
    if (builder.s != null) {
      f.o.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
    }
    // 52428800 bytes is 50 MiB.
    builder.p = 52428800;
    builder.u = new f.o.a.b.p.a(this);
    if (builder.g_3 == null) {
      builder.g_3 = u1.a(builder.k, builder.l, builder.n);
    }
    else {
      // i and j record that executors were supplied rather than built here.
      builder.i = true;
    }
    if (builder.h == null) {
      builder.h = u1.a(builder.k, builder.l, builder.n);
    }
    else {
      builder.j = true;
    }
    if (builder.s == null) {
      if (builder.t == null) {
        builder.t = new f.o.a.a.a.c.b();
      }
      Context context = builder.a;
      f.o.a.a.a.c.a nameGenerator = builder.t;
      long cacheSize = builder.p;
      int fileCount = builder.q;
      File individualCacheDir = u1.a(context, false);
      File imagesDir = new File(individualCacheDir, "uil-images");
      if (imagesDir.exists() || imagesDir.mkdir()) {
        individualCacheDir = imagesDir;
      }
      f.o.a.a.a.a cache = null;
      if (cacheSize > 0L || fileCount > 0) {
        File reserveRoot = u1.a(context);
        File reserveDir = new File(reserveRoot, "uil-images");
        // If "uil-images" cannot be created, the reserve root itself is used.
        File reserveCacheDir = !reserveDir.exists() && !reserveDir.mkdir() ? reserveRoot : reserveDir;
        try {
          cache = new f.o.a.a.a.b.d.b(reserveCacheDir, individualCacheDir, nameGenerator, cacheSize, fileCount);
        }
        catch (IOException ex) {
          f.o.a.c.c.a(ex);
        }
      }
      // When no size or count is set, or construction threw IOException, this falls back to the
      // cache that takes neither.
      if (cache == null) {
        cache = new f.o.a.a.a.b.c(u1.a(context), individualCacheDir, nameGenerator);
      }
      builder.s = cache;
    }
    if (builder.r == null) {
      Context context = builder.a;
      int memoryCacheSize = builder.o;
      if (memoryCacheSize == 0) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        int memoryClass = activityManager.getMemoryClass();
        // large heap flag of the application
        boolean largeHeap = (context.getApplicationInfo().flags & 0x100000) != 0;
        // This size is one eighth of the memory class. For example, 192 MB gives 25165824 bytes
        // (24 MiB).
        memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
      }
      builder.r = new f.o.a.a.b.c.c(memoryCacheSize);
    }
    // m was set true above, so the memory cache is always wrapped.
    if (builder.m) {
      builder.r = new f.o.a.a.b.c.b(builder.r, new d());
    }
    if (builder.u == null) {
      builder.u = new f.o.a.b.p.a(builder.a);
    }
    if (builder.v == null) {
      builder.v = new f.o.a.b.n.a(builder.x);
    }
    if (builder.w == null) {
      builder.w = new f.o.a.b.c.b().a();
    }
    e config = new e(builder, null);
    f.o.a.b.d.a().a(config);

    // The ad SDKs start on a separate thread, keeping that work off the main thread during
    // application start.
    new Thread(() -> {
      OnInitializationCompleteListener listener = status -> {
      };
      zzzj.c().a(TLApplication.this, null, listener);
      zzzj.c().a(true);
      f.b.a.a.e.e_3.a(TLApplication.this, "YOUR_APP_KEY", true, new AppInitCallback(TLApplication.this));
    }).start();
  }
}
