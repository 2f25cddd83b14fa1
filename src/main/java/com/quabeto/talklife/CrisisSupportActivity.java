/*
 * Shows a crisis-support choice screen with three tappable texts. The urgent option opens
 * BlogWebViewActivity with a help page address in an extra, the local option opens
 * StudentServiceActivity, and the no option closes this screen. A Firebase Performance trace times
 * onCreate from before the base setup until the listeners are wired. Back closes the screen the
 * same way as the no option.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.base.BaseActivity;
import com.google.firebase.perf.FirebasePerformance;

public class CrisisSupportActivity extends BaseActivity {

    public static String SHOW_ONCE_KEY = "IS_SHOW_ONCE";

    //Crisis Support UI
    public FontableTextView localText, urgentText, noText;

    @Override
    public String getScreenTitle() {
        return null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void setupLayout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Started ahead of super.onCreate so the base class setup falls inside the timed span.
        Trace myTrace = FirebasePerformance.startTrace("CrisisSupportActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crisis_support);

        urgentText = findViewById(R.id.tv_urgent);
        noText = findViewById(R.id.tv_no);
        localText = findViewById(R.id.tv_local);

        urgentText.setOnClickListener((View view) -> {
            Intent blogIntent = new Intent(this, BlogWebViewActivity.class);
            blogIntent.putExtra("talklife.intent.blog.link", "https://helpline.example/get-professional-help-now");
            startActivity(blogIntent);
        });
        noText.setOnClickListener((View view) -> {
            finish();
        });
        localText.setOnClickListener((View view) -> {
            Intent serviceIntent = new Intent(this, StudentServiceActivity.class);
            startActivity(serviceIntent);
        });

        myTrace.stop();
    }
}
