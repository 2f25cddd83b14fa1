// The stand-in for the app's REST backend: the gifts on offer and those given on posts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** The catalogue (the app's GiftRepositoryDTO) and each gift given: {QuestionId, UserId, GiftId, Created}. */
public class Gifts {
  private final Backend backend;
  private final JsonArray catalogue;
  /** Oldest first. */
  public final List<JsonObject> given = new ArrayList<>();

  Gifts(Backend backend) {
    this.backend = backend;
    catalogue = JsonParser.parseString("""
        [{"IdGift": "1", "NameGift": "Rose", "Background": "#F8BBD0", "ImageName": "%1$srose.png"},
         {"IdGift": "2", "NameGift": "Sunflower", "Background": "#FFF59D", "ImageName": "%1$ssunflower.png"},
         {"IdGift": "3", "NameGift": "Cup of tea", "Background": "#C8E6C9", "ImageName": "%1$stea.png"}]
        """.formatted(backend.url() + "gifts/")).getAsJsonArray();
    backend.route("POST gifts/catalog", r -> {
      JsonObject json = new JsonObject();
      json.add("Gifts", catalogue);
      return json;
    });
    backend.route("POST gifts/give", this::give);
    backend.route("POST gifts/given", this::list);
  }

  private JsonObject gift(String id) {
    for (var gift : catalogue) {
      if (gift.getAsJsonObject().get("IdGift").getAsString().equals(id)) {
        return gift.getAsJsonObject();
      }
    }
    throw new Backend.Failure(404, "No such gift: " + id);
  }

  /** {Gift: {IdQuestion, IdGift}}: the user gives the gift on another's post; the post counts it and its author hears. */
  private Object give(Backend.Request r) {
    JsonObject request = r.in.getAsJsonObject("Gift");
    JsonObject post = backend.area(Posts.class).find(request.get("IdQuestion").getAsString());
    JsonObject gift = gift(request.get("IdGift").getAsString());
    String author = post.getAsJsonObject("CreatedBy").get("Id").getAsString();
    if (author.equals(Accounts.id(r.user))) {
      throw new Backend.Failure(403, "You cannot give a gift on your own post.");
    }
    JsonObject entry = new JsonObject();
    entry.add("QuestionId", post.get("Id"));
    entry.addProperty("UserId", Accounts.id(r.user));
    entry.add("GiftId", gift.get("IdGift"));
    entry.addProperty("Created", Posts.CREATED_ON.format(LocalDateTime.now()));
    given.add(entry);
    post.addProperty("TotalGift", (post.has("TotalGift") ? post.get("TotalGift").getAsInt() : 0) + 1);
    JsonObject last = new JsonObject();
    last.add("AvatarPathGift", gift.get("ImageName"));
    post.add("LastGift", last);
    backend.area(Home.class).notify(author, 1, r.user.get("DisplayName").getAsString() + " gave you a gift.", post.get("Id").getAsString());
    JsonObject json = new JsonObject();
    json.addProperty("Success", true);
    return json;
  }

  /** {QuestionId, PageIndex, PageSize}: the gifts given on the post, newest first (the app's GiftDTO). */
  private Object list(Backend.Request r) {
    String questionId = r.need("QuestionId");
    int size = (int) r.num("PageSize", 20);
    int skip = (int) r.num("PageIndex", 0) * size;
    JsonArray page = new JsonArray();
    for (int i = given.size() - 1; i >= 0 && page.size() < size; i--) {
      JsonObject entry = given.get(i);
      if (entry.get("QuestionId").getAsString().equals(questionId) && skip-- <= 0) {
        JsonObject giver = backend.area(Accounts.class).users.get(entry.get("UserId").getAsString());
        JsonObject gift = gift(entry.get("GiftId").getAsString());
        JsonObject row = new JsonObject();
        row.add("UserId", giver.get("Id"));
        row.add("Username", giver.get("DisplayName"));
        row.add("AvatarPath", giver.get("AvatarPath"));
        row.add("GiftName", gift.get("NameGift"));
        row.add("GiftImageUrl", gift.get("ImageName"));
        row.add("CreatedTimestamp", entry.get("Created"));
        page.add(row);
      }
    }
    JsonObject json = new JsonObject();
    json.add("Gifts", page);
    return json;
  }
}
