/*
 * Builds survey questions in code with question and passes them to SurveyActivity as a JSON list
 * in an extra through open. The tests then drive its pager by checking, typing into or sliding the
 * answer views that answers finds on the page being shown. Checks cover which page each answer
 * leads to, when next is enabled, which EventBusType is posted at the end, and what the
 * SurveyProgramme backend area stored for each user.
 */
package com.quabeto.talklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SurveyWelcomeTest.Events;
import com.quabeto.talklife.TestBackend.Answer;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.SurveyAnswer;
import com.quabeto.talklife.model.SurveyQuestion;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.SurveyQuestionsResponse;
import backend.SurveyProgramme;

/** Answering a survey, the next survey of the programme and stopping. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
  /**
   * answers is read as triples of description, answer type and next question id. Each answer's id
   * is the question id plus its triple index, so the second triple of q3 gets q3-1. An incomplete
   * triple throws ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
   */
  private static SurveyQuestion question(String id, int type, boolean single, boolean slider, Object... answers) {
    SurveyQuestion question = new SurveyQuestion();
    question.setQuestionId(id);
    question.setTitle("Question " + id);
    question.setQuestionType(type);
    question.setSingleChoise(single);
    question.setSliderQuestion(slider);
    List<SurveyAnswer> list = new ArrayList<>();
    for (int i = 0; i < answers.length; i += 3) {
      SurveyAnswer answer = new SurveyAnswer();
      answer.setAnswerID(id + "-" + i / 3);
      answer.setSurveyQuestionId(id);
      answer.setDescription((String) answers[i]);
      answer.setAnswerType((Integer) answers[i + 1]);
      answer.setNextSurveyQuestionId((String) answers[i + 2]);
      list.add(answer);
    }
    question.setSurveyAnswers(list);
    return question;
  }

  private static SurveyActivity open(SurveyQuestion... questions) {
    // The questions travel as one JSON string under talklife.intent.survey_questions. Without it
    // the screen closes, as the last test shows.
    Intent intent = new Intent().putExtra("talklife.intent.survey_questions", new Gson().toJson(List.of(questions)));
    return Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
  }

  private static LinearLayout answers(SurveyActivity survey) {
    // Idling lets the pager create and resume the fragment for the current page. The first resumed
    // fragment is taken as the page on screen, and get throws if none is resumed.
    ShadowLooper.idleMainLooper();
    return survey.getSupportFragmentManager().getFragments().stream().filter(f -> f.isResumed()).findFirst().get()
        .requireView().findViewById(R.id.ll_answers);
  }

  @Test
  public void answersAreSentPageByPageAndFollowTheirBranches() {
    Users user = TestBackend.signIn();
    Events events = new Events();
    EventBus.getDefault().register(events);
    try {
      int check = SurveyAnswer.AnswerType.CHECK_TYPE.getValue();
      SurveyActivity survey = open(
          question("q1", SurveyQuestion.QuestionType.DAILY.getValue(), true, false, "Good", check, "-1", "Not good", check, "q3"),
          question("q2", SurveyQuestion.QuestionType.DAILY.getValue(), false, false, "Tell us more", SurveyAnswer.AnswerType.FREE_TEXT.getValue(), "-1"),
          question("q3", SurveyQuestion.QuestionType.DAILY.getValue(), true, true, "A little", check, "-1", "Very", check, "-1"));
      // Next stays disabled until an answer is given.
      assertFalse(survey.nextText.isEnabled());
      ((CompoundButton) answers(survey).getChildAt(1)).setChecked(true);
      assertTrue(survey.nextText.isEnabled());
      // "Not good" names q3 as its next question, so the pager jumps from page 0 to page 2. Back
      // then returns to page 0 along the same path, not to page 1.
      survey.nextText.performClick();
      assertEquals(2, survey.pager.getCurrentItem());
      survey.backText.performClick();
      assertEquals(0, survey.pager.getCurrentItem());

      ((CompoundButton) answers(survey).getChildAt(0)).setChecked(true);
      // q1 is single-choice, so checking "Good" unchecks "Not good". "Good" has next id "-1" and
      // leads to q2 on page 1.
      assertFalse(((CompoundButton) answers(survey).getChildAt(1)).isChecked());
      survey.nextText.performClick();
      assertEquals(1, survey.pager.getCurrentItem());
      // A free-text answer needs typed text before next is enabled.
      assertFalse(survey.nextText.isEnabled());
      ((EditText) answers(survey).getChildAt(0)).setText("Busy week");
      survey.nextText.performClick();
      assertEquals(2, survey.pager.getCurrentItem());
      ((SeekBar) answers(survey).getChildAt(1)).setProgress(1);
      survey.nextText.performClick();

      assertTrue(survey.isFinishing());
      // Finishing this DAILY survey posts the weekly-survey event and stores a positive
      // time_show_survey.
      assertEquals(List.of(EventBusType.NOTIFY_SHOW_WEEKLY_SURVEY), events.posted);
      assertTrue(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getLong("time_show_survey", "users") > 0);
      SurveyProgramme programme = TestBackend.area(SurveyProgramme.class);
      // Four answers reach the backend, with the typed text third and the slider answer fourth.
      TestBackend.await(() -> programme.answers.getOrDefault(user.getId(), List.of()).size() == 4);
      assertEquals("Busy week", programme.answers.get(user.getId()).get(2).get("UserInput").getAsString());
      assertEquals("q3-1", programme.answers.get(user.getId()).get(3).get("Id").getAsString());
    } finally {
      EventBus.getDefault().unregister(events);
    }
  }

  @Test
  public void anAfterPostingSurveyEndsOnTheHelpScreen() {
    TestBackend.signIn();
    int check = SurveyAnswer.AnswerType.CHECK_TYPE.getValue();
    SurveyActivity survey = open(question("s1", SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue(), true, false, "Yes", check, "0"),
        question("s2", SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue(), true, false));
    // After-posting surveys show the close text and hide the close button, the reverse of the
    // baseline case below.
    assertEquals(View.VISIBLE, survey.closeText.getVisibility());
    assertEquals(View.GONE, survey.closeButton.getVisibility());
    ((CompoundButton) answers(survey).getChildAt(0)).setChecked(true);
    survey.nextText.performClick();
    // The answer whose next id is "0" ends the survey on INeedHelpActivity, flagged as coming from
    // the self-harm survey, without showing s2.
    Intent help = shadowOf(survey).getNextStartedActivity();
    assertEquals(INeedHelpActivity.class.getName(), help.getComponent().getClassName());
    assertTrue(help.getBooleanExtra("IS_FROM_SELFHARM_SURVEY", false));
    assertTrue(survey.isFinishing());
  }

  @Test
  public void theBaselineSurveyLeadsToTheDailyOneAndCloseStops() {
    Events events = new Events();
    EventBus.getDefault().register(events);
    try {
      // A FREE answer shows a check box with a text field after it. Checking the box alone keeps
      // next disabled until text is typed.
      int free = SurveyAnswer.AnswerType.FREE.getValue();
      SurveyActivity survey = open(question("b1", SurveyQuestion.QuestionType.BASELINE.getValue(), false, false, "Other", free, "-1"));
      assertEquals(View.GONE, survey.closeText.getVisibility());
      ((CompoundButton) answers(survey).getChildAt(0)).setChecked(true);
      assertFalse(survey.nextText.isEnabled());
      ((EditText) answers(survey).getChildAt(1)).setText("Running");
      survey.nextText.performClick();
      // Finishing the baseline survey posts the daily-survey event.
      assertEquals(List.of(EventBusType.NOTIFY_SHOW_DAILY_SURVEY), events.posted);

      SurveyActivity other = open(question("w1", SurveyQuestion.QuestionType.WEEKLY.getValue(), true, false, "Yes", SurveyAnswer.AnswerType.CHECK_TYPE.getValue(), "-1"));
      // The close button finishes a weekly survey at once.
      other.closeButton.performClick();
      assertTrue(other.isFinishing());
    } finally {
      EventBus.getDefault().unregister(events);
    }
  }

  @Test
  public void aSurveyTheServerQueuesRunsToItsEnd() {
    Users user = TestBackend.signIn();
    Answer<SurveyQuestionsResponse> queued = new Answer<>();
    // The weekly questions are fetched from the backend's queue, so the test runs on the server's
    // own data.
    ApiClient.getInstance(RuntimeEnvironment.getApplication()).getService().getSurveyQuestions(SurveyQuestion.QuestionType.WEEKLY.getValue()).enqueue(queued);
    List<SurveyQuestion> questions = queued.await().body.questions;
    SurveyActivity survey = open(questions.toArray(new SurveyQuestion[0]));
    ((CompoundButton) answers(survey).getChildAt(0)).setChecked(true);
    survey.nextText.performClick();
    assertEquals(1, survey.pager.getCurrentItem());
    ((CompoundButton) answers(survey).getChildAt(2)).setChecked(true);
    survey.nextText.performClick();
    assertTrue(survey.isFinishing());
    SurveyProgramme programme = TestBackend.area(SurveyProgramme.class);
    TestBackend.await(() -> programme.answers.getOrDefault(user.getId(), List.of()).size() == 2);
  }

  @Test
  public void withoutQuestionsTheSurveyCloses() {
    Intent intent = new Intent().putExtra("other", true);
    // An intent without the questions extra makes the screen finish during setup.
    assertTrue(Robolectric.buildActivity(SurveyActivity.class, intent).setup().get().isFinishing());
  }
}
