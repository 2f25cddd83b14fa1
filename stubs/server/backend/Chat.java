// The stand-in for the app's REST backend: the chat's calls that go through the server (the messages
// themselves are in the chat's document store).
package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * A member removed from a group for a while: until when, by group and member. The chat no longer
 * lets them in before that time.
 */
public class Chat {
  /** Group id → member id → the time (ms) the removal ends. */
  public final Map<String, Map<String, Long>> kicks = new HashMap<>();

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
      kicks.computeIfAbsent(r.need("groupId"), k -> new HashMap<>()).put(userId, System.currentTimeMillis() + duration);
      return null;
    });
  }
}
