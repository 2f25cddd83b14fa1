package app.core.main;

import com.google.gson.reflect.TypeToken;
import com.quabeto.talklife.SurveyActivity;
import com.quabeto.talklife.model.SurveyQuestion;

import java.lang.reflect.Type;
import java.util.List;

/** The Gson type of a list of survey questions. */
public class SurveyQuestionListTypeToken extends TypeToken<List<SurveyQuestion>> {
  public final Type type = getType();

  public SurveyQuestionListTypeToken(SurveyActivity activity) {
  }
}
