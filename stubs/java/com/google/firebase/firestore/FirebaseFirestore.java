// Stand-in for Firebase Firestore (not served here): an in-memory document store shared by
// everything in this process. Documents are maps kept under their slash-separated paths; writes
// apply at once and their Tasks complete on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
  private static FirebaseFirestore instance;
  final Map<String, Map<String, Object>> documents = new TreeMap<>();
  /** Snapshot listeners, each told again (on the main thread) after every write. */
  final List<Runnable> listeners = new ArrayList<>();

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

  /** Writes data (already as Mapper.toData stores it) into the document at path: replacing it, or merged into what it holds. */
  synchronized void write(String path, Map<String, Object> data, boolean merge) {
    Map<String, Object> old = documents.get(path);
    Map<String, Object> doc = merge && old != null ? new HashMap<>(old) : new HashMap<>();
    apply(doc, data, merge);
    documents.put(path, doc);
    changed();
  }

  synchronized void delete(String path) {
    documents.remove(path);
    changed();
  }

  synchronized Map<String, Object> read(String path) {
    Map<String, Object> doc = documents.get(path);
    return doc == null ? null : new HashMap<>(doc);
  }

  /** The documents right under a collection's path, by path. */
  synchronized Map<String, Map<String, Object>> children(String collection) {
    Map<String, Map<String, Object>> found = new TreeMap<>();
    for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
      String path = e.getKey();
      if (path.startsWith(collection + "/") && path.indexOf('/', collection.length() + 1) < 0) {
        found.put(path, new HashMap<>(e.getValue()));
      }
    }
    return found;
  }

  ListenerRegistration listen(Runnable listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
    new Handler(Looper.getMainLooper()).post(listener);
    return () -> {
      synchronized (listeners) {
        listeners.remove(listener);
      }
    };
  }

  private void changed() {
    List<Runnable> now;
    synchronized (listeners) {
      now = new ArrayList<>(listeners);
    }
    Handler main = new Handler(Looper.getMainLooper());
    for (Runnable listener : now) {
      main.post(() -> {
        synchronized (listeners) {
          if (!listeners.contains(listener)) {
            return;
          }
        }
        listener.run();
      });
    }
  }

  @SuppressWarnings("unchecked")
  private static void apply(Map<String, Object> doc, Map<String, Object> data, boolean merge) {
    for (Map.Entry<String, Object> e : data.entrySet()) {
      Object value = e.getValue();
      Object previous = doc.get(e.getKey());
      if (value == FieldValue.DELETE) {
        doc.remove(e.getKey());
      } else if (value instanceof FieldValue) {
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
