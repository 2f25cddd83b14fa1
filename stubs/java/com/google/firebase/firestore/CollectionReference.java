// Stand-in for Firebase Firestore's CollectionReference (Firestore is not served here).
package com.google.firebase.firestore;

import java.util.UUID;

public class CollectionReference extends Query {
  CollectionReference(FirebaseFirestore firestore, String path) {
    super(firestore, path);
  }

  /** A new document with a generated id. */
  public DocumentReference document() {
    return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
  }

  public DocumentReference document(String id) {
    return new DocumentReference(firestore, path + "/" + id);
  }
}
