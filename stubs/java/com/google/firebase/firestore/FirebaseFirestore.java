// Stand-in for Firebase Firestore (not served here): an in-memory document store shared by
// everything in this process. Documents are maps kept under their slash-separated paths; writes
// apply at once and their Tasks complete on the main thread.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
  private static FirebaseFirestore instance;
  final Map<String, Map<String, Object>> documents = new TreeMap<>();

  public static synchronized FirebaseFirestore getInstance() {
    if (instance == null) {
      instance = new FirebaseFirestore();
    }
    return instance;
  }

  public CollectionReference collection(String path) {
    return new CollectionReference(this, path);
  }

  public WriteBatch batch() {
    return new WriteBatch(this);
  }

  /** Writes data into the document at path: replacing it, or merged into what it holds. */
  synchronized void write(String path, Map<String, Object> data, boolean merge) {
    Map<String, Object> old = documents.get(path);
    Map<String, Object> doc = merge && old != null ? new HashMap<>(old) : new HashMap<>();
    apply(doc, data, merge);
    documents.put(path, doc);
  }

  synchronized void delete(String path) {
    documents.remove(path);
  }

  @SuppressWarnings("unchecked")
  private static void apply(Map<String, Object> doc, Map<String, Object> data, boolean merge) {
    for (Map.Entry<String, Object> e : data.entrySet()) {
      Object value = e.getValue();
      Object previous = doc.get(e.getKey());
      if (value instanceof FieldValue) {
        doc.put(e.getKey(), ((FieldValue) value).applyTo(previous));
      } else if (value instanceof Map) {
        Map<String, Object> nested = merge && previous instanceof Map ? new HashMap<>((Map<String, Object>) previous) : new HashMap<>();
        apply(nested, (Map<String, Object>) value, merge);
        doc.put(e.getKey(), nested);
      } else {
        doc.put(e.getKey(), value);
      }
    }
  }
}
