// The stand-in for the app's REST backend: the user's settings, the users it hides or blocks, its muted keywords,
// feedback, and in-app purchases.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The settings switches (kept on the user and its ExtensionDTO), hidden and blocked users, muted keywords,
 * feedback, and purchase transactions with what they grant.
 */
public class Settings {
  private final Backend backend;
  /** User Id → the Ids of the users it hides, and of those it blocks, in the order added. */
  public final Map<String, Set<String>> hidden = new HashMap<>();
  final Map<String, Set<String>> blocked = new HashMap<>();
  final Map<String, List<String>> mutedKeywords = new HashMap<>();
  /** User Id → the end of its notification snooze (epoch ms). */
  final Map<String, Long> snoozedUntil = new HashMap<>();
  /** Each as {"UserId", "FeedbackedUserId"?, "Content"}. */
  final List<JsonObject> feedback = new ArrayList<>();
  /** Transaction Id → {"UserId", "ProductId", "PurchaseToken"?, "OrderId"?}. */
  final Map<String, JsonObject> transactions = new HashMap<>();

  Settings(Backend backend) {
    this.backend = backend;
    backend.route("POST settings/gender", r -> {
      extension(r.user).addProperty("Gender", r.need("Gender").trim());
      return null;
    });
    flag("settings/hidden-birthday", "IsHiddenBirthday", "IsHiddenBirthday", false, false);
    flag("settings/remove-triggering-posts", "IsRemoveTriggeringPosts", "IsRemoveTriggeringPosts", true, false);
    flag("settings/hide", "IsHide", "IsHideBoostedPostMode", true, false);
    flag("settings/disabled", "IsDisabled", "IsDisabledAchievement", true, false);
    flag("settings/enabled-mode", "IsEnabled", "IsEnabledMessageFollowingMode", true, false);
    flag("settings/enabled", "IsEnabled", "IsDisbaledNewConverstionMode", true, true);
    backend.route("POST settings/snooze", r -> {
      long seconds = r.num("Seconds", -1);
      if (seconds < 0) {
        throw new Backend.Failure(400, "Seconds must be 0 or more.");
      }
      r.user.addProperty("IsNotificationMode", seconds == 0);
      snoozedUntil.put(Accounts.id(r.user), System.currentTimeMillis() + seconds * 1000);
      return null;
    });
    backend.route("POST settings/notifications/enable", r -> notifications(r, true));
    backend.route("POST settings/notifications/disable", r -> notifications(r, false));
    backend.route("POST settings/muted-keywords/add", r -> {
      List<String> keywords = mutedKeywords.computeIfAbsent(Accounts.id(r.user), k -> new ArrayList<>());
      String keyword = r.need("Keyword").trim().toLowerCase();
      if (keywords.contains(keyword)) {
        throw new Backend.Failure(409, "\"" + keyword + "\" is already muted.");
      }
      keywords.add(keyword);
      return null;
    });
    backend.route("POST settings/muted-keywords/remove", r -> {
      if (!mutedKeywords.getOrDefault(Accounts.id(r.user), new ArrayList<>()).remove(r.need("Keyword").trim().toLowerCase())) {
        throw new Backend.Failure(404, "This keyword is not muted.");
      }
      return null;
    });
    backend.route("POST users/me/hidden", r -> page(hidden, r));
    backend.route("POST users/me/blocked", r -> {
      if (!Accounts.id(r.user).equals(r.need("UserId"))) {
        throw new Backend.Failure(403, "You can only see the users you blocked.");
      }
      return page(blocked, r);
    });
    backend.route("POST users/{id}/hide", r -> add(hidden, r));
    backend.route("POST users/{id}/block", r -> add(blocked, r));
    backend.route("POST users/{id}/unhide", r -> remove(hidden, r, "This user is not hidden."));
    backend.route("POST users/{id}/unblock", r -> remove(blocked, r, "This user is not blocked."));
    backend.route("POST feedback", this::feedback);
    backend.route("POST iap/begin", r -> {
      JsonObject transaction = new JsonObject();
      transaction.addProperty("UserId", Accounts.id(r.user));
      transaction.addProperty("ProductId", r.need("ProductId"));
      String id = UUID.randomUUID().toString();
      transactions.put(id, transaction);
      JsonObject json = new JsonObject();
      json.addProperty("TransactionId", id);
      return json;
    });
    backend.route("POST iap/complete", r -> {
      JsonObject transaction = new JsonObject();
      transaction.addProperty("UserId", Accounts.id(r.user));
      transaction.addProperty("ProductId", r.need("ProductId"));
      transaction.addProperty("PurchaseToken", r.need("PurchaseToken"));
      transaction.addProperty("OrderId", r.str("OrderId"));
      transactions.put(UUID.randomUUID().toString(), transaction);
      grant(r.user, r.need("ProductId"));
      return null;
    });
    backend.route("POST iap/verify", r -> {
      JsonElement receipts = r.in.get("ReceiptData");
      if (receipts == null || !receipts.isJsonArray() || receipts.getAsJsonArray().isEmpty()) {
        throw new Backend.Failure(400, "There are no purchases to verify.");
      }
      for (JsonElement receipt : receipts.getAsJsonArray()) {
        JsonObject purchase = JsonParser.parseString(receipt.getAsString()).getAsJsonObject();
        grant(r.user, purchase.has("productId") ? purchase.get("productId").getAsString()
            : purchase.getAsJsonArray("productIds").get(0).getAsString());
      }
      return null;
    });
  }

  /**
   * Whether the post goes into the user's feeds: not by a user it hides or blocks, without a keyword it muted, and
   * without a trigger warning once the user turned triggering posts off.
   */
  boolean shows(JsonObject user, JsonObject post) {
    String me = Accounts.id(user);
    String author = post.getAsJsonObject("CreatedBy").get("Id").getAsString();
    String content = post.get("Content").getAsString().toLowerCase();
    return !hidden.getOrDefault(me, Set.of()).contains(author) && !blocked.getOrDefault(me, Set.of()).contains(author)
        && mutedKeywords.getOrDefault(me, List.of()).stream().noneMatch(content::contains)
        && !(Writing.flag(extension(user), "IsRemoveTriggeringPosts") && Writing.flag(post, "IsTriggerType"));
  }

  static JsonObject extension(JsonObject user) {
    if (!user.has("ExtensionDTO")) {
      user.add("ExtensionDTO", new JsonObject());
    }
    return user.getAsJsonObject("ExtensionDTO");
  }

  /** A switch: the boolean sent under key, stored (inverted when asked) as field of the user or its ExtensionDTO. */
  private void flag(String path, String key, String field, boolean onExtension, boolean inverted) {
    backend.route("POST " + path, r -> {
      r.need(key);
      (onExtension ? extension(r.user) : r.user).addProperty(field, r.bool(key) != inverted);
      return null;
    });
  }

  private Object notifications(Backend.Request r, boolean on) {
    r.user.addProperty("IsNotificationMode", on);
    snoozedUntil.remove(Accounts.id(r.user));
    return null;
  }

  /** The other user named by the path, as others see it. */
  private JsonObject other(String id) {
    JsonObject user = backend.area(Accounts.class).users.get(id);
    if (user == null) {
      throw new Backend.Failure(404, "No such user.");
    }
    JsonObject shown = new JsonObject();
    for (String key : new String[] {"Id", "Username", "DisplayName", "AvatarPath"}) {
      if (user.has(key)) {
        shown.add(key, user.get(key));
      }
    }
    return shown;
  }

  /** {"Users": [...]}: the page PageIndex (from 0) of PageSize users. */
  private JsonObject page(Map<String, Set<String>> lists, Backend.Request r) {
    List<String> ids = new ArrayList<>(lists.getOrDefault(Accounts.id(r.user), new LinkedHashSet<>()));
    int size = (int) r.num("PageSize", 20);
    int from = (int) Math.min(ids.size(), r.num("PageIndex", 0) * size);
    JsonArray users = new JsonArray();
    for (String id : ids.subList(from, Math.min(ids.size(), from + size))) {
      if (backend.area(Accounts.class).users.containsKey(id)) {
        users.add(other(id));
      }
    }
    JsonObject json = new JsonObject();
    json.add("Users", users);
    return json;
  }

  private Object add(Map<String, Set<String>> lists, Backend.Request r) {
    other(r.need("id"));
    if (r.need("id").equals(Accounts.id(r.user))) {
      throw new Backend.Failure(400, "You cannot do this to yourself.");
    }
    lists.computeIfAbsent(Accounts.id(r.user), k -> new LinkedHashSet<>()).add(r.need("id"));
    return null;
  }

  private Object remove(Map<String, Set<String>> lists, Backend.Request r, String notThere) {
    if (!lists.getOrDefault(Accounts.id(r.user), new LinkedHashSet<>()).remove(r.need("id"))) {
      throw new Backend.Failure(404, notThere);
    }
    return null;
  }

  private Object feedback(Backend.Request r) {
    JsonObject item = new JsonObject();
    item.addProperty("UserId", Accounts.id(r.user));
    if (r.str("FeedbackedUserId") != null) {
      item.addProperty("FeedbackedUserId", other(r.str("FeedbackedUserId")).get("Id").getAsString());
    }
    item.addProperty("Content", r.need("Content"));
    feedback.add(item);
    return Backend.message("Thank you for your feedback.");
  }

  /** What a product bought gives: remove_ads takes the ads away; each product is kept in the user's Purchases. */
  private static void grant(JsonObject user, String productId) {
    if (!user.has("Purchases")) {
      user.add("Purchases", new JsonArray());
    }
    user.getAsJsonArray("Purchases").add(productId);
    if (productId.equals("remove_ads")) {
      user.addProperty("IsAdsRemoved", true);
    }
  }
}
