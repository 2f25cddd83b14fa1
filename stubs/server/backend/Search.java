// The stand-in for the app's REST backend: searching people, posts and comments, the diary search, the keywords
// searched and the profiles each user viewed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** Search over the other areas' state; the keywords opened from results are counted here. */
public class Search {
  private final Backend backend;
  /** Keyword → how many times a result was opened for it. */
  public final Map<String, Integer> keywords = new LinkedHashMap<>();
  /** User Id → the profiles it viewed, latest first: {UserId, Username, AvatarPath}; sent with IsShadowBanning. */
  public final Map<String, List<JsonObject>> viewed = new HashMap<>();

  Search(Backend backend) {
    this.backend = backend;
    backend.route("POST search", r -> search(r, false));
    backend.route("POST diary/search", r -> search(r, true));
    backend.route("POST search/keywords", r -> {
      keywords.merge(r.need("Keyword").trim().toLowerCase(Locale.ROOT), 1, Integer::sum);
      return null;
    });
    backend.route("POST search/keywords/popular", r -> {
      JsonArray top = new JsonArray();
      keywords.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> top.add(e.getKey()));
      JsonObject json = new JsonObject();
      json.add("Keywords", top);
      return json;
    });
    backend.route("GET users/me/viewed-profiles", r -> {
      List<JsonObject> list = viewed.getOrDefault(Accounts.id(r.user), List.of());
      int size = (int) r.num("pageSize", 20);
      int from = Math.min(list.size(), (int) r.num("pageIndex", 0) * size);
      JsonArray page = new JsonArray();
      for (JsonObject profile : list.subList(from, Math.min(list.size(), from + size))) {
        JsonObject user = backend.area(Accounts.class).users.get(profile.get("UserId").getAsString());
        JsonObject shown = profile.deepCopy();
        shown.addProperty("IsShadowBanning", user != null && Writing.flag(Settings.extension(user), "IsShadowBanning"));
        page.add(shown);
      }
      JsonObject json = new JsonObject();
      json.add("Profiles", page);
      return json;
    });
  }

  /** The viewer looked at the user's profile: it goes first in the viewer's list. */
  public void viewed(String viewerId, JsonObject user) {
    List<JsonObject> list = viewed.computeIfAbsent(viewerId, k -> new ArrayList<>());
    list.removeIf(p -> p.get("UserId").equals(user.get("Id")));
    JsonObject profile = new JsonObject();
    profile.add("UserId", user.get("Id"));
    profile.add("Username", user.get("DisplayName"));
    profile.add("AvatarPath", user.get("AvatarPath"));
    list.add(0, profile);
  }

  /**
   * {SearchString, isHashTag, PageIndex, PageSize}: people by name, public posts and comments by text (a hashtag
   * search matches "#tag" in posts only; a comment carries its post as Question); the diary search matches the
   * user's own diary entries.
   */
  private Object search(Backend.Request r, boolean diary) {
    String text = r.need("SearchString").toLowerCase(Locale.ROOT);
    boolean hashTag = r.bool("isHashTag");
    String needle = hashTag ? "#" + text : text;
    int size = (int) r.num("PageSize", 20);
    int from = (int) r.num("PageIndex", 0) * size;
    String me = Accounts.id(r.user);
    Posts posts = backend.area(Posts.class);
    Predicate<JsonObject> visible = p -> diary
        ? p.getAsJsonObject("CreatedBy").get("Id").getAsString().equals(me) && Writing.inDiary(p)
        : Posts.isPublic(p);
    List<JsonObject> users = new ArrayList<>();
    if (!diary && !hashTag) {
      for (JsonObject user : backend.area(Accounts.class).users.values()) {
        if (user.has("DisplayName") && user.get("DisplayName").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
          users.add(user);
        }
      }
    }
    List<JsonObject> questions = new ArrayList<>();
    for (int i = posts.posts.size() - 1; i >= 0; i--) {
      JsonObject post = posts.posts.get(i);
      if (visible.test(post) && post.get("Content").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
        questions.add(posts.view(post, r.user));
      }
    }
    List<JsonObject> answers = new ArrayList<>();
    if (!diary && !hashTag) {
      for (List<JsonObject> list : backend.area(Comments.class).comments.values()) {
        for (JsonObject comment : list) {
          JsonObject post = posts.find(comment.get("QuestionId").getAsString());
          if (visible.test(post) && comment.get("Content").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
            JsonObject answer = comment.deepCopy();
            answer.add("Question", posts.view(post, r.user));
            answers.add(answer);
          }
        }
      }
    }
    JsonObject json = new JsonObject();
    json.addProperty("UsersCount", users.size());
    json.addProperty("QuestionsCount", questions.size());
    json.addProperty("AnswersCount", answers.size());
    json.add("Users", page(users, from, size));
    json.add("Questions", page(questions, from, size));
    json.add("Answers", page(answers, from, size));
    return json;
  }

  private static JsonArray page(List<JsonObject> list, int from, int size) {
    JsonArray array = new JsonArray();
    list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size)).forEach(array::add);
    return array;
  }
}
