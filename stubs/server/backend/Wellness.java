// The stand-in for the app's REST backend: the wellness centre's categories and articles, and its visits.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** The wellness centre: categories with their articles, and how often each user came to the centre. */
public class Wellness {
  public final JsonArray categories = new JsonArray();
  /** Visits to the wellness centre by user Id. */
  public final Map<String, Integer> visits = new HashMap<>();

  Wellness(Backend backend) {
    category("Sleep", "Winding down", "Put screens away half an hour before bed and keep the same wake-up time.",
        "When you cannot sleep", "Get up, do something calm in dim light, and go back when you feel sleepy.");
    category("Stress", "Breathing", "Breathe in for four counts, hold for four, out for six. Repeat five times.",
        "Exams", "Plan short study blocks with breaks, and leave time to rest.");
    category("Connection", "Reaching out", "A short message to someone you trust can make a hard day easier.");
    backend.open("POST wellness/categories", r -> {
      JsonObject json = new JsonObject();
      json.add("Categories", categories);
      return json;
    });
    backend.route("GET wellness/movements", r -> {
      visits.merge(Accounts.id(r.user), 1, Integer::sum);
      return null;
    });
  }

  /** A category with pairs of article title and text. */
  private void category(String name, String... articles) {
    JsonObject category = new JsonObject();
    category.addProperty("Id", categories.size() + 1);
    category.addProperty("Name", name);
    JsonArray list = new JsonArray();
    for (int i = 0; i < articles.length; i += 2) {
      JsonObject article = new JsonObject();
      article.addProperty("Title", articles[i]);
      article.addProperty("Content", articles[i + 1]);
      list.add(article);
    }
    category.add("Articles", list);
    categories.add(category);
  }
}
