// Stand-in for Firebase Firestore's EventListener (Firestore is not served here).
package com.google.firebase.firestore;

public interface EventListener<T> {
  void onEvent(T value, FirebaseFirestoreException error);
}
