/*
 * Shows an informed-consent text for a survey provider and lets the user either start or decline
 * the survey. The provider comes from an int extra and picks the layout. The continue and close
 * buttons stay hidden behind a scroll hint until the scroll view reaches its end. Continue asks
 * the repository to start the survey and shows loading if a request was sent. Close and back call
 * submitConsent, which tells the server the survey is skipped and finishes when the reply comes.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.SurveyProvider;
import com.quabeto.talklife.model.SurveyQuestion;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.ConsentCallback;
import app.common.core.base.BaseActivity;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;
import app.common.core.manager.SessionManager;
import com.google.firebase.perf.FirebasePerformance;

import retrofit2.Call;

public class InformedConsentActivity extends BaseActivity {

    public FontableTextView continueButton;
    public FontableTextView closeButton;
    public ScrollView contentScroll;
    public LinearLayout buttonLayout;
    public LinearLayout scrollHintLayout;
    /**
     * Set in onCreate before any listener can run, and read by both the continue handler and
     * submitConsent.
     */
    public SurveyProvider provider;


    @Override
    public void initViews() {

    }

    @Override
    public void onBackPressed() {
        // finish follows at once, so the screen closes without waiting for the skip reply.
        submitConsent();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("InformedConsentActivity");

        super.onCreate(savedInstanceState);

        int providerIndex = getIntent().getIntExtra("talklife.extra.survey.provider", 0);
        // The extra is an ordinal; a missing extra gives the first constant, and a value outside
        // the enum's range throws.
        provider = SurveyProvider.values()[providerIndex];

        // Every provider other than MIT gets the second consent layout.
        if (provider == SurveyProvider.MIT) {
            setContentView(R.layout.activity_informed_consent);
        } else {
            setContentView(R.layout.activity_cornell_informed_consent);
        }

        continueButton = findViewById(R.id.ftv_continue);
        closeButton = findViewById(R.id.ftv_close);
        contentScroll = findViewById(R.id.sv_content);
        buttonLayout = findViewById(R.id.ll_button);
        scrollHintLayout = findViewById(R.id.ll_scroll);

        this.continueButton.setOnClickListener(view -> {
            // surveyType stays 0 for any provider other than MIT or Cornell.
            int surveyType = 0;

            if (provider == SurveyProvider.MIT) {
                surveyType = SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue();
            } else if (provider == SurveyProvider.Cornell) {
                surveyType = SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue();
            }

            // The first argument is passed as 0; the loading overlay is shown only when
            // startSurvey reports that it sent a request.
            boolean requestSent = PostRepository.getInstance(InformedConsentActivity.this).startSurvey(0, surveyType, new ConsentCallback(InformedConsentActivity.this, InformedConsentActivity.this, true));

            if (requestSent) {
                showLoading();
            }
        });

        this.closeButton.setOnClickListener(view -> submitConsent());

        // Each tap moves the content 300 pixels further down; ScrollView clamps the position at
        // the end.
        this.scrollHintLayout.setOnClickListener(view -> contentScroll.scrollTo(0, contentScroll.getScrollY() + 300));

        contentScroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (contentScroll != null) {
                View view = contentScroll.getChildAt(0);
                // diff is the scroll offset at which the bottom of the content meets the bottom of
                // the view; with a child bottom of 2000 and a view height of 800, the buttons
                // appear once scrollY reaches 1200 and nothing hides them again.
                int diff = (view.getBottom() - (contentScroll.getHeight()));

                if (diff <= contentScroll.getScrollY()) {
                    scrollHintLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        trace.stop();
    }

    public void submitConsent() {
        // Same provider-to-type mapping as the continue button; the two must stay in step.
        int surveyType = 0;

        if (provider == SurveyProvider.MIT) {
            surveyType = SurveyQuestion.QuestionType.HARVARD_AFTER_POSTING.getValue();
        } else if (provider == SurveyProvider.Cornell) {
            surveyType = SurveyQuestion.QuestionType.CORNELL_AFTER_POSTING.getValue();
        }

        // Without an access token nothing is sent and the activity stays open, since only the
        // callbacks call finish.
        if (SessionManager.getInstance(this).getAccessToken() != null) {
            showLoading();

            PostRepository.getInstance(InformedConsentActivity.this).skipSurvey(surveyType, new ApiCallback<ApiResponse>(this, false) {
                @Override
                public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                    InformedConsentActivity.this.hideLoading();
                    InformedConsentActivity.this.finish();
                }

                @Override
                public void onError(Call<ApiResponse> call, int statusCode, ApiResponse response) {
                    InformedConsentActivity.this.hideLoading();
                    InformedConsentActivity.this.finish();
                }
            });
        }
    }
}
