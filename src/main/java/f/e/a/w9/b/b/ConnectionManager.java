package f.e.a.w9.b.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import app.common.core.util.ImageFileUtils;
import f.e.a.w9.b.a.ConnectionListener;

/**
 * Whether the chat can reach its store: the device's network, checked again whenever it changes;
 * a change is told to the listeners.
 */
public class ConnectionManager {
  private static ConnectionManager instance;
  public final Context context;
  public boolean connected;
  public final List<ConnectionListener> listeners = new ArrayList<>();

  private ConnectionManager(Context context) {
    this.context = context.getApplicationContext();
    connected = ImageFileUtils.isNetworkAvailable(this.context);
    this.context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        check();
      }
    }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public static synchronized ConnectionManager getInstance(Context context) {
    if (instance == null) {
      instance = new ConnectionManager(context);
    }
    return instance;
  }

  public void addListener(ConnectionListener listener) {
    listeners.add(listener);
  }

  /** Looks at the network again; a change shows or hides every listener's connection bar. */
  public void check() {
    boolean now = ImageFileUtils.isNetworkAvailable(context);
    if (now == connected) {
      return;
    }
    connected = now;
    for (ConnectionListener listener : new ArrayList<>(listeners)) {
      if (connected) {
        listener.hideConnectionBar();
      } else {
        listener.showConnectionBar();
      }
    }
  }
}
