/*
 * Shows the about screen: it inflates the layout, wires a back button that closes the activity,
 * and makes the privacy and terms texts open TermPopupActivity with the matching link string in
 * the "talklife.intent.term.url" extra. The work in onCreate is timed by a Firebase Performance
 * trace that starts before super.onCreate and stops only after every listener is set.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageButton;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import shared.app.core.ButtonTouchHelper;
import app.common.core.base.FragmentHost;

public class AboutActivity extends FragmentHost {
    //UI
    public ImageButton backButton;
    public FontableTextView privacyText;
    public FontableTextView termText;


    @Override
    public String getScreenTitle() {
        return getString(R.string.about_talklife_screen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("AboutActivity");
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_about);

        backButton = findViewById(R.id.ib_back);
        privacyText = findViewById(R.id.tv_privacy);
        termText = findViewById(R.id.tv_term);

        UnderlineSpan underline = new UnderlineSpan();
        SpannableString spannableString = new SpannableString(getString(R.string.about_us_donate_link));
        spannableString.setSpan(underline, 0, spannableString.length(), 0);

        // Action
        backButton.setOnTouchListener(ButtonTouchHelper.TOUCH_LISTENER);
        backButton.setOnClickListener((view) -> onBackPressed());
        // Privacy and terms follow one pattern: both send their URL under the same extra key, so
        // TermPopupActivity can read either link the same way, and only the string resource
        // differs.
        privacyText.setOnClickListener(view -> {
            String url = getString(R.string.app_privacy_link);
            Intent openWebPrivacy = new Intent(this, TermPopupActivity.class);
            openWebPrivacy.putExtra("talklife.intent.term.url", url);
            startActivity(openWebPrivacy);
        });
        termText.setOnClickListener(view -> {
            String url = getString(R.string.app_term_link);
            Intent openWebTerm = new Intent(this, TermPopupActivity.class);
            openWebTerm.putExtra("talklife.intent.term.url", url);
            startActivity(openWebTerm);
        });
        trace.stop();
    }

    @Override
    public void onResumeTitle() {

    }

    /**
     * Closing with finish() means back always ends this screen, the same path the back button's
     * click takes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
