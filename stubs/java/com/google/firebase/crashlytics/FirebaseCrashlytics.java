// Stand-in for Firebase Crashlytics (its served version pulls AndroidX past the line this build
// holds): it keeps the user id that crash reports would carry, and reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
  private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
  public String userId;

  public static FirebaseCrashlytics getInstance() {
    return instance;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
