// Stand-in for Firebase Firestore's WriteBatch (Firestore is not served here): the writes are
// kept and applied together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
  private final FirebaseFirestore firestore;
  private final List<Runnable> writes = new ArrayList<>();

  WriteBatch(FirebaseFirestore firestore) {
    this.firestore = firestore;
  }

  public WriteBatch delete(DocumentReference document) {
    writes.add(() -> firestore.delete(document.path));
    return this;
  }

  @SuppressWarnings("unchecked")
  public WriteBatch set(DocumentReference document, Object data, SetOptions options) {
    // Mapped at commit, not at set as in Firestore, so edits made in between are written.
    writes.add(() -> firestore.write(document.path, (Map<String, Object>) Mapper.toData(data), options.merge));
    return this;
  }

  public Task<Void> commit() {
    synchronized (firestore) {
      for (Runnable write : writes) {
        write.run();
      }
    }
    return Tasks.forResult(null);
  }
}
