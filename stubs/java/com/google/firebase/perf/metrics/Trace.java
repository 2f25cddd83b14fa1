// Stand-in for Firebase Performance's Trace (Firebase Performance is not usable here).
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
  public final String name;
  public final long startedAt = SystemClock.elapsedRealtime();
  public long duration = -1;

  public Trace(String name) {
    this.name = name;
  }

  public void stop() {
    duration = SystemClock.elapsedRealtime() - startedAt;
  }
}
