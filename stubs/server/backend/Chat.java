// The stand-in for the app's REST backend: the chat's calls that go through the server (the messages
// themselves are in the chat's document store, which runs in the same process).
package backend;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A member removed from a group for a while: until when, by group and member. The member leaves the
 * group's members in the chat's store and is put back when the time ends.
 */
public class Chat {
  /** Group id → member id → the time (ms) the removal ends. */
  public final Map<String, Map<String, Long>> kicks = new HashMap<>();
  private final Timer ends = new Timer(true);

  Chat(Backend backend) {
    backend.route("POST chat/groups/{groupId}/kick", r -> {
      String userId = r.need("UserId");
      long duration = Long.parseLong(r.need("Duration"));
      if (duration <= 0) {
        throw new Backend.Failure(400, "Duration must be positive.");
      }
      if (userId.equals(r.user.get("Id").getAsString())) {
        throw new Backend.Failure(400, "You cannot remove yourself.");
      }
      String groupId = r.need("groupId");
      members(groupId, FieldValue.arrayRemove(userId));
      ends.schedule(new TimerTask() {
        @Override
        public void run() {
          members(groupId, FieldValue.arrayUnion(userId));
        }
      }, duration);
      kicks.computeIfAbsent(groupId, k -> new HashMap<>()).put(userId, System.currentTimeMillis() + duration);
      return null;
    });
  }

  /** Changes the group's members in the chat's store. */
  private static void members(String groupId, FieldValue change) {
    FirebaseFirestore.getInstance().collection("conversations").document(groupId)
        .set(Collections.singletonMap("userIds", change), SetOptions.merge());
  }
}
