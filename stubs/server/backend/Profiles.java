// The stand-in for the app's REST backend: profiles, follows, gallery photos, stories, achievements and covers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Who follows whom, each user's photos and story, the achievements reached and the cover catalogue. */
public class Profiles {
  /** The parts of a story by StoryId ("1" is the about text). */
  public static final Map<String, String> STORY_NAMES = new LinkedHashMap<>();
  /** The cover images by Id. */
  public static final Map<String, String> COVERS = new LinkedHashMap<>();

  static {
    STORY_NAMES.put("1", "About me");
    STORY_NAMES.put("2", "My favourite film");
    STORY_NAMES.put("3", "My favourite band");
    STORY_NAMES.put("4", "My hero");
    STORY_NAMES.put("5", "What I like");
    STORY_NAMES.put("6", "What makes me happy");
    for (String name : new String[] {"mountains", "sea", "forest", "city"}) {
      COVERS.put(String.valueOf(COVERS.size() + 1), "https://covers.example/" + name + ".jpg");
    }
  }

  private final Backend backend;
  /** Follower Id → the Ids followed → when (epoch ms), in order of following. */
  public final Map<String, Map<String, Long>> following = new LinkedHashMap<>();
  /** User Id → photos {Id, GalleryPath, Order}. */
  public final Map<String, List<JsonObject>> photos = new HashMap<>();
  /** The bytes of each uploaded photo by its Id. */
  public final Map<String, byte[]> photoFiles = new HashMap<>();
  /** User Id → StoryId → the text written. */
  public final Map<String, Map<String, String>> stories = new HashMap<>();
  /** User Id → achievement Id → the day it was first seen reached. */
  private final Map<String, Map<Integer, String>> achieved = new HashMap<>();
  private int lastPhotoId = 0;

  Profiles(Backend backend) {
    this.backend = backend;
    backend.route("GET users/{id}", r -> {
      if (!r.need("id").equals(Accounts.id(r.user))) {
        backend.area(Search.class).viewed(Accounts.id(r.user), other(r.need("id")));
      }
      return user(profile(r.need("id"), r.user));
    });
    backend.route("POST users/{id}/follow", r -> {
      JsonObject other = other(r.need("id"));
      if (Accounts.id(other).equals(Accounts.id(r.user))) {
        throw new Backend.Failure(400, "You cannot follow yourself.");
      }
      following.computeIfAbsent(Accounts.id(r.user), k -> new LinkedHashMap<>()).putIfAbsent(Accounts.id(other),
          Instant.now().toEpochMilli());
      return user(profile(Accounts.id(other), r.user));
    });
    backend.route("POST users/{id}/unfollow", r -> {
      if (following.getOrDefault(Accounts.id(r.user), Map.of()).remove(r.need("id")) == null) {
        throw new Backend.Failure(404, "You do not follow this user.");
      }
      return user(profile(r.need("id"), r.user));
    });
    backend.route("POST users/followers", r -> page(followers(other(r.need("UserId"))), r));
    backend.route("POST users/following", r -> page(following.getOrDefault(Accounts.id(other(r.need("UserId"))), Map.of()), r));
    backend.route("GET users/{id}/photos", r -> {
      JsonObject json = new JsonObject();
      json.add("Photos", Backend.gson.toJsonTree(photos.getOrDefault(Accounts.id(other(r.need("id"))), List.of())));
      return json;
    });
    backend.route("POST users/me/photos", this::upload);
    backend.route("POST users/me/photos/delete", r -> {
      if (!Accounts.id(r.user).equals(r.need("UserId"))) {
        throw new Backend.Failure(403, "You can only delete your own photos.");
      }
      if (!photos.getOrDefault(Accounts.id(r.user), new ArrayList<>()).removeIf(p -> p.get("Id").getAsString().equals(r.need("Id")))) {
        throw new Backend.Failure(404, "This photo was not found.");
      }
      photoFiles.remove(r.need("Id"));
      return null;
    });
    backend.route("POST users/stories", r -> {
      Map<String, String> written = stories.getOrDefault(Accounts.id(other(r.need("Id"))), Map.of());
      JsonArray list = new JsonArray();
      STORY_NAMES.forEach((id, name) -> {
        JsonObject story = new JsonObject();
        story.addProperty("StoryId", id);
        story.addProperty("StoryName", name);
        story.addProperty("StoryContent", written.getOrDefault(id, ""));
        list.add(story);
      });
      JsonObject json = new JsonObject();
      json.add("Stories", list);
      return json;
    });
    backend.route("POST users/me/stories/edit", r -> {
      if (!STORY_NAMES.containsKey(r.need("StoryId"))) {
        throw new Backend.Failure(404, "No such part of a story: " + r.str("StoryId"));
      }
      String content = r.str("Content") == null ? "" : r.str("Content");
      stories.computeIfAbsent(Accounts.id(r.user), k -> new HashMap<>()).put(r.need("StoryId"), content);
      return null;
    });
    backend.route("GET achievements", this::achievements);
    backend.route("GET covers", r -> {
      JsonArray list = new JsonArray();
      COVERS.forEach((id, url) -> {
        JsonObject cover = new JsonObject();
        cover.addProperty("Id", id);
        cover.addProperty("ImageUrl", url);
        list.add(cover);
      });
      JsonObject json = new JsonObject();
      json.add("Covers", list);
      return json;
    });
    backend.route("POST users/me/cover", r -> {
      String url = r.need("CoverUrl");
      if (!COVERS.containsValue(url)) {
        throw new Backend.Failure(400, "This is not one of the covers.");
      }
      r.user.addProperty("CoverUrl", url);
      return user(profile(Accounts.id(r.user), r.user));
    });
  }

  private JsonObject other(String id) {
    JsonObject user = backend.area(Accounts.class).users.get(id);
    if (user == null) {
      throw new Backend.Failure(404, "This user was not found.");
    }
    return user;
  }

  private static JsonObject user(JsonObject profile) {
    JsonObject json = new JsonObject();
    json.add("User", profile);
    return json;
  }

  /** Follower Id → when, for the users following this one. */
  private Map<String, Long> followers(JsonObject user) {
    Map<String, Long> list = new LinkedHashMap<>();
    following.forEach((follower, followed) -> {
      if (followed.containsKey(Accounts.id(user))) {
        list.put(follower, followed.get(Accounts.id(user)));
      }
    });
    return list;
  }

  /** The user as the viewer sees them: no e-mail; the follow counts, whether followed, the public posts. */
  private JsonObject profile(String id, JsonObject viewer) {
    JsonObject user = other(id);
    JsonObject copy = user.deepCopy();
    copy.remove("Email");
    copy.addProperty("FollowingCount", following.getOrDefault(id, Map.of()).size());
    copy.addProperty("BeFollowedCount", followers(user).size());
    copy.addProperty("IsFollowing", following.getOrDefault(Accounts.id(viewer), Map.of()).containsKey(id));
    copy.addProperty("CreatedQuestionCount", posts(id).size());
    if (stories.getOrDefault(id, Map.of()).containsKey("1")) {
      copy.addProperty("Bio", stories.get(id).get("1"));
    }
    return copy;
  }

  /** The user's posts that are neither private nor deleted. */
  private List<JsonObject> posts(String id) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject post : backend.area(Posts.class).posts) {
      if (post.getAsJsonObject("CreatedBy").get("Id").getAsString().equals(id) && Posts.isPublic(post)) {
        list.add(post);
      }
    }
    return list;
  }

  /** {"Users": [FollowUser...]}: the page (PageIndex, PageSize) of the users by Id, in order. */
  private JsonObject page(Map<String, Long> ids, Backend.Request r) {
    int size = (int) r.num("PageSize", 20);
    int from = (int) r.num("PageIndex", 0) * size;
    List<String> list = new ArrayList<>(ids.keySet());
    JsonArray users = new JsonArray();
    for (String id : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
      JsonObject user = other(id);
      JsonObject row = new JsonObject();
      row.addProperty("UserId", id);
      row.add("Username", user.get("DisplayName"));
      row.add("AvatarPath", user.get("AvatarPath"));
      row.addProperty("CreatedTimestamp", String.valueOf(ids.get(id)));
      users.add(row);
    }
    JsonObject json = new JsonObject();
    json.add("Users", users);
    return json;
  }

  /** The JPEG in the part "file" joins the user's photos: 6 at most, 25 for a user who has donated. */
  private Object upload(Backend.Request r) {
    byte[] file = r.files.get("file");
    if (file == null || file.length == 0) {
      throw new Backend.Failure(400, "No photo was sent.");
    }
    List<JsonObject> list = photos.computeIfAbsent(Accounts.id(r.user), k -> new ArrayList<>());
    JsonObject extension = r.user.getAsJsonObject("ExtensionDTO");
    boolean donated = Writing.flag(extension, "HasPatreon") || Writing.flag(extension, "HasReceivedGiftSubscription")
        || extension.has("HasSubscription") && extension.get("HasSubscription").getAsInt() > 0;
    int most = donated ? 25 : 6;
    if (list.size() >= most) {
      throw new Backend.Failure(400, "You can have at most " + most + " photos.");
    }
    String id = String.valueOf(++lastPhotoId);
    photoFiles.put(id, file);
    JsonObject photo = new JsonObject();
    photo.addProperty("Id", id);
    photo.addProperty("GalleryPath", backend.url() + "photos/" + id + ".jpg");
    photo.addProperty("Order", String.valueOf(list.size() + 1));
    list.add(photo);
    return null;
  }

  /** Each achievement from what the user has done; one reached keeps the day it was first seen reached. */
  private Object achievements(Backend.Request r) {
    String me = Accounts.id(r.user);
    Object[][] all = {
        {1, "First post", "Share your first post.", posts(me).size(), 1},
        {2, "Regular", "Share five posts.", posts(me).size(), 5},
        {3, "Followed", "Get your first follower.", followers(r.user).size(), 1},
        {4, "Storyteller", "Write three parts of your story.", stories.getOrDefault(me, Map.of()).size(), 3},
        {5, "Gallery", "Add a photo to your gallery.", photos.getOrDefault(me, List.of()).size(), 1}};
    Map<Integer, String> reached = achieved.computeIfAbsent(me, k -> new HashMap<>());
    JsonArray list = new JsonArray();
    for (Object[] achievement : all) {
      int progress = Math.min((int) achievement[3], (int) achievement[4]);
      if (progress >= (int) achievement[4]) {
        reached.putIfAbsent((int) achievement[0], LocalDate.now().toString());
      }
      JsonObject json = new JsonObject();
      json.addProperty("Id", (int) achievement[0]);
      json.addProperty("Name", (String) achievement[1]);
      json.addProperty("Description", (String) achievement[2]);
      json.addProperty("Progress", progress);
      json.addProperty("Target", (int) achievement[4]);
      json.addProperty("AchievedAt", reached.getOrDefault((int) achievement[0], ""));
      list.add(json);
    }
    JsonObject json = new JsonObject();
    json.add("Achievements", list);
    return json;
  }
}
