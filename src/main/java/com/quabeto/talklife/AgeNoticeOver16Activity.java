/*
 * Shows the over-16 age notice with a confirmation checkbox. Accept submits the age as true
 * through PostRepository.submitAge with an AgeNoticeOver16Callback, and cancel simply finishes.
 * Back is ignored, so only the two buttons act.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import shared.app.core.AgeNoticeOver16Callback;
import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;

public class AgeNoticeOver16Activity extends BaseActivity {
    public TextView acceptButton;
    public TextView cancelButton;
    public TextView contentText;
    public CheckBox confirmCheckBox;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("AgeNoticeOver16Activity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_age_note_above16);
        acceptButton = findViewById(R.id.tv_accept);
        cancelButton = findViewById(R.id.tv_cancel);
        contentText = findViewById(R.id.tv_content);
        confirmCheckBox = findViewById(R.id.cb_confirm);

        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        acceptButton.setOnClickListener(v -> {
            // If the box is not ticked, accept returns silently: no request is sent and no message
            // is shown.
            if (!confirmCheckBox.isChecked()) {
                return;
            }
            final PostRepository repository = PostRepository.getInstance(this);
            // A new callback is built on every accepted tap, so repeated taps each reach
            // submitAge.
            final AgeNoticeOver16Callback callback = new AgeNoticeOver16Callback(
                    this, this, true);
            // showLoading() runs only when submitAge reports true.
            if (repository.submitAge(true, callback)) {
                showLoading();
            }
        });
        // Cancel finishes without sending anything, unlike back, which is disabled below.
        cancelButton.setOnClickListener(v -> finish());
        trace.stop();
    }

    @Override
    public void onResumeTitle() {
    }

    @Override
    public void onBackPressed() {
        // Disable back
    }
}
