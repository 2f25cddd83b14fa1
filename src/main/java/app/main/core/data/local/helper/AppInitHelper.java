package app.main.core.data.local.helper;

import android.content.Context;

import java.util.UUID;

import app.common.core.manager.SessionManager;

/**
 * What the app sets up once per installation: at the first start, the installation's own token.
 */
public class AppInitHelper {
  private static AppInitHelper instance;

  private AppInitHelper(Context context) {
    SessionManager session = SessionManager.getInstance(context);
    if (session.getAuthToken() == null) {
      session.saveAuthToken(UUID.randomUUID().toString());
    }
  }

  public static synchronized AppInitHelper getInstance(Context context) {
    if (instance == null) {
      instance = new AppInitHelper(context);
    }
    return instance;
  }
}
