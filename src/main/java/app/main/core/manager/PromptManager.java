package app.main.core.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.common.core.manager.SessionManager;

/**
 * What the main feed's prompts lead to.
 */
public class PromptManager {
  private static PromptManager instance;

  public static synchronized PromptManager getInstance() {
    if (instance == null) {
      instance = new PromptManager();
    }
    return instance;
  }

  /** Opens the app's page in the store, as the app config links it. */
  public void openStore(Activity activity) {
    String link = SessionManager.getInstance(activity).getAppConfig().getRelease().getAndroid().getStoreLink();
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
  }
}
