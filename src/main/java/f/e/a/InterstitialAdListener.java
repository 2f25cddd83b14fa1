package f.e.a;

import com.google.android.gms.ads.AdListener;
import com.quabeto.talklife.ChatActivity;

/** Hears ChatActivity's full-screen ad: once loaded it may be shown. */
public class InterstitialAdListener extends AdListener {
  public final ChatActivity activity;

  public InterstitialAdListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded() {
    activity.adLoaded = true;
  }
}
