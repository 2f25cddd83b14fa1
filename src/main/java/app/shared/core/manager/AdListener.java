package app.shared.core.manager;

/** A full-screen ad closed: the next one is loaded with the next post views. */
public class AdListener extends com.google.android.gms.ads.AdListener {
  public final AdManager adManager;

  public AdListener(AdManager adManager) {
    this.adManager = adManager;
  }
}
