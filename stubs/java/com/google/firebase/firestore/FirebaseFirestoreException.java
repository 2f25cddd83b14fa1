// Stand-in for Firebase Firestore's FirebaseFirestoreException (Firestore is not served here).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
  public FirebaseFirestoreException(String message) {
    super(message);
  }
}
