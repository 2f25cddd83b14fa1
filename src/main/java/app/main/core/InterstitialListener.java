package app.main.core;

import com.google.android.gms.ads.AdListener;
import com.quabeto.talklife.MainFeedActivity;
import com.quabeto.talklife.model.EventBusType;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the interstitial after posting: once it is closed, the surveys may show and the next one loads.
 */
public class InterstitialListener extends AdListener {
  public final MainFeedActivity activity;

  public InterstitialListener(MainFeedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdClosed() {
    activity.interstitialShowing = false;
    EventBus.getDefault().post(EventBusType.REQUEST_ADS);
  }
}
