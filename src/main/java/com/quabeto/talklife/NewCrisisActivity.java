/*
 * Crisis help screen with buttons for a helpline page, the phone dialer, an external chat site, a
 * crisis support screen and closing. On create it reads the survey provider and the self-harm
 * survey flags from the launching Intent, then fetches the survey through PostRepository. When the
 * activity is destroyed for good, it may post an EventBus event carrying the provider, so another
 * screen can show the self-harm survey or its intro.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.core.SurveyCallback;
import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.SurveyProvider;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewCrisisActivity extends BaseActivity implements View.OnClickListener {

    public FontableTextView crisisSupportText;
    public SurveyProvider surveyProvider;
    public boolean hasSelfHarmSurvey;
    public boolean hasSelfHarmSurveyOptIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("NewCrisisActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_crisis);

        FontableTextView btnChat = findViewById(R.id.btnChat);

        crisisSupportText = findViewById(R.id.tv_crisis_support);
        crisisSupportText.setOnClickListener(this);

        // Set on click listeners
        findViewById(R.id.btnHelpLine).setOnClickListener(this);
        findViewById(R.id.btnCallEmergency).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        btnChat.setOnClickListener(this);

// set up survey
        int surveyProviderIndex = getIntent().getIntExtra("talklife.extra.survey.provider", 0);
        // The extra holds the enum ordinal and defaults to 0, the first provider. An index outside
        // the enum's range throws here.
        surveyProvider = SurveyProvider.values()[surveyProviderIndex];
        // Both survey flags default to false, so without them onDestroy posts nothing.
        hasSelfHarmSurvey = getIntent().getBooleanExtra("HAS_SELFHARM_SURVEY", false);
        hasSelfHarmSurveyOptIn = getIntent().getBooleanExtra("HAS_SELFHARM_SURVEY_OPTIN", false);

        // get survey
        PostRepository repository = PostRepository.getInstance(this);
        SurveyCallback callback = new SurveyCallback(this, this, false);
        repository.fetchSurvey(callback);
        myTrace.stop();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, which runs the same onDestroy logic as the close button.
        finish();
    }

    @Override
    public void onDestroy() {
        EventBusType type;
        // The event is posted only when the user's survey module is enabled and the caller passed
        // HAS_SELFHARM_SURVEY, and not when the screen is only recreated for a configuration change.
        // The app config must be in the session here. Without opt-in, the intro comes first; with
        // it, the survey itself.
        if (SessionManager.getInstance(this).getAppConfig().getModules().getSurvey().isEnabled()
                && hasSelfHarmSurvey && !isChangingConfigurations()) {

            if (!hasSelfHarmSurveyOptIn) {
                type = EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_INTRO_AFTER_20s;
            } else {
                type = EventBusType.NOTIFY_SHOW_SELF_HARM_SURVEY_AFTER_20s;
            }
            // The provider is stored on the enum constant itself, so subscribers read it from the
            // event they receive.
            type.setExtraData(surveyProvider);
            EventBus.getDefault().post(type);
        }
        super.onDestroy();
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.i_need_help_screen);
    }

    @Override
    public void setupLayout() {
    }

    /**
     * Handle the onClick events of all views
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cases that open another screen set intent, which is started after the switch. The chat
        // case starts its own intent, and the close case finishes directly.
        Intent intent = null;

        switch (id) {
            case R.id.btnHelpLine:
                intent = new Intent(this, BlogWebViewActivity.class);
                intent.putExtra("talklife.intent.blog.link", "https://peer-support.example/get-professional-help-now");
                break;

            case R.id.btnCallEmergency:
                // ACTION_DIAL opens the dialer without placing a call, and no number is attached
                // here.
                intent = new Intent(Intent.ACTION_DIAL);
                break;

            case R.id.btnChat:
                try {
                    Intent chatIntent = new Intent(Intent.ACTION_VIEW);
                    // Without a username the bare onboarding address is opened. Otherwise the
                    // username is URL-encoded and appended, and if encoding fails the bare address
                    // is kept.
                    String url = "https://chat.peer-support.example/onboarding/";
                    String username = SessionManager.getInstance(this).getUsername();
                    if (!TextUtils.isEmpty(username)) {
                        try {
                            url = "https://chat.peer-support.example/onboarding/" + URLEncoder.encode(username, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    chatIntent.setData(Uri.parse(url));
                    startActivity(chatIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnClose:
                finish();
                break;

            case R.id.tv_crisis_support:
                intent = new Intent(this, CrisisSupportActivity.class);
                break;

        }

        // Starting the activity is wrapped, so a missing handler, for example no dialer app, is
        // logged instead of crashing.
        try {
            if (intent != null) {
                startActivity(intent);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
