/*
 * Reacts to connectivity broadcasts by posting a ConnectionState event on the default EventBus.
 * When the network is available and both an app config and a signed-in user are stored, it also
 * starts a sync through SyncManager.
 */
package com.quabeto.talklife;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quabeto.talklife.model.AppConfig;
import com.quabeto.talklife.model.Users;

import app.common.core.manager.SessionManager;
import app.core.main.manager.SyncManager;
import app.common.core.util.ImageFileUtils;

import org.greenrobot.eventbus.EventBus;

public class TLConnectionChangeReceiver extends BroadcastReceiver {

  private final static String TAG = "TLConnectionChangeReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    // Availability is re-checked on each broadcast rather than read from the intent, so repeated
    // broadcasts post repeated events.
    if (!ImageFileUtils.isNetworkAvailable(context)) {
      timber.log.Timber.tag(TAG).d("Network: Not connected to Internet");
      EventBus.getDefault().post(ConnectionState.NOT_CONNECTED);
    }
    else {
      timber.log.Timber.tag(TAG).d("Network: Connected to Internet");
      EventBus.getDefault().post(ConnectionState.CONNECTED);
      final AppConfig config = SessionManager.getInstance(context).getAppConfig();
      final Users user = SessionManager.getInstance(context).getCurrentUser();
      if ((config != null) && (user != null)) {
        SyncManager.getInstance(context).sync(null);
      }
    }
  }

  /**
   * Event values posted on the EventBus; subscribers tell connected from disconnected by these
   * constants.
   */
  public enum ConnectionState {
    CONNECTED, NOT_CONNECTED
  }
}
