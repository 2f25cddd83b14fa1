/*
 * Shows a survey as a ViewPager of question pages, built from a JSON question list passed in the
 * launching Intent. Each tap on next gathers the current page's answers, posts them to the server
 * through the shared PostRepository, and picks the following page from the answers' next-question
 * ids. The first question's type decides which close control is shown, whether the show time is
 * stored, and what onSurveyFinished triggers afterwards. updateAnswers stores edited answers for a
 * question and re-checks whether next may be enabled.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.SurveyAnswer;
import com.quabeto.talklife.model.SurveyQuestion;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;

import app.core.main.SurveyAnswerCallback;
import app.core.main.SurveyPageChangeListener;
import app.core.main.SurveyQuestionListTypeToken;
import app.core.main.adapter.SurveyPagerAdapter;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import app.common.core.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import m.z.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SurveyActivity extends BaseActivity {

  public ViewPager pager;
  public FontableTextView backText;
  public FontableTextView nextText;
  public ImageButton closeButton;
  public FontableTextView closeText;
  /**
   * Parsed once in onCreate. The list order gives the page indexes, and the type of index 0 drives
   * every survey-wide choice.
   */
  public List<SurveyQuestion> questions;
  /**
   * Stack of visited page indexes used by the back control. onCreate seeds it with page 0.
   */
  public final List<Integer> history = new ArrayList<>();

  @Override
  public void onReady() {
    setContentView(R.layout.survey_activity);
  }

  @Override
  public String getTitleText() {
    return getString(R.string.survey_base_screen);
  }

  @Override
  public void onBackPressed() {
    // System back closes the whole survey rather than stepping back a page, unlike the back text
    // control.
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Performance trace covering the setup below.
    Trace myTrace = com.google.firebase.perf.FirebasePerformance.startTrace("SurveyActivity");
    super.onCreate(savedInstanceState);

    pager = findViewById(R.id.vp_content);
    backText = findViewById(R.id.ftv_back);
    nextText = findViewById(R.id.ftv_next);
    closeButton = findViewById(R.id.ib_close);
    closeText = findViewById(R.id.ftv_close);

    ViewUtils.addTouchEffect(closeButton);

    // Text and time answers count when their input is non-empty; other answers count when
    // selected. nextQuestionId ends as the id of the last counted answer, or "-1" if none counted.
    this.nextText.setOnClickListener(view -> {
      int currentPage = pager.getCurrentItem();
      SurveyQuestion question = questions.get(currentPage);
      List<SurveyAnswer> selectedAnswers = new ArrayList<>();
      String nextQuestionId = "-1";
      for (SurveyAnswer answer : question.getSurveyAnswers()) {
        if (answer.getAnswerType() == SurveyAnswer.AnswerType.FREE_TEXT.getValue() || answer.getAnswerType() == SurveyAnswer.AnswerType.CHOOSE_TIME.getValue()) {
          if (!TextUtils.isEmpty(answer.getUserInput())) {
            selectedAnswers.add(answer);
            nextQuestionId = answer.getNextSurveyQuestionId();
          }
        }
        else {
          if (answer.isSelected()) {
            selectedAnswers.add(answer);
            nextQuestionId = answer.getNextSurveyQuestionId();
          }
        }
      }

      // Answers are submitted even when none counted, as an empty SurveyAnswers array. Submission
      // is skipped when no user is signed in or when building the JSON fails.
      Users user = SessionManager.getInstance(this).getCurrentUser();
      if (user != null) {

        String userId = user.getId();
        PostRepository repository = PostRepository.getInstance(this);
        SurveyAnswerCallback callback = new SurveyAnswerCallback(this, this, false);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
          JSONObject body = new JSONObject();
          RequestBody requestBody;
          try {
            body.put("UserId", userId);
            body.put("LocalTime", TimeUtils.getLocalTime());
            // Gson serializes the answers and the text is parsed back into a JSONArray, so it
            // nests as an array instead of a quoted string.
            body.put("SurveyAnswers", new JSONArray(new Gson().toJson(selectedAnswers)));
            requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
          }
          catch (JSONException e) {
            e.printStackTrace();
            requestBody = null;
          }
          if (requestBody != null) {
            ApiService service = ApiClient.getInstance(repository.context).getService();
            Call<ApiResponse> call = service.submitSurveyAnswers(requestBody);
            // The call is registered with the repository and then enqueued. Its result arrives
            // asynchronously, so the navigation below does not wait for it.
            repository.addCall(callback, call);
            call.enqueue(callback);
          }
        }
      }

      // "-1" moves to the next page in order, or finishes on the last page. "0" ends the survey.
      // Any other id jumps to the question with that id, or finishes if none matches. Example:
      // from index 2 of 5 with "-1", index 3 is shown; with an id equal to questions[4]'s id,
      // index 4 is shown.
      if (nextQuestionId.equals("-1")) {
        if (currentPage < questions.size() - 1) {
          pager.setCurrentItem(currentPage + 1);
        }
        else {
          onSurveyFinished();
        }
      }
      else if (!nextQuestionId.equals("0")) {
        int nextQuestionIndex = -1;
        for (int i = 0; i < questions.size(); i++) {
          if (questions.get(i).getQuestionId().equals(nextQuestionId)) {
            nextQuestionIndex = i;
            break;
          }
        }
        if (nextQuestionIndex == -1) {
          onSurveyFinished();
        }
        else {
          pager.setCurrentItem(nextQuestionIndex);
        }
      }
      else {
        onSurveyFinished();
      }
    });
    // Drops the last history entry, then shows the page now on top of history, or the previous
    // index if history is empty. On page 0 it closes the activity.
    this.backText.setOnClickListener(view -> {
      int currentPage = pager.getCurrentItem();
      history.remove(history.size() - 1);
      if (currentPage != 0) {
        if (history.size() > 0) {
          pager.setCurrentItem(history.get(history.size() - 1));
        }
        else {
          pager.setCurrentItem(currentPage - 1);
        }
      }
      else {
        finish();
      }
    });
    pager.addOnPageChangeListener(new SurveyPageChangeListener(this));
    closeButton.setOnClickListener(view -> finish());
    closeText.setOnClickListener(view -> finish());

    // Questions arrive as a JSON string extra and are parsed into a List<SurveyQuestion> through
    // the type token. A null result closes the screen before the pager is set up.
    String questionsString = this.getIntent().getExtras().getString("talklife.intent.survey_questions");
    Gson gson = new Gson();
    Type listType = new SurveyQuestionListTypeToken(this).type;
    questions = gson.fromJson(questionsString, listType);
    if (questions == null) {
      finish();
      return;
    }

    // The AFTER_POSTING types show the close text instead of the close icon. Every other type
    // except BASELINE and SCREENING stores the current time in "time_show_survey".
    if (questions.get(0).getQuestionType() == SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue() ||
        questions.get(0).getQuestionType() == SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue()) {
      closeText.setVisibility(View.VISIBLE);
      closeButton.setVisibility(View.GONE);
    }
    else if (questions.get(0).getQuestionType() != SurveyQuestion.QuestionType.BASELINE.getValue() &&
        questions.get(0).getQuestionType() != SurveyQuestion.QuestionType.SCREENING.getValue()) {
      SessionManager.getInstance(this).putLong("time_show_survey", Calendar.getInstance().getTimeInMillis(), "users");
    }


    SurveyPagerAdapter adapter = new SurveyPagerAdapter(getSupportFragmentManager(), questions);
    pager.setAdapter(adapter);

    // Back starts disabled and history holds page 0. Next is enabled only if the first question
    // already counts as answered.
    this.backText.setEnabled(false);
    history.add(0);
    this.nextText.setEnabled(isQuestionAnswered(questions.get(pager.getCurrentItem())));

    myTrace.stop();
  }

  /**
   * Chains surveys by the first question's type. SCREENING posts the show-baseline event and DAILY
   * posts the show-weekly event, both only with a signed-in user. BASELINE posts the show-daily
   * event. The AFTER_POSTING types open INeedHelpActivity with IS_FROM_SELFHARM_SURVEY set. Every
   * path then finishes this screen.
   */
  public final void onSurveyFinished() {
    if (questions.get(0).getQuestionType() == SurveyQuestion.QuestionType.SCREENING.getValue()) {
      Users user = SessionManager.getInstance(this).getCurrentUser();
      if (user != null) {
        EventBus.getDefault().post(EventBusType.NOTIFY_SHOW_BASELINE_SURVEY);
      }
    }
    else if (questions.get(0).getQuestionType() == SurveyQuestion.QuestionType.DAILY.getValue()) {
      Users user = SessionManager.getInstance(this).getCurrentUser();
      if (user != null) {
        EventBus.getDefault().post(EventBusType.NOTIFY_SHOW_WEEKLY_SURVEY);
      }
    }
    else if (questions.get(0).getQuestionType() == SurveyQuestion.QuestionType.BASELINE.getValue()) {
      EventBus.getDefault().post(EventBusType.NOTIFY_SHOW_DAILY_SURVEY);
    }
    else if (questions.get(0).getQuestionType() == SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue() ||
        questions.get(0).getQuestionType() == SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue()) {
      Intent showHelpIntent = new Intent(this, INeedHelpActivity.class);
      showHelpIntent.putExtra("IS_FROM_SELFHARM_SURVEY", true);
      startActivity(showHelpIntent);
    }
    finish();
  }

  /**
   * Replaces the answers of the first question with a matching id; with no match the list is left
   * unchanged. Next is re-evaluated for the page currently shown, which need not be the updated
   * question.
   */
  public void updateAnswers(String questionId, List<SurveyAnswer> answers) {
    for (SurveyQuestion question : questions) {
      if (question.getQuestionId().equals(questionId)) {
        question.setSurveyAnswers(answers);
        break;
      }
    }
    this.nextText.setEnabled(isQuestionAnswered(questions.get(pager.getCurrentItem())));
  }

  /**
   * Any text or time answer with empty input makes the question unanswered, whatever else is set.
   * Otherwise the question is answered when at least one other answer is selected, unless a
   * selected FREE answer has empty input. With no answers it returns false. Example: one filled
   * text answer plus one unselected choice gives true.
   */
  public boolean isQuestionAnswered(SurveyQuestion question) {
    boolean result = false;
    for (SurveyAnswer answer : question.getSurveyAnswers()) {
      if (answer.getAnswerType() == SurveyAnswer.AnswerType.FREE_TEXT.getValue() || answer.getAnswerType() == SurveyAnswer.AnswerType.CHOOSE_TIME.getValue()) {
        if (!TextUtils.isEmpty(answer.getUserInput())) {
          result = true;
        }
        else {
          return false;
        }
      }
      else {
        if (answer.isSelected()) {
          result = true;
          // 如果是自由填空题则检查userInput是否有值
          if (answer.getAnswerType() == SurveyAnswer.AnswerType.FREE.getValue() &&
              TextUtils.isEmpty(answer.getUserInput())) {
            return false;
          }
        }
        else {
          continue;
        }
      }
    }
    return result;
  }
}
