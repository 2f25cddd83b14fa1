/*
 * Shows a survey welcome screen with two actions. Continue opens SurveyTimeActivity and then
 * finishes the host. Close declines the baseline survey for the signed-in user through
 * PostRepository, passing a SurveySubmitCallback. The hosting activity is captured in onAttach, so
 * getTitle and the continue handler need attach to have run first.
 */
package com.quabeto.talklife.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.SurveyTimeActivity;
import com.quabeto.talklife.SurveyWelcomeActivity;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.SurveyQuestion;
import com.quabeto.talklife.model.Users;

import app.common.core.network.PostRepository;
import app.shared.core.base.BaseFragment;
import app.common.core.manager.SessionManager;
import app.shared.core.callback.SurveySubmitCallback;

public class SurveyWelcomeFragment extends BaseFragment {
    public SurveyWelcomeActivity activity;
    public FontableTextView continueButton;
    public FontableTextView closeButton;
    public FontableTextView titleText;
    public FontableTextView descText;

    @Override
    public String getTitle() {
        return activity.getString(R.string.survey_welcome_screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any context other than
        // a SurveyWelcomeActivity.
        activity = (SurveyWelcomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_question_welcome, container, false);

        this.continueButton = view.findViewById(R.id.ftv_continue);
        this.closeButton = view.findViewById(R.id.ftv_close);
        this.titleText = view.findViewById(R.id.ftv_title);
        this.descText = view.findViewById(R.id.ftv_desc);

        continueButton.setOnClickListener((v) -> {
            startActivity(new Intent(activity, SurveyTimeActivity.class));
            // The host is finished only after startActivity, so the next screen is launched before
            // this one closes.
            host.finish();
        });

        closeButton.setOnClickListener((v) -> {
            int value = SurveyQuestion.QuestionType.BASELINE.getValue();
            Users user = SessionManager.getInstance(host).getCurrentUser();
            // With no signed-in user the tap does nothing: no loading indicator and no request.
            if (user != null) {
                host.showLoading();
                // Loading is shown before the request starts, and the callback receives this
                // fragment, the host, a false flag and the current user.
                PostRepository.getInstance(host).declineSurvey(value, new SurveySubmitCallback(this, host, false, user));
            }
        });

        return view;
    }
}
