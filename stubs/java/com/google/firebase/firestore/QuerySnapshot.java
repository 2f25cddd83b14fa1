// Stand-in for Firebase Firestore's QuerySnapshot (Firestore is not served here): the documents a
// query found, and what changed since the listener's last snapshot.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
  private final List<DocumentSnapshot> documents;
  private final List<DocumentChange> changes;

  QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
    this.documents = documents;
    this.changes = changes;
  }

  public List<DocumentSnapshot> getDocuments() {
    return documents;
  }

  public List<DocumentChange> getDocumentChanges() {
    return changes;
  }

  public boolean isEmpty() {
    return documents.isEmpty();
  }

  public <T> List<T> toObjects(Class<T> type) {
    List<T> objects = new ArrayList<>();
    for (DocumentSnapshot document : documents) {
      objects.add(document.toObject(type));
    }
    return objects;
  }
}
