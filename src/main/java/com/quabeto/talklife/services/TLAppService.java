package com.quabeto.talklife.services;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.core.manager.SessionManager;
import app.core.main.manager.SyncManager;

/**
 * The app's periodic background work: while a user is signed in, a sync with the server.
 */
public class TLAppService extends Worker {

  public TLAppService(Context context, WorkerParameters parameters) {
    super(context, parameters);
  }

  @Override
  public Result doWork() {
    SessionManager session = SessionManager.getInstance(getApplicationContext());
    if (session.getAppConfig() != null && session.getCurrentUser() != null) {
      SyncManager.getInstance(getApplicationContext()).sync(null);
    }
    return Result.success();
  }
}
