/*
 * Shows the under-16 age notice and, on close, submits the age as false through
 * PostRepository.submitAge, handing it an AgeNoticeBelow16Callback for the result. Back is
 * swallowed, so leaving the screen depends on the close action.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import shared.app.core.AgeNoticeBelow16Callback;
import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;

public class AgeNoticeBelow16Activity extends BaseActivity {
    public TextView contentText;
    public TextView closeButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("AgeNoticeBelow16Activity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_age_note_below16);
        contentText = findViewById(R.id.tv_content);
        // LinkMovementMethod makes links inside the content text respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        closeButton = findViewById(R.id.tv_close);
        closeButton.setOnClickListener(v -> {
            final PostRepository repository = PostRepository.getInstance(this);
            final AgeNoticeBelow16Callback callback = new AgeNoticeBelow16Callback(
                    this, this, true);
            // showLoading() runs only when submitAge returns true. Otherwise the screen stays open.
            if (repository.submitAge(false, callback)) {
                showLoading();
            }
        });

        trace.stop();
    }

    @Override
    public void onResumeTitle() {
    }

    /**
     * Left empty so the system back key neither finishes the screen nor skips the age submission.
     */
    @Override
    public void onBackPressed() {
        // Disable back
    }
}
