/*
 * Shows the help screen with buttons that route the user to outside help. onCreate picks between
 * two layouts by the IS_FROM_SELFHARM_SURVEY extra and wires the help line, emergency, close, chat
 * and crisis support views to onClick. It also fills two text views from HTML string resources and
 * asks the repository for help content. onClick maps each view id to an intent, or to finishing
 * the activity, and starts it while catching launch failures.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.HelpScreenCallback;
import app.common.core.base.BaseActivity;
import app.common.core.network.PostRepository;
import app.common.core.manager.SessionManager;
import com.google.firebase.perf.FirebasePerformance;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class INeedHelpActivity extends BaseActivity implements View.OnClickListener {

    public FontableTextView crisisSupportText;

    @Override
    public String getTitleText() {
        return getString(R.string.i_need_help_screen);
    }

    @Override
    public void initViews() {
        // Do nothing
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only branches that set intent reach the shared start below. Chat starts its own intent, and
        // close just finishes.
        Intent intent = null;
        int viewId = view.getId();
        if (viewId == R.id.btnHelpLine) {
            intent = new Intent(this, BlogWebViewActivity.class);
            // The in-app web view receives the help page address through this extra key.
            intent.putExtra("talklife.intent.blog.link", "https://help-portal.example/get-professional-help-now");
        } else if (viewId == R.id.btnCallEmergency) {
            // ACTION_DIAL without data opens the dialer with no number filled in, so the user
            // still has to place the call.
            intent = new Intent(Intent.ACTION_DIAL);
        } else if (viewId == R.id.btnChat) {
            try {
                Intent chatIntent = new Intent(Intent.ACTION_VIEW);

                String url = "https://peer-chat.example/onboarding/";
                // When the session has a user id, it is URL-encoded and appended to the chat
                // address; with no id, or if encoding fails, the base address is opened as is.
                String userId = SessionManager.getInstance(this).getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    try {
                        url = url + URLEncoder.encode(userId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                chatIntent.setData(Uri.parse(url));
                startActivity(chatIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (viewId == R.id.btnClose) {
            finish();
        } else if (viewId == R.id.tv_crisis_support) {
            intent = new Intent(this, CrisisSupportActivity.class);
        }

        // Launch errors for the help line, dialer and crisis support intents are printed rather
        // than thrown.
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("INeedHelpActivity");

        super.onCreate(savedInstanceState);

        boolean isFromSelfHarm = getIntent().getBooleanExtra("IS_FROM_SELFHARM_SURVEY", false);
        // Both layouts must contain every view looked up below, since the results are used without
        // null checks.
        if (!isFromSelfHarm) {
            setContentView(R.layout.activity_ineedhelp);
        } else {
            setContentView(R.layout.activity_self_harm_survey_thank);
        }

        FontableTextView btnChat = this.findViewById(R.id.btnChat);
        crisisSupportText = this.findViewById(R.id.tv_crisis_support);

        this.findViewById(R.id.btnHelpLine).setOnClickListener(this);
        this.findViewById(R.id.btnCallEmergency).setOnClickListener(this);
        this.findViewById(R.id.btnClose).setOnClickListener(this);
        btnChat.setOnClickListener(this);

        TextView tvCallInfo = this.findViewById(R.id.tvCallInfo);
        tvCallInfo.setText(Html.fromHtml(getString(R.string.national_life)));

        TextView tvChildHelp = this.findViewById(R.id.tvChildHelp);
        tvChildHelp.setText(Html.fromHtml(getString(R.string.helping_victims)));

        // Set listeners
        crisisSupportText.setOnClickListener(this);

        PostRepository.getInstance(this).fetchHelpContent(new HelpScreenCallback(this, this, false));

        trace.stop();
    }
}
