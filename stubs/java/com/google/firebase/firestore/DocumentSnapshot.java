// Stand-in for Firebase Firestore's DocumentSnapshot (Firestore is not served here): a document as
// read at one moment.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
  final String path;
  final Map<String, Object> data;

  DocumentSnapshot(String path, Map<String, Object> data) {
    this.path = path;
    this.data = data;
  }

  public String getId() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public boolean exists() {
    return data != null;
  }

  public Map<String, Object> getData() {
    return data;
  }

  public Object get(String field) {
    return data == null ? null : data.get(field);
  }

  public <T> T toObject(Class<T> type) {
    return data == null ? null : Mapper.toObject(data, type);
  }
}
