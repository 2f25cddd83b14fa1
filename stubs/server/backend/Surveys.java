// The stand-in for the app's REST backend: research surveys and the survey that follows a post.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's answer to a survey offer by survey type (1 baseline .. 6 Cornell after posting: started, skipped or
 * declined), and the after-posting survey: a primary question whose answer brings its follow-ups, and the answers.
 * The research surveys' questions by type are offered until the user skips or declines that type.
 */
public class Surveys {
  /** The after-posting questions as the app's LegacySurveyQuestion (Type 1 yes/no, 2 one word, 3 rating 1-5). */
  static final JsonArray QUESTIONS = JsonParser.parseString("""
      [{"Id": 1, "Question": "Did writing your post help?", "Description": "Tell us how you feel now.", "Type": 1},
       {"Id": 2, "Question": "How do you feel now?", "Description": "Describe it in one word.", "Type": 2},
       {"Id": 3, "Question": "How much better do you feel?", "Description": "From 1 (not at all) to 5 (very much).",
        "Type": 3}]
      """).getAsJsonArray();
  /** The research surveys by type (the app's SurveyQuestion.QuestionType): each question's title. */
  static final Map<Integer, String[]> SURVEYS = Map.of(
      1, new String[] {"How often do you feel low?", "How well do you sleep?"},
      2, new String[] {"How is your mood today?"},
      3, new String[] {"How was your mood this week?", "Did you talk to someone about it?"},
      4, new String[] {"Are you a student at a university?"},
      5, new String[] {"How do you feel after posting?"},
      6, new String[] {"How do you feel after posting?"});
  static final String[] ANSWERS = {"Not at all", "Sometimes", "Often"};
  /** State by user Id, then by survey type. */
  private final Map<String, Map<Integer, String>> states = new HashMap<>();
  /** The answers by user Id, as {"QuestionSurveyId", "Answer", "IsPrimary"}. */
  private final Map<String, List<JsonObject>> answers = new HashMap<>();

  Surveys(Backend backend) {
    backend.route("POST surveys/start", r -> setState(r, "started"));
    backend.route("POST surveys/skip", r -> setState(r, "skipped"));
    backend.route("POST surveys/decline", r -> setState(r, "declined"));
    backend.route("GET surveys/{type}/questions", this::questions);
    backend.route("POST surveys/primary", r -> {
      if (!r.need("PrimarySurveyQuestionId").equals(primaryQuestion().get("Id").getAsString())) {
        throw new Backend.Failure(404, "No such survey question.");
      }
      answer(r.user, 1, r.need("AnswerSurvey"), true);
      JsonObject json = new JsonObject();
      JsonArray followUps = QUESTIONS.deepCopy();
      followUps.remove(0);
      json.add("Questions", followUps);
      return json;
    });
    backend.route("POST surveys/results", r -> {
      JsonArray results = r.in.getAsJsonArray("ListSurveyResults");
      for (JsonElement result : results) {
        int id = result.getAsJsonObject().get("QuestionSurveyId").getAsInt();
        if (id < 1 || id > QUESTIONS.size()) {
          throw new Backend.Failure(404, "No such survey question.");
        }
      }
      for (JsonElement result : results) {
        JsonObject item = result.getAsJsonObject();
        answer(r.user, item.get("QuestionSurveyId").getAsInt(), item.get("Answer").getAsString(),
            item.get("IsPrimary").getAsBoolean());
      }
      return Backend.message("Thank you for your answers.");
    });
  }

  private Object setState(Backend.Request r, String state) {
    int type = (int) r.num("SurveyQuestionTypeId", 0);
    if (type < 1 || type > 6) {
      throw new Backend.Failure(400, "Unknown survey type.");
    }
    states.computeIfAbsent(Accounts.id(r.user), id -> new HashMap<>()).put(type, state);
    return null;
  }

  private void answer(JsonObject user, int questionId, String answer, boolean primary) {
    JsonObject item = new JsonObject();
    item.addProperty("QuestionSurveyId", questionId);
    item.addProperty("Answer", answer);
    item.addProperty("IsPrimary", primary);
    answers.computeIfAbsent(Accounts.id(user), id -> new ArrayList<>()).add(item);
  }

  /** The question asked after a post (the JSON of the app's LegacySurveyQuestion). */
  public JsonObject primaryQuestion() {
    return QUESTIONS.get(0).getAsJsonObject().deepCopy();
  }

  /** started, skipped, declined, or null before any answer. */
  public String state(String userId, int surveyType) {
    return states.getOrDefault(userId, Map.of()).get(surveyType);
  }

  /** Every answer the user gave, in order. */
  public List<JsonObject> answers(String userId) {
    return answers.getOrDefault(userId, List.of());
  }

  /** The questions of the research survey of this type, each with the same three answers; none once refused. */
  private Object questions(Backend.Request r) {
    int type = (int) r.num("type", 0);
    JsonArray questions = new JsonArray();
    String state = state(Accounts.id(r.user), type);
    boolean refused = "skipped".equals(state) || "declined".equals(state);
    String[] titles = refused ? new String[0] : SURVEYS.getOrDefault(type, new String[0]);
    for (int i = 0; i < titles.length; i++) {
      JsonObject question = new JsonObject();
      String id = type + "-" + (i + 1);
      question.addProperty("Id", id);
      question.addProperty("Title", titles[i]);
      question.addProperty("SurveyQuestionTypeId", type);
      question.addProperty("IsSingleChoice", true);
      JsonArray answers = new JsonArray();
      for (int a = 0; a < ANSWERS.length; a++) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", id + "-" + (a + 1));
        answer.addProperty("Description", ANSWERS[a]);
        answer.addProperty("SurveyQuestionId", id);
        answer.addProperty("NextSurveyQuestionId", i + 1 < titles.length ? type + "-" + (i + 2) : "0");
        answers.add(answer);
      }
      question.add("Answers", answers);
      questions.add(question);
    }
    JsonObject json = new JsonObject();
    json.add("Questions", questions);
    return json;
  }
}
