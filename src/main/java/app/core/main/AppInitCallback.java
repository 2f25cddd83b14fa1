package app.core.main;

import android.content.Context;

/**
 * The listener handed to the third ad SDK when it starts; that SDK never serves an ad here, so
 * nothing waits on it.
 */
public class AppInitCallback {
  public final Context context;

  public AppInitCallback(Context context) {
    this.context = context;
  }
}
