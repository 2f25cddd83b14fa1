package app.main.core.manager;

import com.quabeto.talklife.model.QuestionDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The gift-card questions waiting to be shown one by one, and the ids already shown.
 */
public class GiftCardQuestionQueue {
  private static GiftCardQuestionQueue instance;
  public ArrayList<QuestionDTO> questions = new ArrayList<>();
  public final Set<String> shownIds = new HashSet<>();

  public static synchronized GiftCardQuestionQueue getInstance() {
    if (instance == null) {
      instance = new GiftCardQuestionQueue();
    }
    return instance;
  }

  public boolean isShown(String questionId) {
    return shownIds.contains(questionId);
  }
}
