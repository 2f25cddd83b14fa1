// Stand-in for Firebase Firestore's DocumentReference (Firestore is not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * Points at one document path in the in-memory store; each returned Task is already complete,
 * unlike Firestore, whose reads and writes finish asynchronously.
 */
public class DocumentReference {
  final FirebaseFirestore firestore;
  final String path;

  DocumentReference(FirebaseFirestore firestore, String path) {
    this.firestore = firestore;
    this.path = path;
  }

  public String getId() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public CollectionReference collection(String name) {
    return new CollectionReference(firestore, path + "/" + name);
  }

  @SuppressWarnings("unchecked")
  public Task<Void> set(Object data, SetOptions options) {
    firestore.write(path, (Map<String, Object>) Mapper.toData(data), options.merge);
    return Tasks.forResult(null);
  }

  public Task<Void> set(Object data) {
    return set(data, SetOptions.replace());
  }

  public Task<Void> delete() {
    firestore.delete(path);
    return Tasks.forResult(null);
  }

  public Task<DocumentSnapshot> get() {
    return Tasks.forResult(new DocumentSnapshot(path, firestore.read(path)));
  }

  public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
    return firestore.listen(() -> listener.onEvent(new DocumentSnapshot(path, firestore.read(path)), null));
  }
}
