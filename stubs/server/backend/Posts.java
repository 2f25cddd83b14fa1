// The stand-in for the app's REST backend: posts, the feeds, reactions and gift cards.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Posts in the JSON of the app's QuestionDTO; the reactions on them are kept per type and user. */
public class Posts {
  static final DateTimeFormatter CREATED_ON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  /** Reaction type (the app's ReactionType) → its count key and its "mine" key on a post. */
  static final Map<Integer, String[]> REACTIONS = Map.of(0, new String[] {"TotalSupport", "IsSupport"},
      1, new String[] {"TotalHug", "IsHug"}, 2, new String[] {"TotalOmg", "IsOmg"}, 4, new String[] {"TotalHeart", "IsHeart"},
      5, new String[] {null, "IsStar"});
  static final int HEART = 4;
  private final Backend backend;
  /** Oldest first; each carries the Instant of its creation in CreatedOn2. */
  public final List<JsonObject> posts = new ArrayList<>();
  /** Post Id → reaction type → the Ids of the users who reacted so. */
  public final Map<String, Map<Integer, Set<String>>> reactions = new HashMap<>();
  /** Gift cards by Id: {Id, QuestionId, SenderId, RecipientId, Url}. */
  public final Map<String, JsonObject> giftCards = new LinkedHashMap<>();
  /** "post Id by user Id" for each report of a post. */
  public final List<String> reports = new ArrayList<>();
  private Instant lastCreated = Instant.EPOCH;
  private int lastId = 5000;

  Posts(Backend backend) {
    this.backend = backend;
    backend.route("GET feed", this::feed);
    backend.route("GET questions", this::userPosts);
    backend.route("POST questions/{id}/reactions", this::react);
    backend.route("GET gift-cards/{id}/question", r -> {
      JsonObject card = giftCards.get(r.need("id"));
      if (card == null || !card.get("RecipientId").getAsString().equals(Accounts.id(r.user))) {
        throw new Backend.Failure(404, "This card was not found.");
      }
      return questions(List.of(giftCardPost(card, r.user)));
    });
    backend.route("GET questions/{id}", r -> {
      JsonObject json = new JsonObject();
      json.add("Question", view(find(r.need("id")), r.user));
      return json;
    });
    backend.route("POST questions/{id}/delete", this::delete);
    backend.route("POST questions/{id}/report", r -> {
      reports.add(find(r.need("id")).get("Id").getAsString() + " by " + Accounts.id(r.user));
      return null;
    });
    backend.route("POST questions/{id}/lock-comments", r -> {
      if (!Comments.moderates(r.user)) {
        throw new Backend.Failure(403, "Only moderators can lock comments.");
      }
      find(r.need("id")).addProperty("IsLockComment", r.bool("IsLocked"));
      return null;
    });
    backend.route("POST questions/gift-card-queue", r -> {
      List<JsonObject> received = new ArrayList<>();
      for (JsonObject card : giftCards.values()) {
        if (card.get("RecipientId").getAsString().equals(Accounts.id(r.user))) {
          received.add(giftCardPost(card, r.user));
        }
      }
      return questions(received);
    });
  }

  /** The author deletes the post, or a moderator removes it (its author may then ask for a review). */
  private Object delete(Backend.Request r) {
    JsonObject post = find(r.need("id"));
    boolean mine = post.getAsJsonObject("CreatedBy").get("Id").getAsString().equals(Accounts.id(r.user));
    if (!mine && !Comments.moderates(r.user)) {
      throw new Backend.Failure(403, "You can only delete your own posts.");
    }
    post.addProperty("IsDeleted", true);
    post.addProperty("DeletedById", Accounts.id(r.user));
    post.addProperty("DeleteReason", mine ? "Deleted by its author." : "Removed by a moderator.");
    post.addProperty("DeleteReasonType", mine ? "Author" : "Moderator");
    return null;
  }

  /** A new post by the user with this Id. */
  public JsonObject add(String authorId, String content, boolean anonymous, int feedTypeId, boolean random) {
    JsonObject author = backend.area(Accounts.class).users.get(authorId);
    Instant now = Instant.now();
    lastCreated = now.isAfter(lastCreated) ? now : lastCreated.plusMillis(1);
    JsonObject post = new JsonObject();
    post.addProperty("Id", String.valueOf(++lastId));
    post.addProperty("Content", content);
    post.add("CreatedBy", createdBy(author));
    post.addProperty("CreatedOn", CREATED_ON.format(LocalDateTime.ofInstant(lastCreated, ZoneId.systemDefault())));
    post.addProperty("CreatedOn2", lastCreated.toString());
    post.addProperty("IsAnonymous", anonymous);
    post.addProperty("FeedTypeId", feedTypeId);
    post.addProperty("IsTalkLifeRandom", random);
    post.addProperty("AnswerCount", 0);
    posts.add(post);
    return post;
  }

  /** The author of a post or a comment as it carries it: the user's Id, DisplayName, AvatarPath and UserType. */
  static JsonObject createdBy(JsonObject user) {
    JsonObject createdBy = new JsonObject();
    for (String key : new String[] {"Id", "DisplayName", "AvatarPath", "UserType"}) {
      if (user.has(key)) {
        createdBy.add(key, user.get(key));
      }
    }
    return createdBy;
  }

  /** A gift card that one user sends another (by their Ids) with a post. */
  public JsonObject addGiftCard(String questionId, String senderId, String recipientId, String url) {
    JsonObject card = new JsonObject();
    card.addProperty("Id", "card-" + (++lastId));
    card.addProperty("QuestionId", questionId);
    card.addProperty("SenderId", senderId);
    card.addProperty("RecipientId", recipientId);
    card.addProperty("Url", url);
    giftCards.put(card.get("Id").getAsString(), card);
    return card;
  }

  public JsonObject find(String id) {
    for (JsonObject post : posts) {
      if (post.get("Id").getAsString().equals(id)) {
        return post;
      }
    }
    throw new Backend.Failure(404, "This post was not found.");
  }

  /** Neither private nor deleted. */
  static boolean isPublic(JsonObject post) {
    return !Writing.flag(post, "IsPrivate") && !Writing.flag(post, "IsDeleted");
  }

  /** The post as this user sees it: the reaction counts, which are the user's own, and its age. */
  public JsonObject view(JsonObject post, JsonObject viewer) {
    JsonObject copy = post.deepCopy();
    Map<Integer, Set<String>> byType = reactions.getOrDefault(post.get("Id").getAsString(), Map.of());
    REACTIONS.forEach((type, keys) -> {
      Set<String> users = byType.getOrDefault(type, Set.of());
      if (keys[0] != null) {
        copy.addProperty(keys[0], users.size());
      }
      copy.addProperty(keys[1], users.contains(Accounts.id(viewer)));
    });
    copy.addProperty("TimePost", age(Instant.parse(post.get("CreatedOn2").getAsString())));
    return copy;
  }

  /** "just now", "5 min ago", "3 h ago", "2 d ago". */
  static String age(Instant time) {
    long minutes = Duration.between(time, Instant.now()).toMinutes();
    return minutes < 1 ? "just now" : minutes < 60 ? minutes + " min ago"
        : minutes < 1440 ? minutes / 60 + " h ago" : minutes / 1440 + " d ago";
  }

  private JsonObject questions(List<JsonObject> list) {
    JsonObject json = new JsonObject();
    JsonArray array = new JsonArray();
    list.forEach(array::add);
    json.add("Questions", array);
    return json;
  }

  private JsonObject giftCardPost(JsonObject card, JsonObject viewer) {
    JsonObject post = view(find(card.get("QuestionId").getAsString()), viewer);
    JsonObject sender = backend.area(Accounts.class).users.get(card.get("SenderId").getAsString());
    JsonObject createdBy = new JsonObject();
    createdBy.add("Id", sender.get("Id"));
    createdBy.add("DisplayName", sender.get("DisplayName"));
    post.add("CreatedBy", createdBy);
    post.add("GiftCardUrl", card.get("Url"));
    return post;
  }

  private int popularity(JsonObject post) {
    int count = post.get("AnswerCount").getAsInt();
    for (Set<String> users : reactions.getOrDefault(post.get("Id").getAsString(), Map.of()).values()) {
      count += users.size();
    }
    return count;
  }

  /**
   * A page of one feed (type RECENT, POPULAR, UNANSWERED, MEDIA or RANDOM), newest first; public posts only, and
   * those the user's settings let through.
   */
  private Object feed(Backend.Request r) {
    String type = r.need("type");
    Predicate<JsonObject> filter = switch (type) {
      case "RECENT", "POPULAR" -> p -> true;
      case "UNANSWERED" -> p -> p.get("AnswerCount").getAsInt() == 0;
      case "MEDIA" -> p -> p.get("FeedTypeId").getAsInt() != 0;
      case "RANDOM" -> p -> p.get("IsTalkLifeRandom").getAsBoolean();
      default -> throw new Backend.Failure(400, "No such feed: " + type);
    };
    List<JsonObject> list = new ArrayList<>();
    for (int i = posts.size() - 1; i >= 0; i--) {
      JsonObject post = posts.get(i);
      if (isPublic(post) && filter.test(post) && backend.area(Settings.class).shows(r.user, post)) {
        list.add(post);
      }
    }
    int size = (int) r.num("pageSize", 20);
    int from;
    if (type.equals("POPULAR")) {
      list.sort(Comparator.comparingInt(this::popularity).reversed());
      from = (int) r.num("pageIndex", 0) * size;
    } else {
      String after = r.str("startDate");
      from = 0;
      while (after != null && from < list.size() && list.get(from).get("CreatedOn2").getAsString().compareTo(after) >= 0) {
        from++;
      }
    }
    List<JsonObject> page = new ArrayList<>();
    for (JsonObject post : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
      page.add(view(post, r.user));
    }
    return questions(page);
  }

  /** {Type, IsSelected}: sets or takes back the user's reaction; a heart tells the author. */
  private Object react(Backend.Request r) {
    JsonObject post = find(r.need("id"));
    int type = (int) r.num("Type", -1);
    if (!REACTIONS.containsKey(type)) {
      throw new Backend.Failure(400, "No such reaction: " + type);
    }
    Set<String> users = reactions.computeIfAbsent(post.get("Id").getAsString(), k -> new HashMap<>())
        .computeIfAbsent(type, k -> new HashSet<>());
    String me = Accounts.id(r.user);
    boolean added = r.bool("IsSelected") && users.add(me);
    if (!r.bool("IsSelected")) {
      users.remove(me);
    }
    String author = post.getAsJsonObject("CreatedBy").get("Id").getAsString();
    if (added && type == HEART && !author.equals(me)) {
      String name = r.user.get("DisplayName").getAsString();
      backend.area(Home.class).notify(author, 13, name + " sent a heart to your post.", post.get("Id").getAsString());
    }
    return questions(List.of(view(post, r.user)));
  }

  /** A page of one user's posts (userId, pageSize, after the startDate cursor), newest first; public posts only. */
  private Object userPosts(Backend.Request r) {
    String author = r.need("userId");
    String after = r.str("startDate");
    int size = (int) r.num("pageSize", 20);
    List<JsonObject> page = new ArrayList<>();
    for (int i = posts.size() - 1; i >= 0 && page.size() < size; i--) {
      JsonObject post = posts.get(i);
      boolean mine = post.getAsJsonObject("CreatedBy").get("Id").getAsString().equals(author);
      if (mine && isPublic(post) && (after == null || post.get("CreatedOn2").getAsString().compareTo(after) < 0)) {
        page.add(view(post, r.user));
      }
    }
    return questions(page);
  }
}
