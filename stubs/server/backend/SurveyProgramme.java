// The stand-in for the app's REST backend: the research-survey programme (answers and the daily survey's time).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each user's survey answers and chosen daily-survey time (declines are in Surveys). */
public class SurveyProgramme {
  /** Answers by user Id, each with its SurveyQuestionId, answer Id, UserInput and the LocalTime sent. */
  public final Map<String, List<JsonObject>> answers = new HashMap<>();

  SurveyProgramme(Backend backend) {
    backend.route("POST surveys/answers", this::answer);
    backend.route("POST surveys/time", r -> {
      long time = r.num("SurveyTimeId", 0);
      if (time < 1 || time > 8) {
        throw new Backend.Failure(400, "The survey time must be one of the eight windows.");
      }
      r.user.addProperty("SurveyTimeId", time);
      r.user.addProperty("IsSurveyOptIn", true);
      return null;
    });
    backend.route("GET surveys/current", r -> {
      JsonObject json = new JsonObject();
      json.add("IsSurveyOptIn", r.user.get("IsSurveyOptIn"));
      json.add("SurveyTimeId", r.user.get("SurveyTimeId"));
      return json;
    });
  }

  private Object answer(Backend.Request r) {
    if (!Accounts.id(r.user).equals(r.need("UserId"))) {
      throw new Backend.Failure(403, "Answers can only be sent for yourself.");
    }
    JsonArray given = r.in.getAsJsonArray("SurveyAnswers");
    if (given == null || given.isEmpty()) {
      throw new Backend.Failure(400, "No answer was given.");
    }
    List<JsonObject> stored = answers.computeIfAbsent(Accounts.id(r.user), k -> new ArrayList<>());
    for (JsonElement element : given) {
      JsonObject answer = element.getAsJsonObject();
      JsonObject kept = new JsonObject();
      kept.add("SurveyQuestionId", answer.get("SurveyQuestionId"));
      kept.add("Id", answer.get("Id"));
      kept.add("UserInput", answer.get("UserInput"));
      kept.addProperty("LocalTime", r.str("LocalTime"));
      stored.add(kept);
    }
    return null;
  }
}
