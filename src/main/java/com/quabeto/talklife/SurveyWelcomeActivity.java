/*
 * Shows a survey welcome screen whose title and HTML description come from a SurveyWelcome JSON
 * passed as the "SURVEY_WELCOME" extra. onCreate looks up the fragment and parses the JSON.
 * onResume copies the text into the fragment's views and does nothing if either the fragment or
 * the data is missing.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.fragment.SurveyWelcomeFragment;
import com.quabeto.talklife.model.SurveyWelcome;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;

import app.common.core.base.BaseActivity;
import com.google.firebase.perf.FirebasePerformance;

public class SurveyWelcomeActivity extends BaseActivity {

  public SurveyWelcomeFragment surveyWelcomeFragment;
  public SurveyWelcome surveyWelcome;

  @Override
  public void onReady() {
    setContentView(R.layout.survey_welcome_activity);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Trace myTrace = FirebasePerformance.startTrace( "SurveyWelcomeActivity");
    super.onCreate(savedInstanceState);

    surveyWelcomeFragment = (SurveyWelcomeFragment)getSupportFragmentManager().findFragmentById(R.id.frg_survey_welcome);

    final Bundle extras = getIntent().getExtras();
    final String welcomeString = extras.getString("SURVEY_WELCOME");
    if (welcomeString != null) {
      // surveyWelcome stays null when the extra is absent, and onResume then leaves the fragment
      // unchanged.
      surveyWelcome = new Gson().fromJson(welcomeString, SurveyWelcome.class);
    }

    myTrace.stop();
  }

  @Override
  public void onResume() {
    // Runs on every resume, so the text is reapplied each time the screen returns.
    super.onResume();
    if (surveyWelcomeFragment != null) {
      if (surveyWelcome != null) {
        surveyWelcomeFragment.titleText.setText(surveyWelcome.getSurveyWelcomeSubject());
        surveyWelcomeFragment.descText.setClickable(true);
        surveyWelcomeFragment.descText.setMovementMethod(LinkMovementMethod.getInstance());
        // Rendered as HTML, with the link movement method set above so links in the description
        // can be tapped.
        surveyWelcomeFragment.descText.setText(Html.fromHtml(surveyWelcome.getSurveyWelcomeDesc()));
      }
    }
  }
}
