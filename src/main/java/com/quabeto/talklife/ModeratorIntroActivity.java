/*
 * Menu screen for moderation features: each tappable row opens another screen, and the close
 * button finishes the activity. The moderator online and feedback rows open their own activities.
 * The become-moderator, become-buddy and guide rows all open BlogWebViewActivity, with the page
 * passed under the "talklife.intent.blog.link" extra. A performance trace spans the setup in
 * onCreate.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.common.core.base.BaseActivity;
import app.common.core.helpers.Analytics;
import com.quabeto.talkcampus.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public class ModeratorIntroActivity extends BaseActivity
        implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("ModeratorIntroActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moderator_intro);


        findViewById(R.id.dl_ModeratorOnline).setOnClickListener(this);
        findViewById(R.id.dl_BecomeModerator).setOnClickListener(this);
        findViewById(R.id.dl_GiveFeedback).setOnClickListener(this);
        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.dl_BecomeBuddy).setOnClickListener(this);
        findViewById(R.id.tv_guide).setOnClickListener(this);

        TextView titleText = findViewById(R.id.tvTitle);
        // Lets links embedded in the title text be tapped.
        titleText.setMovementMethod(new LinkMovementMethod());

        myTrace.stop();

    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.moderator_screen);
    }

    @Override
    public void setupLayout() {

    }


    @Override
    public void onClick(View v) {
        // Each branch only builds an Intent, and a single startActivity at the end runs it. The
        // close branch leaves it null, so nothing starts.
        int viewId = v.getId();

        Intent intent = null;
        if (viewId == R.id.dl_ModeratorOnline) {
            //new page moderator online list
            intent = new Intent(ModeratorIntroActivity.this, ModeratorOnlineActivity.class);
        } else if (viewId == R.id.dl_BecomeModerator) {
            // Only this row logs an analytics event before opening its page.
            Analytics.getInstance(ModeratorIntroActivity.this).logEvent(getString(R.string.moderator_become));

            intent = new Intent(ModeratorIntroActivity.this, BlogWebViewActivity.class);
            intent.putExtra("talklife.intent.blog.link", getString(R.string.become_moderator_link));
        } else if (viewId == R.id.dl_BecomeBuddy) {
            intent = new Intent(ModeratorIntroActivity.this, BlogWebViewActivity.class);
            intent.putExtra("talklife.intent.blog.link", getString(R.string.become_buddy_link));
        } else if (viewId == R.id.dl_GiveFeedback) {
            //new page send feeedback
            intent = new Intent(ModeratorIntroActivity.this, FeedbackActivity.class);
        } else if (viewId == R.id.ib_close) {
            finish();
        } else if (viewId == R.id.tv_guide) {
            intent = new Intent(ModeratorIntroActivity.this, BlogWebViewActivity.class);
            // The guide link is a fixed address here, while the other web rows take theirs from
            // string resources.
            intent.putExtra("talklife.intent.blog.link", "https://peer-support.example/help-us-keep-it-awesome");
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
