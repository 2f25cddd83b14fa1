// The stand-in for the app's REST backend: writing and editing posts, their categories and highlights, and the diary.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * New posts (multipart, with an optional photo) and their edits, the categories, the highlights a post may
 * carry, the check before a new post, and each user's diary: the posts written privately, shared or not.
 */
public class Writing {
  static final JsonArray CATEGORIES = JsonParser.parseString("""
      [{"Id": "1", "Name": "Studies", "Color": "#5FC4B8"}, {"Id": "2", "Name": "Relationships", "Color": "#E57373"},
       {"Id": "3", "Name": "Mental health", "Color": "#9575CD"}, {"Id": "4", "Name": "Family", "Color": "#FFB74D"},
       {"Id": "5", "Name": "Other", "Color": "#90A4AE"}]
      """).getAsJsonArray();
  /** Type as the app's Highlight.EHighlightType: 0 to buy (1 once bought), 2 free, 3 coming soon, 4 hero pin. */
  private final JsonArray highlights;
  private final Backend backend;
  /** The photo of a post by post Id. */
  public final Map<String, byte[]> photos = new HashMap<>();

  Writing(Backend backend) {
    this.backend = backend;
    highlights = JsonParser.parseString("""
        [{"Type": 2, "Name": "Sunshine", "Description": "A warm frame around your post.", "ImageUrl": "%1$ssunshine.png"},
         {"Type": 0, "Name": "Rainbow", "Description": "Every colour for a week.", "ImageUrl": "%1$srainbow.png",
          "LifeTime": "7 days", "PaymentPackageId": 3, "ProductIdAndroid": "rainbow_highlight"},
         {"Type": 3, "Name": "Galaxy", "Description": "Stars around your words.", "ComingSoonTime": "next month"},
         {"Type": 4, "Name": "Hero pin", "Description": "Pinned on top of the feed for a day."}]
        """.formatted(backend.url() + "highlights/")).getAsJsonArray();
    backend.route("GET categories", r -> object("Categories", CATEGORIES));
    backend.route("POST questions", this::create);
    backend.route("POST questions/{id}/edit", this::edit);
    backend.route("POST questions/check-new", r -> {
      mayPost(r.user);
      JsonObject json = new JsonObject();
      json.addProperty("CanPost", true);
      return json;
    });
    backend.route("POST highlights", r -> object("Highlights", highlights(r.user)));
    backend.route("POST diary/posts", this::diary);
    backend.route("POST diary/posts/share", this::share);
  }

  private static JsonObject object(String key, JsonElement value) {
    JsonObject json = new JsonObject();
    json.add(key, value);
    return json;
  }

  /** A key of the post's JSON, where the app sends flags and numbers as strings. */
  private static String text(JsonObject json, String key) {
    JsonElement e = json.get(key);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  static boolean flag(JsonObject json, String key) {
    return Boolean.parseBoolean(text(json, key));
  }

  private static void mayPost(JsonObject user) {
    if (user.has("suspendedExpTime") && user.get("suspendedExpTime").getAsLong() > System.currentTimeMillis()) {
      throw new Backend.Failure(403, "Your account is suspended.");
    }
    if (!flag(user, "IsVerified") && !flag(user, "IsTrialTime")) {
      throw new Backend.Failure(403, "Your account cannot post yet.");
    }
  }

  /** The highlights as this user is offered them: a bought one as type 1. */
  private JsonArray highlights(JsonObject user) {
    JsonArray bought = user.has("Purchases") ? user.getAsJsonArray("Purchases") : new JsonArray();
    JsonArray list = highlights.deepCopy();
    for (JsonElement e : list) {
      JsonObject highlight = e.getAsJsonObject();
      if (highlight.has("ProductIdAndroid") && bought.contains(highlight.get("ProductIdAndroid"))) {
        highlight.addProperty("Type", 1);
      }
    }
    return list;
  }

  /**
   * {"Question": {...}} with the post's fields, a photo in the part "file": the post, with what follows it:
   * IsFromDQ when it reads as a crisis, the primary survey question until answered, then the after-posting survey
   * (its intro until started) unless skipped or declined.
   */
  private Object create(Backend.Request r) {
    mayPost(r.user);
    JsonObject question = r.in.getAsJsonObject("Question");
    if (question == null) {
      throw new Backend.Failure(400, "Question is required.");
    }
    JsonObject category = null;
    String categoryId = question.has("Category") ? text(question.getAsJsonObject("Category"), "Id") : null;
    for (JsonElement e : CATEGORIES) {
      category = e.getAsJsonObject().get("Id").getAsString().equals(categoryId) ? e.getAsJsonObject() : category;
    }
    if (category == null) {
      throw new Backend.Failure(400, "Please choose a category.");
    }
    byte[] photo = r.files.get("file");
    String content = text(question, "Content") == null ? "" : text(question, "Content").trim();
    int feedType = Integer.parseInt(text(question, "FeedTypeId"));
    if (content.isEmpty() && photo == null || feedType == 1 && photo == null) {
      throw new Backend.Failure(400, "Please write something or add a photo.");
    }
    String highlight = text(question, "HighlightUrl");
    if (highlight != null && !usable(r.user, highlight)) {
      throw new Backend.Failure(403, "This highlight is not yours to use.");
    }
    String me = Accounts.id(r.user);
    Posts posts = backend.area(Posts.class);
    JsonObject post = posts.add(me, content, flag(question, "IsAnonymous"), feedType, flag(question, "IsTalkLifeRandom"));
    post.add("Category", category.deepCopy());
    for (String key : new String[] {"NewMood", "HighlightUrl", "PostedUrl", "DisplayedUrl"}) {
      if (text(question, key) != null) {
        post.addProperty(key, text(question, key));
      }
    }
    for (String key : new String[] {"IsPrivate", "IsTriggerType", "IsNoneStatus"}) {
      post.addProperty(key, flag(question, key));
    }
    post.addProperty("CrowdControlMode", question.has("CrowdControlMode") ? question.get("CrowdControlMode").getAsInt() : 0);
    if (photo != null) {
      photos.put(post.get("Id").getAsString(), photo);
    }
    boolean crisis = false;
    for (String keyword : Accounts.CRISIS_KEYWORDS) {
      crisis |= content.toLowerCase(Locale.ROOT).contains(keyword);
    }
    JsonObject answer = object("Question", posts.view(post, r.user));
    answer.addProperty("IsFromDQ", crisis);
    Surveys surveys = backend.area(Surveys.class);
    String state = surveys.state(me, 5);
    if (surveys.answers(me).stream().noneMatch(a -> a.get("IsPrimary").getAsBoolean())) {
      answer.add("PrimarySurvey", surveys.primaryQuestion());
    } else if (state == null || state.equals("started")) {
      answer.addProperty("IsSurveyActive", true);
      answer.addProperty("IsFirstSurveyActive", state != null);
      answer.addProperty("SurveyProvider", "MIT");
    }
    return answer;
  }

  private boolean usable(JsonObject user, String url) {
    for (JsonElement e : highlights(user)) {
      int type = e.getAsJsonObject().get("Type").getAsInt();
      if (url.equals(text(e.getAsJsonObject(), "ImageUrl")) && (type == 1 || type == 2)) {
        return true;
      }
    }
    return false;
  }

  private JsonObject own(Backend.Request r, String id) {
    JsonObject post = backend.area(Posts.class).find(id);
    if (!post.getAsJsonObject("CreatedBy").get("Id").getAsString().equals(Accounts.id(r.user))) {
      throw new Backend.Failure(403, "This is not your post.");
    }
    return post;
  }

  /** {"Content"}: the author's new text for the post. */
  private Object edit(Backend.Request r) {
    JsonObject post = own(r, r.need("id"));
    post.addProperty("Content", r.need("Content").trim());
    return object("Question", backend.area(Posts.class).view(post, r.user));
  }

  /** Written privately (shared or not) and not deleted. */
  static boolean inDiary(JsonObject post) {
    return (flag(post, "IsPrivate") || flag(post, "IsShared")) && !flag(post, "IsDeleted");
  }

  /** {PageSize, StartDate}: the user's diary entries, newest first, older than StartDate (CreatedOn2) when given. */
  private Object diary(Backend.Request r) {
    String after = r.str("StartDate");
    int size = (int) r.num("PageSize", 20);
    List<JsonObject> posts = backend.area(Posts.class).posts;
    JsonArray page = new JsonArray();
    for (int i = posts.size() - 1; i >= 0 && page.size() < size; i--) {
      JsonObject post = posts.get(i);
      boolean mine = post.getAsJsonObject("CreatedBy").get("Id").getAsString().equals(Accounts.id(r.user));
      boolean older = after == null || after.isBlank() || Instant.parse(text(post, "CreatedOn2")).isBefore(Instant.parse(after));
      if (mine && inDiary(post) && older) {
        page.add(backend.area(Posts.class).view(post, r.user));
      }
    }
    return object("Questions", page);
  }

  /** {Id, IsShared}: a diary entry shared goes on the public feeds; unshared, it is private again. */
  private Object share(Backend.Request r) {
    JsonObject post = own(r, r.need("Id"));
    if (!inDiary(post)) {
      throw new Backend.Failure(400, "This post is not in your diary.");
    }
    boolean shared = Boolean.parseBoolean(r.need("IsShared"));
    post.addProperty("IsShared", shared);
    post.addProperty("IsPrivate", !shared);
    return null;
  }
}
