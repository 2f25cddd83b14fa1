// The stand-in for the app's REST backend: help content, student services and page views.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/** What each institution (known by its students' e-mail domain) offers in a crisis, and the pages each user viewed. */
public class Help {
  /** Institutions by e-mail domain: a helpline (HTML) and the student services. */
  static final JsonObject UNIVERSITIES = JsonParser.parseString("""
      {"campus.example": {"Name": "Campus University",
        "Helpline": "<b>Campus helpline</b>: call <a href=\\"tel:5550100\\">555 0100</a>, any time.",
        "Services": [
          {"Title": "Counselling Service", "Link": "https://campus.example/counselling", "LinkTitle": "Book a session"},
          {"Title": "Wellbeing Centre", "Link": "https://campus.example/wellbeing", "LinkTitle": "Opening hours"},
          {"Title": "Nightline", "Link": "https://campus.example/nightline", "LinkTitle": "Talk tonight"}]}}
      """).getAsJsonObject();
  /** Page views by user Id, then by page type. */
  private final Map<String, Map<Integer, Integer>> pageViews = new HashMap<>();

  Help(Backend backend) {
    backend.route("GET help/content", r -> {
      JsonObject university = university(r.user);
      return university == null ? null : Backend.message(university.get("Helpline").getAsString());
    });
    backend.route("POST student-services", r -> {
      JsonObject university = university(r.user);
      if (university == null) {
        throw new Backend.Failure(404, "Your university has not listed its student services yet.");
      }
      JsonObject json = new JsonObject();
      json.add("UniversityName", university.get("Name"));
      json.add("Services", university.get("Services"));
      return json;
    });
    backend.route("POST analytics/page-views", r -> {
      pageViews.computeIfAbsent(Accounts.id(r.user), id -> new HashMap<>()).merge((int) r.num("PageType", 0), 1, Integer::sum);
      return null;
    });
  }

  private static JsonObject university(JsonObject user) {
    String email = user.get("Email").getAsString();
    return UNIVERSITIES.getAsJsonObject(email.substring(email.indexOf('@') + 1).toLowerCase());
  }

  /** How many times the user viewed pages of this type. */
  public int pageViews(String userId, int pageType) {
    return pageViews.getOrDefault(userId, Map.of()).getOrDefault(pageType, 0);
  }
}
