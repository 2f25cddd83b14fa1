/*
 * Shows the intro screen for a self-harm survey, choosing its layout and dialog texts from a
 * SurveyProvider passed in the launching intent. Continue opens an age-confirmation dialog whose
 * answer goes to AgeConfirmCallback. Close and back both send a decline request and finish once it
 * returns, whether it succeeded or failed. showUnderAgeDialogDelayed is a static helper that shows
 * an under-age notice on a given instance after a short delay.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.SurveyProvider;
import com.quabeto.talklife.model.SurveyQuestion;
import com.google.firebase.perf.metrics.Trace;

import app.main.core.AgeConfirmCallback;
import app.main.core.UnderAgeCallback;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;
import app.common.core.manager.SessionManager;
import app.common.core.base.AlertDialogData;
import app.common.core.base.BaseActivity;
import com.google.firebase.perf.FirebasePerformance;

import retrofit2.Call;

public class SelfHarmSurveyIntroActivity extends BaseActivity {

    public FontableTextView descriptionView;
    public FontableTextView continueButton;
    public FontableTextView closeButton;
    public SurveyProvider provider;

    @Override
    public void onSetupComplete() {
    }

    @Override
    public void onBackPressed() {
        declineSurvey();
    }

    /**
     * Maps the provider to the question type the server receives: MIT sends the
     * HARVARD_AFTER_POSTING value, Cornell sends the CORNELL_AFTER_POSTING value, and any other
     * provider keeps 0. The request is sent only when SessionManager holds a current user.
     */
    public void declineSurvey() {
        int type = 0;
        if (provider == SurveyProvider.MIT) {
            type = SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue();
        } else if (provider == SurveyProvider.Cornell) {
            type = SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue();
        }

        if (SessionManager.getInstance(this).getCurrentUser() != null) {
            showLoading();
            // Both outcomes hide the spinner and finish, so a failed decline still closes the
            // screen.
            PostRepository.getInstance(this).declineSurvey(type, new ApiCallback<ApiResponse>(this, false) {
                @Override
                public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                    SelfHarmSurveyIntroActivity.this.hideLoading();
                    SelfHarmSurveyIntroActivity.this.finish();
                }

                @Override
                public void onError(Call<ApiResponse> call, int status, ApiResponse errorResponse) {
                    SelfHarmSurveyIntroActivity.this.hideLoading();
                    SelfHarmSurveyIntroActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("SelfHarmSurveyIntroActivity");
        super.onCreate(savedInstanceState);

        // The extra holds an ordinal of SurveyProvider. A missing extra gives 0, the first
        // constant, and a number outside the enum's range throws ArrayIndexOutOfBoundsException.
        provider = SurveyProvider.values()[getIntent().getIntExtra("talklife.extra.survey.provider", 0)];

        // Only MIT gets its own layout; every other provider uses the Cornell layout, which must
        // define the same three view ids looked up below.
        if (provider == SurveyProvider.MIT) {
            setContentView(R.layout.activity_selfharm_survey_intro);
        } else {
            setContentView(R.layout.activity_cornell_selfharm_survey_intro);
        }

        continueButton = findViewById(R.id.ftv_continue);
        closeButton = findViewById(R.id.ftv_close);
        descriptionView = findViewById(R.id.ftv_desc);

        continueButton.setOnClickListener(view -> {
            String okText = null;
            String noText = null;

            // For a provider that is neither MIT nor Cornell, both button texts stay null.
            if (provider == SurveyProvider.MIT) {
                okText = getString(R.string.selfhamr_survey_18_age_confirm_ok);
                noText = getString(R.string.selfhamr_survey_18_age_confirm_no);
            } else if (provider == SurveyProvider.Cornell) {
                okText = getString(R.string.cornell_selfhamr_survey_18_age_confirm_ok);
                noText = getString(R.string.cornell_selfhamr_survey_18_age_confirm_no);
            }

            AlertDialogData dialogData = new AlertDialogData(null, getString(R.string.selfhamr_survey_18_age_confirm), okText, noText, new AgeConfirmCallback(this));
            showAlertDialog(dialogData);
        });

        closeButton.setOnClickListener(view -> declineSurvey());

        // LinkMovementMethod makes link spans in the description text respond to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        trace.stop();
    }


    public static void showUnderAgeDialogDelayed(SelfHarmSurveyIntroActivity activity) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread. The dialog appears 200 ms later.
        new Handler().postDelayed(() -> {
            AlertDialogData dialogData = new AlertDialogData(null, activity.getString(R.string.selfhamr_survey_under_18_sorry), activity.getString(R.string.str_ok), null, new UnderAgeCallback(activity));
            activity.showAlertDialog(dialogData);
        }, 200);
    }
}
