package app.shared.core.manager;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.quabeto.talklife.model.Users;

import java.util.HashMap;
import java.util.Map;

import app.common.core.manager.SessionManager;

/** The full-screen ads, one per key; shown only to signed-in users who have not bought their removal. */
public class AdManager {
  public static AdManager instance;
  public final Context context;
  public final Map<Integer, InterstitialAd> ads = new HashMap<>();

  /** Where in the app a full-screen ad shows. */
  public enum Placement {
    POST_RETURN
  }

  private AdManager(Context context) {
    this.context = context;
  }

  public static synchronized AdManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdManager(context.getApplicationContext());
    }
    return instance;
  }

  public boolean isEnabled() {
    Users user = SessionManager.getInstance(context).getCurrentUser();
    return user != null && !user.isAdsRemoved();
  }
}
