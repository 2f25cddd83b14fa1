/*
 * Writes the Audience Network start-up result, its success flag and message, to the debug log
 * under a fixed tag.
 */
package app.core.main.util;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Logs how the Audience Network SDK started.
 */
public class NetworkInitListener implements AudienceNetworkAds.InitListener {
  @Override
  public void onInitialized(AudienceNetworkAds.InitResult result) {
    timber.log.Timber.tag("AudienceNetwork").d("initialized: %s %s", result.isSuccess(), result.getMessage());
  }
}
