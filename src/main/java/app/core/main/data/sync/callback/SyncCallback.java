package app.core.main.data.sync.callback;

/**
 * Hears that a sync has ended, and whether the server answered.
 */
public interface SyncCallback {
  void onSyncFinished(boolean synced);
}
