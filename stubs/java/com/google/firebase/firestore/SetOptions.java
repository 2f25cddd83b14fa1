// Stand-in for Firebase Firestore's SetOptions (Firestore is not served here).
package com.google.firebase.firestore;

public class SetOptions {
  final boolean merge;

  private SetOptions(boolean merge) {
    this.merge = merge;
  }

  static SetOptions replace() {
    return new SetOptions(false);
  }

  public static SetOptions merge() {
    return new SetOptions(true);
  }
}
