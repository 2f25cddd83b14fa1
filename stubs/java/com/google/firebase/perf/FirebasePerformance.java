// Stand-in for Firebase Performance (only a version needing a newer AndroidX is served): a trace
// records when it started and how long it ran, and sends nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
  public static Trace startTrace(String name) {
    return new Trace(name);
  }
}
