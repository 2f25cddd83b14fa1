// Stand-in for Firebase Firestore's CollectionReference (Firestore is not served here).
package com.google.firebase.firestore;

public class CollectionReference {
  final FirebaseFirestore firestore;
  final String path;

  CollectionReference(FirebaseFirestore firestore, String path) {
    this.firestore = firestore;
    this.path = path;
  }

  public DocumentReference document(String id) {
    return new DocumentReference(firestore, path + "/" + id);
  }
}
