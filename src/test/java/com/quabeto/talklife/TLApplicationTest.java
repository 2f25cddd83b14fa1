/*
 * Checks the parts of TLApplication's start that need no server. Calling onCreate a second time
 * must keep the same ActivityTracker and PostRepository, and must apply the night mode stored in
 * the session each time. The image loader, the ad consent and the security provider install are
 * checked only for the state they leave behind, or for not throwing.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.common.core.manager.SessionManager;
import app.common.core.network.PostRepository;
import app.core.main.manager.ActivityTracker;

/** The application's start where it needs no server. */
@RunWith(RobolectricTestRunner.class)
public class TLApplicationTest {
  /**
   * The cast only needs the running test application to be a TLApplication.
   */
  private final TLApplication app = (TLApplication) RuntimeEnvironment.getApplication();

  @Test
  public void secondStartKeepsOneTrackerAndOneRepository() {
    // The repository is captured before the second onCreate, so identity can be compared after it.
    PostRepository repository = PostRepository.instance;
    app.onCreate();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // After onCreate runs again, one started activity must give a count of 1 and must be the
    // tracked current activity.
    assertEquals(1, ActivityTracker.instance.startedCount);
    assertEquals(activity, ActivityTracker.instance.currentActivity);
    assertEquals(repository, PostRepository.getInstance(app));
  }

  @Test
  public void storedNightModeIsApplied() {
    SessionManager.getInstance(app).setDarkMode(true);
    // Each onCreate reads the stored flag again, so turning dark mode off and starting again must
    // give MODE_NIGHT_NO.
    app.onCreate();
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    SessionManager.getInstance(app).setDarkMode(false);
    app.onCreate();
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void imageLoaderUsesTheAgedDiskCache() {
    assertTrue(ImageLoader.getInstance().isInited());
    assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LimitedAgeDiskCache);
  }

  @Test
  public void adSdksStartWithTheGdprConsent() throws Exception {
    assertEquals("1", InMobiConsent.consent.getString("gdpr"));
    // Waits at most 100 × 50 ms = 5 s; the test still passes if the status stays null, as long as
    // setAppMuted does not throw.
    for (int i = 0; i < 100 && MobileAds.getInitializationStatus() == null; i++) {
      Thread.sleep(50);
    }
    MobileAds.setAppMuted(true);
  }

  @Test
  public void failedSecurityProviderInstallIsHandedOnWithoutFailing() throws Exception {
    // Play services are missing here, so the install fails and its error code goes to
    // GoogleApiAvailability on the main thread.
    for (int i = 0; i < 40; i++) {
      Thread.sleep(50);
      // Forty rounds of 50 ms give about 2 s, and each round idles the main looper so the posted
      // error handling runs.
      ShadowLooper.idleMainLooper();
    }
    // Reaching this line means handing on the error threw nothing.
    assertTrue(ActivityTracker.instance != null);
  }
}
