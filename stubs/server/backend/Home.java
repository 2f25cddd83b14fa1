// The stand-in for the app's REST backend: what the main feed asks at start, notifications and invites.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The version check, the emotion prompt, notifications, error reports and invite links. */
public class Home {
  static final String[] PROMPTS = {"How are you feeling today, %s?", "What is on your mind, %s?",
      "How has your week been, %s?", "Anything you would like to share, %s?"};
  /** The oldest version that still works, the newest one, and the app-open count of the rating prompt. */
  public String requiredVersion = "1.0.0";
  public String latestVersion = "1.8.2";
  public String ratingAtOpen = "7";
  /** The promotion sent with the version check, or null. */
  public JsonObject promotion;
  /** User Id → notifications (the JSON of the app's NotificationDTO), oldest first. */
  public final Map<String, List<JsonObject>> notifications = new HashMap<>();
  public final List<JsonObject> errorReports = new ArrayList<>();
  /** Invite hashes not used yet, and those used. */
  public final Set<String> invites = new HashSet<>();
  public final Set<String> usedInvites = new HashSet<>();
  private int lastId;

  Home(Backend backend) {
    backend.route("POST app/version", r -> version(r.need("AppVersion")));
    backend.open("GET app/guest-configs", r -> version(requiredVersion));
    backend.route("POST feed/emotion-text", r -> {
      JsonObject json = new JsonObject();
      String prompt = PROMPTS[LocalDate.now().getDayOfYear() % PROMPTS.length];
      json.addProperty("Text", prompt.formatted(r.user.get("DisplayName").getAsString()));
      return json;
    });
    backend.route("POST notifications/counter", r -> {
      JsonObject json = new JsonObject();
      json.addProperty("UnreadCount", mine(r).stream().filter(n -> !n.get("IsRead").getAsBoolean()).count());
      return json;
    });
    backend.route("POST notifications", this::list);
    backend.route("POST app/error-reports", r -> {
      JsonObject report = r.in.deepCopy();
      report.addProperty("UserId", Accounts.id(r.user));
      errorReports.add(report);
      return null;
    });
    backend.open("POST invites/verify", r -> {
      if (!invites.remove(r.need("Hash"))) {
        throw new Backend.Failure(404, "This invite link is not valid.");
      }
      usedInvites.add(r.need("Hash"));
      return null;
    });
  }

  /** Tells the user: type is the app's NotificationDTO.NotificationType value; questionId may be null. The notification is returned. */
  public JsonObject notify(String userId, int type, String content, String questionId) {
    JsonObject notification = new JsonObject();
    notification.addProperty("Id", String.valueOf(++lastId));
    notification.addProperty("NotificationTypeId", type);
    notification.addProperty("Content", content);
    notification.addProperty("QuestionId", questionId);
    notification.addProperty("IsRead", false);
    notification.addProperty("Created", Instant.now().toString());
    notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(notification);
    return notification;
  }

  private List<JsonObject> mine(Backend.Request r) {
    return notifications.getOrDefault(Accounts.id(r.user), List.of());
  }

  private JsonObject version(String version) {
    JsonObject json = new JsonObject();
    json.addProperty("ForceUpdate", Arrays.compare(numbers(version), numbers(requiredVersion)) < 0);
    json.addProperty("LatestVersion", latestVersion);
    JsonObject config = new JsonObject();
    config.addProperty("Id", "SesstionWithoutPosting2");
    config.addProperty("Value", ratingAtOpen);
    JsonArray configs = new JsonArray();
    configs.add(config);
    JsonObject resource = new JsonObject();
    resource.add("NotificationConfigs", configs);
    json.add("Resource", resource);
    json.add("Promotion", promotion);
    return json;
  }

  /** A dotted version as numbers, to compare with Arrays.compare. */
  static int[] numbers(String version) {
    return Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray();
  }

  /** {PageIndex, PageSize}: a page of the user's notifications, newest first; those sent are read from now on. */
  private Object list(Backend.Request r) {
    List<JsonObject> all = new ArrayList<>(mine(r));
    Collections.reverse(all);
    int size = (int) r.num("PageSize", 20);
    int from = Math.min((int) r.num("PageIndex", 0) * size, all.size());
    JsonArray page = new JsonArray();
    for (JsonObject notification : all.subList(from, Math.min(from + size, all.size()))) {
      JsonObject copy = notification.deepCopy();
      copy.addProperty("TimePost", Posts.age(Instant.parse(notification.get("Created").getAsString())));
      page.add(copy);
      notification.addProperty("IsRead", true);
    }
    JsonObject json = new JsonObject();
    json.add("Notifications", page);
    return json;
  }
}
