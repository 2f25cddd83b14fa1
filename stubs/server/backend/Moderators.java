// The stand-in for the app's REST backend: the moderators, online (signed in somewhere) or offline.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** The moderators list: the users of UserType 2, split by whether they have a live session. */
public class Moderators {
  static final int MODERATOR = 2;
  private final Backend backend;

  Moderators(Backend backend) {
    this.backend = backend;
    backend.open("POST moderators/online", r -> {
      List<JsonObject> moderators = backend.area(Accounts.class).users.values().stream()
          .filter(u -> u.has("UserType") && u.get("UserType").getAsInt() == MODERATOR)
          .sorted(Comparator.comparing(u -> u.get("DisplayName").getAsString().toLowerCase()))
          .collect(Collectors.toList());
      JsonArray online = new JsonArray();
      JsonArray offline = new JsonArray();
      for (JsonObject moderator : moderators) {
        (backend.signedIn(moderator) ? online : offline).add(moderator);
      }
      JsonObject json = new JsonObject();
      json.add("OnlineUsers", online);
      json.add("OfflineUsers", offline);
      return json;
    });
  }

  /** Makes the user a moderator, or a plain user again (an admin's work, which the app has no call for). */
  public void appoint(String userId, boolean moderator) {
    backend.area(Accounts.class).users.get(userId).addProperty("UserType", moderator ? MODERATOR : 0);
  }
}
