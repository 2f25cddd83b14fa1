// Stand-in for Firebase Firestore's DocumentChange (Firestore is not served here).
package com.google.firebase.firestore;

public class DocumentChange {
  public enum Type { ADDED, MODIFIED, REMOVED }

  private final Type type;
  private final DocumentSnapshot document;

  DocumentChange(Type type, DocumentSnapshot document) {
    this.type = type;
    this.document = document;
  }

  public Type getType() {
    return type;
  }

  public DocumentSnapshot getDocument() {
    return document;
  }
}
