// The stand-in for the app's REST backend: a post's comments and their replies, the content check, flags,
// reports, "not helpful" marks and pins.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Comments (the app's MainComment) per post Id, oldest first with pinned ones on top, and replies (SubComment,
 * AnswerId naming their comment) per comment Id. A post's AnswerCount counts both.
 */
public class Comments {
  /** Words the content check stops (the user may post after the warning all the same). */
  static final List<String> FLAGGED_WORDS = List.of("idiot", "stupid", "loser", "shut up");
  static final int HIGHLIGHTED = 2;
  private final Backend backend;
  public final Map<String, List<JsonObject>> comments = new HashMap<>();
  public final Map<String, List<JsonObject>> replies = new HashMap<>();
  /** {Type: "comment"|"reply", Id, UserId, Reason} for flags; reports without a reason. */
  public final List<JsonObject> flags = new ArrayList<>();
  public final List<JsonObject> reports = new ArrayList<>();
  /** User Id → the Ids of the comments and replies it marked not helpful (hidden from it). */
  public final Map<String, Set<String>> notHelpful = new HashMap<>();
  private int lastId = 9000;

  Comments(Backend backend) {
    this.backend = backend;
    backend.route("POST content/check", r -> {
      String text = r.need("Content").toLowerCase(Locale.ROOT);
      JsonObject json = new JsonObject();
      json.addProperty("Passed", FLAGGED_WORDS.stream().noneMatch(text::contains));
      return json;
    });
    backend.route("GET questions/{questionId}/comments", this::page);
    backend.route("GET questions/{questionId}/comments/{mainCommentId}/replies/{replyId}", r -> {
      JsonObject comment = comment(r.need("mainCommentId"));
      JsonObject json = new JsonObject();
      json.add("Comment", view(comment, r.user));
      json.add("Replies", views(replies.getOrDefault(r.need("mainCommentId"), List.of()), r.user, Integer.MAX_VALUE));
      return json;
    });
    backend.route("POST comments/highlighted-replies", r -> {
      JsonArray groups = new JsonArray();
      for (JsonElement id : r.in.getAsJsonArray("AnswerIds")) {
        JsonObject group = new JsonObject();
        group.add("AnswerId", id);
        group.add("Replies", views(replies.getOrDefault(id.getAsString(), List.of()), r.user, HIGHLIGHTED));
        groups.add(group);
      }
      JsonObject json = new JsonObject();
      json.add("Replies", groups);
      return json;
    });
    backend.route("POST comments", this::comment);
    backend.route("POST replies", this::reply);
    backend.route("POST replies/edit", r -> {
      JsonObject model = r.in.getAsJsonObject("ReplyModel");
      JsonObject reply = own(reply(model.get("Id").getAsString()), r.user);
      reply.addProperty("Content", model.get("Content").getAsString());
      reply.addProperty("IsEdited", true);
      return null;
    });
    backend.route("POST comments/flag", r -> record(flags, "comment", comment(r.need("AnswerId")), r));
    backend.route("POST replies/flag", r -> record(flags, "reply", reply(r.need("ReplyId")), r));
    backend.route("POST comments/report", r -> record(reports, "comment", comment(r.need("AnswerId")), r));
    backend.route("POST replies/report", r -> record(reports, "reply", reply(r.need("ReplyId")), r));
    backend.route("POST comments/not-helpful", r -> hide(comment(r.need("AnswerId")), r.user));
    backend.route("POST replies/not-helpful", r -> hide(reply(r.need("ReplyId")), r.user));
    backend.route("POST comments/delete", r -> {
      JsonObject comment = comment(r.need("Id"));
      if (!moderates(r.user)) {
        own(comment, r.user);
      }
      comments.get(comment.get("QuestionId").getAsString()).remove(comment);
      count(comment.get("QuestionId").getAsString(), -1 - replies.getOrDefault(comment.get("Id").getAsString(), List.of()).size());
      replies.remove(comment.get("Id").getAsString());
      return null;
    });
    backend.route("POST replies/delete", r -> {
      JsonObject reply = reply(r.need("ReplyId"));
      if (!moderates(r.user)) {
        own(reply, r.user);
      }
      reply.addProperty("IsDeleted", true);
      reply.addProperty("Content", "Comment Removed");
      count(reply.get("QuestionId").getAsString(), -1);
      return null;
    });
    backend.route("POST comments/pin", r -> {
      if (!moderates(r.user)) {
        throw new Backend.Failure(403, "Only moderators can pin comments.");
      }
      comment(r.need("AnswerId")).addProperty("IsPinned", r.bool("IsPinned"));
      return null;
    });
  }

  /** Admins and moderators. */
  static boolean moderates(JsonObject user) {
    return Writing.flag(user, "IsAdmin") || Writing.flag(user, "IsABC");
  }

  public JsonObject comment(String id) {
    for (List<JsonObject> list : comments.values()) {
      for (JsonObject comment : list) {
        if (comment.get("Id").getAsString().equals(id)) {
          return comment;
        }
      }
    }
    throw new Backend.Failure(404, "This comment was not found.");
  }

  public JsonObject reply(String id) {
    for (List<JsonObject> list : replies.values()) {
      for (JsonObject reply : list) {
        if (reply.get("Id").getAsString().equals(id)) {
          return reply;
        }
      }
    }
    throw new Backend.Failure(404, "This reply was not found.");
  }

  private static JsonObject own(JsonObject comment, JsonObject user) {
    if (!comment.getAsJsonObject("CreatedBy").get("Id").getAsString().equals(Accounts.id(user))) {
      throw new Backend.Failure(403, "You can only change your own comments.");
    }
    return comment;
  }

  private void count(String questionId, int change) {
    JsonObject post = backend.area(Posts.class).find(questionId);
    post.addProperty("AnswerCount", Math.max(0, post.get("AnswerCount").getAsInt() + change));
  }

  /** A new comment or reply by the user on the post, unless its comments are locked to the user. */
  private JsonObject create(JsonObject user, String questionId, String content) {
    JsonObject post = backend.area(Posts.class).find(questionId);
    if (Writing.flag(post, "IsLockComment") && !moderates(user)) {
      throw new Backend.Failure(403, "Comments are locked on this post.");
    }
    if (content == null || content.isBlank()) {
      throw new Backend.Failure(400, "Please write something.");
    }
    JsonObject comment = new JsonObject();
    comment.addProperty("Id", String.valueOf(++lastId));
    comment.addProperty("QuestionId", questionId);
    comment.addProperty("Content", content);
    comment.add("CreatedBy", Posts.createdBy(user));
    comment.addProperty("Created", Instant.now().toString());
    count(questionId, 1);
    return comment;
  }

  /** {Answer: {Id ("0" for a new one), Content, Question: {Id}}}: a new comment, or an edit of one's own. */
  private Object comment(Backend.Request r) {
    JsonObject answer = r.in.getAsJsonObject("Answer");
    String id = answer.get("Id").getAsString();
    String content = answer.get("Content").getAsString();
    if (!id.equals("0")) {
      JsonObject comment = own(comment(id), r.user);
      comment.addProperty("Content", content);
      comment.addProperty("IsEdited", true);
      return null;
    }
    String questionId = answer.getAsJsonObject("Question").get("Id").getAsString();
    JsonObject comment = create(r.user, questionId, content);
    comment.addProperty("ReplyCount", 0);
    comments.computeIfAbsent(questionId, k -> new ArrayList<>()).add(comment);
    String author = backend.area(Posts.class).find(questionId).getAsJsonObject("CreatedBy").get("Id").getAsString();
    if (!author.equals(Accounts.id(r.user))) {
      backend.area(Home.class).notify(author, 5, r.user.get("DisplayName").getAsString() + " commented on your post.", questionId);
    }
    return null;
  }

  /** {ReplyModel: {AnswerId, Content}}: a reply under the comment. */
  private Object reply(Backend.Request r) {
    JsonObject model = r.in.getAsJsonObject("ReplyModel");
    JsonObject comment = comment(model.get("AnswerId").getAsString());
    JsonObject reply = create(r.user, comment.get("QuestionId").getAsString(), model.get("Content").getAsString());
    reply.add("AnswerId", comment.get("Id"));
    replies.computeIfAbsent(comment.get("Id").getAsString(), k -> new ArrayList<>()).add(0, reply);
    comment.addProperty("ReplyCount", comment.get("ReplyCount").getAsInt() + 1);
    String author = comment.getAsJsonObject("CreatedBy").get("Id").getAsString();
    if (!author.equals(Accounts.id(r.user))) {
      JsonObject notification = backend.area(Home.class).notify(author, 9,
          r.user.get("DisplayName").getAsString() + " replied to your comment.", comment.get("QuestionId").getAsString());
      notification.add("AnswerId", comment.get("Id"));
      notification.add("ReplyId", reply.get("Id"));
    }
    JsonObject json = new JsonObject();
    json.add("Reply", view(reply, r.user));
    return json;
  }

  private Object record(List<JsonObject> list, String type, JsonObject comment, Backend.Request r) {
    JsonObject entry = new JsonObject();
    entry.addProperty("Type", type);
    entry.add("Id", comment.get("Id"));
    entry.addProperty("UserId", Accounts.id(r.user));
    entry.addProperty("Reason", r.str("Content"));
    list.add(entry);
    return null;
  }

  private Object hide(JsonObject comment, JsonObject user) {
    notHelpful.computeIfAbsent(Accounts.id(user), k -> new HashSet<>()).add(comment.get("Id").getAsString());
    JsonObject json = new JsonObject();
    json.addProperty("IsHidden", true);
    return json;
  }

  /** A page of the post's comments, pinned ones first, with the cursor of the next. */
  private Object page(Backend.Request r) {
    List<JsonObject> list = new ArrayList<>(comments.getOrDefault(r.need("questionId"), List.of()));
    list.sort((a, b) -> Boolean.compare(Writing.flag(b, "IsPinned"), Writing.flag(a, "IsPinned")));
    int size = (int) r.num("pageSize", 20);
    int from = (int) r.num("page", 0) * size;
    JsonObject json = new JsonObject();
    json.add("Comments", views(list.subList(Math.min(from, list.size()), list.size()), r.user, size));
    json.addProperty("LastDate", Backend.gson.toJson(new Date()).replace("\"", ""));
    return json;
  }

  private JsonArray views(List<JsonObject> list, JsonObject viewer, int limit) {
    JsonArray array = new JsonArray();
    for (JsonObject comment : list) {
      if (array.size() < limit) {
        array.add(view(comment, viewer));
      }
    }
    return array;
  }

  /** The comment as this user sees it: its age ("12 sec ago", "3 min ago", ...) and whether it is hidden from the user. */
  private JsonObject view(JsonObject comment, JsonObject viewer) {
    JsonObject copy = comment.deepCopy();
    Duration age = Duration.between(Instant.parse(comment.get("Created").getAsString()), Instant.now());
    copy.addProperty("TimePost", age.toMinutes() < 1 ? age.getSeconds() + " sec ago" : Posts.age(Instant.now().minus(age)));
    copy.addProperty("isHide", notHelpful.getOrDefault(Accounts.id(viewer), Set.of()).contains(comment.get("Id").getAsString()));
    return copy;
  }
}
