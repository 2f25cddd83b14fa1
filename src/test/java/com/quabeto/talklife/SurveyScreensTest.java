/*
 * Tests the research-survey intro and consent screens and the legacy survey shown after a post. It
 * drives them by clicking their views and dialogs, then checks what the Surveys backend area
 * recorded for each user. open passes the survey provider as its ordinal in an extra; the tests
 * show MIT recorded under HARVARD_AFTER_POSTING and Cornell under CORNELL_AFTER_POSTING. Dialog
 * buttons go through clickAlert, which idles the main looper so the work they post runs before the
 * next check. The legacy tests load the backend's primary question as the PRI_SURVEY extra and
 * read the sent answers back as text through answers.
 */
package com.quabeto.talklife;

import static com.quabeto.talklife.Screens.shownDialog;
import static com.quabeto.talklife.Screens.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.TestBackend.Answer;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.LegacySurveyQuestion;
import com.quabeto.talklife.model.SurveyProvider;
import com.quabeto.talklife.model.SurveyQuestion;
import com.quabeto.talklife.model.Users;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.core.manager.SessionManager;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.UserResponse;
import backend.Surveys;

/** The research-survey screens and the survey after a post, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyScreensTest {
  private static Surveys surveys() {
    return TestBackend.area(Surveys.class);
  }

  private static <T extends Activity> T open(Class<T> screen, SurveyProvider provider) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("talklife.extra.survey.provider", provider.ordinal());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  private static void clickAlert(int button) {
    ((AlertDialog) shownDialog()).getButton(button).performClick();
    // Idling runs whatever the button's click posted, so the next dialog or started activity can
    // be checked.
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void adultGoesFromTheIntroToTheConsentOfTheSameProvider() {
    TestBackend.signIn();
    Activity intro = open(SelfHarmSurveyIntroActivity.class, SurveyProvider.MIT);
    intro.findViewById(R.id.ftv_continue).performClick();
    // Continue first asks for age confirmation, and the positive button confirms being an adult.
    assertEquals(intro.getString(R.string.selfhamr_survey_18_age_confirm), shownMessage());
    assertEquals(intro.getString(R.string.selfhamr_survey_18_age_confirm_ok),
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    clickAlert(DialogInterface.BUTTON_POSITIVE);
    Intent consent = shadowOf(intro).getNextStartedActivity();
    assertEquals(InformedConsentActivity.class.getName(), consent.getComponent().getClassName());
    assertEquals(SurveyProvider.MIT.ordinal(), consent.getIntExtra("talklife.extra.survey.provider", -1));
    assertTrue(intro.isFinishing());
  }

  @Test
  public void underEighteenIsSorryAndDeclines() {
    Users user = TestBackend.signIn();
    Activity intro = open(SelfHarmSurveyIntroActivity.class, SurveyProvider.MIT);
    intro.findViewById(R.id.ftv_continue).performClick();
    clickAlert(DialogInterface.BUTTON_NEGATIVE);
    // Advances the main-looper clock by 200 ms so the sorry dialog shows before it is checked.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    assertEquals(intro.getString(R.string.selfhamr_survey_under_18_sorry), shownMessage());
    clickAlert(DialogInterface.BUTTON_POSITIVE);
    TestBackend.await(intro::isFinishing);
    assertNull(shadowOf(intro).getNextStartedActivity());
    // The decline is stored under the after-posting type that matches the MIT provider.
    assertEquals("declined", surveys().state(user.getId(), SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue()));
  }

  @Test
  public void closingTheIntroDeclinesOnlyWhenSignedIn() {
    Activity signedOut = open(SelfHarmSurveyIntroActivity.class, SurveyProvider.Cornell);
    signedOut.findViewById(R.id.ftv_close).performClick();
    // Signed out, close does nothing and the intro stays open. Signed in, close finishes the intro
    // and records a decline.
    assertFalse(signedOut.isFinishing());
    Users user = TestBackend.signIn();
    Activity intro = open(SelfHarmSurveyIntroActivity.class, SurveyProvider.Cornell);
    intro.findViewById(R.id.ftv_close).performClick();
    TestBackend.await(intro::isFinishing);
    assertEquals("declined", surveys().state(user.getId(), SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue()));
  }

  /** Hears what the consent asks the main screen to show. */
  public static class MainScreen {
    /**
     * The extra data of each EventBusType posted while this object is registered, in order.
     */
    final List<Object> asked = new ArrayList<>();

    /**
     * EventBus finds subscribers by this annotation and needs the method to be public.
     */
    @Subscribe
    public void onEvent(EventBusType event) {
      asked.add(event.getExtraData());
    }
  }

  @Test
  public void consentReadToTheEndStartsTheSurvey() {
    Users user = TestBackend.signIn();
    MainScreen main = new MainScreen();
    EventBus.getDefault().register(main);
    InformedConsentActivity consent = open(InformedConsentActivity.class, SurveyProvider.Cornell);
    // The buttons stay hidden until the text has been read to the end.
    assertEquals(View.GONE, consent.findViewById(R.id.ll_button).getVisibility());
    // At most 20 scroll steps, stopping as soon as the buttons show. Each click on ll_scroll moves
    // the text on.
    for (int i = 0; i < 20 && consent.findViewById(R.id.ll_button).getVisibility() != View.VISIBLE; i++) {
      consent.findViewById(R.id.ll_scroll).performClick();
      // The frame that a device draws next tells the scroll listeners; Robolectric draws none.
      ReflectionHelpers.callInstanceMethod(consent.contentScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }
    // Once the end is reached, the scroll hint is gone.
    assertEquals(View.GONE, consent.findViewById(R.id.ll_scroll).getVisibility());
    consent.findViewById(R.id.ftv_continue).performClick();
    TestBackend.await(consent::isFinishing);
    EventBus.getDefault().unregister(main);
    assertEquals("started", surveys().state(user.getId(), SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue()));
    // Continue records "started" and posts exactly one event, whose extra data is the provider.
    assertEquals(List.of(SurveyProvider.Cornell), main.asked);
  }

  @Test
  public void refusingConsentSkipsTheSurveyOnlyWithAToken() {
    InformedConsentActivity signedOut = open(InformedConsentActivity.class, SurveyProvider.MIT);
    signedOut.findViewById(R.id.ftv_close).performClick();
    assertFalse(signedOut.isFinishing());
    // Signed out, close is ignored but back still closes the screen. Signed in, close finishes the
    // screen and records "skipped".
    signedOut.onBackPressed();
    assertTrue(signedOut.isFinishing());
    Users user = TestBackend.signIn();
    InformedConsentActivity consent = open(InformedConsentActivity.class, SurveyProvider.MIT);
    consent.findViewById(R.id.ftv_close).performClick();
    TestBackend.await(consent::isFinishing);
    assertEquals("skipped", surveys().state(user.getId(), SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue()));
  }

  private static LegacySurveyActivity openLegacySurvey() {
    LegacySurveyQuestion primary = ApiClient.gson.fromJson(surveys().primaryQuestion(), LegacySurveyQuestion.class);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegacySurveyActivity.class).putExtra("PRI_SURVEY", primary);
    return Robolectric.buildActivity(LegacySurveyActivity.class, intent).setup().get();
  }

  private static String answers(Users user) {
    StringBuilder text = new StringBuilder();
    for (JsonObject answer : surveys().answers(user.getId())) {
      // Each answer becomes its id, answer and IsPrimary run together with a trailing space. JSON
      // strings print with quotes, which are stripped, so question 1 answered Yes as primary reads
      // "1Yestrue ".
      text.append(answer.get("QuestionSurveyId")).append(answer.get("Answer")).append(answer.get("IsPrimary")).append(' ');
    }
    return text.toString().replace("\"", "");
  }

  @Test
  public void answeringThePrimaryQuestionBringsItsFollowUps() {
    Users user = TestBackend.signIn();
    LegacySurveyActivity survey = openLegacySurvey();
    assertEquals("Did writing your post help?", survey.questionView.getText().toString());
    assertEquals(View.GONE, survey.backButton.getVisibility());
    // Next with no choice made sends Yes, the default, as the primary answer and loads the
    // follow-ups.
    survey.nextButton.performClick();
    TestBackend.await(() -> survey.questionIndex == 1);
    assertEquals("How do you feel now?", survey.questionView.getText().toString());
    // The primary counts as question 1 of 3, so the first follow-up shows 2/3 and uses the text
    // layout.
    assertEquals("2/3", survey.indexView.getText().toString());
    assertEquals(View.VISIBLE, survey.type2Layout.getVisibility());
    assertEquals("1Yestrue ", answers(user));
  }

  @Test
  public void followUpAnswersAreSentTogetherAndCloseTheSurvey() {
    Users user = TestBackend.signIn();
    LegacySurveyActivity survey = openLegacySurvey();
    ((android.widget.RadioGroup) survey.type1Layout).check(R.id.rd_no);
    survey.nextButton.performClick();
    TestBackend.await(() -> survey.questionIndex == 1);
    survey.nextButton.performClick();
    // Empty text is refused with a toast. More than one word is refused too, and the field is
    // cleared.
    assertEquals("Type something", ShadowToast.getTextOfLatestToast());
    survey.answerInput.setText("very calm");
    survey.nextButton.performClick();
    assertEquals("Just one word", ShadowToast.getTextOfLatestToast());
    assertEquals("", survey.answerInput.getText().toString());
    survey.answerInput.setText("calm");
    survey.nextButton.performClick();
    assertEquals(View.VISIBLE, survey.type3Layout.getVisibility());
    // Slider progress 4 is sent as answer 5, so the answer is progress plus one. The
    // failed-submission test sends 3 without moving the slider.
    survey.seekBar.setProgress(4);
    survey.nextButton.performClick();
    TestBackend.await(survey::isFinishing);
    // The primary answer appears twice: once when it was answered, and again with the follow-ups
    // sent together at the end.
    assertEquals("1Notrue 1Notrue 2calmfalse 35false ", answers(user));
  }

  @Test
  public void aFailedSubmissionKeepsTheAnswersForAnotherTry() {
    Users user = TestBackend.signIn();
    LegacySurveyActivity survey = openLegacySurvey();
    survey.nextButton.performClick();
    TestBackend.await(() -> survey.questionIndex == 1);
    survey.answerInput.setText("calm");
    survey.nextButton.performClick();
    ApiService service = ApiClient.getInstance(RuntimeEnvironment.getApplication()).getService();
    Answer<ApiResponse> signOut = new Answer<>();
    // Signing out through the API makes the next submission fail with 401, as fetchUser confirms,
    // while the screen keeps its answers.
    service.signOut(TestBackend.body("{}")).enqueue(signOut);
    signOut.await();
    survey.nextButton.performClick();
    Answer<UserResponse> later = new Answer<>();
    service.fetchUser(TestBackend.body("{}")).enqueue(later);
    assertEquals(401, later.await().status);
    // Idling delivers the failed reply, and the survey must stay open.
    ShadowLooper.idleMainLooper();
    assertFalse(survey.isFinishing());
    Answer<UserResponse> signIn = new Answer<>();
    service.login(TestBackend.body("{\"Email\": \"" + user.getEmail() + "\", \"Password\": \"password1\"}")).enqueue(signIn);
    // Signing in again and saving the returned user in the session lets the same click send all
    // the answers.
    SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(signIn.await().body.user);
    survey.nextButton.performClick();
    TestBackend.await(survey::isFinishing);
    assertEquals("1Yestrue 1Yestrue 2calmfalse 33false ", answers(user));
  }
}
