package f.e.a.u9;

import android.content.Context;

import app.common.core.manager.SessionManager;
import app.talk.common.chat.core.managers.ChatManager;

/**
 * What the app's state asks of an open chat: to leave it when the user has turned messaging off,
 * and to hide its connection bar when nobody is signed in.
 */
public class AppStateManager {
  private static AppStateManager instance;
  public final Context context;

  private AppStateManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized AppStateManager getInstance(Context context) {
    if (instance == null) {
      instance = new AppStateManager(context);
    }
    return instance;
  }

  public boolean shouldFinish() {
    return ChatManager.getInstance(context).isMessagingBlocked();
  }

  public boolean shouldHideConnection() {
    return SessionManager.getInstance(context).getCurrentUser() == null;
  }
}
