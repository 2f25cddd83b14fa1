/*
 * Collects free-text feedback, optionally about one moderator whose id arrives in the MOD_ID
 * extra. The comment box starts disabled behind a tap area; tapping any of three targets reveals
 * and enables it, shows the keyboard and hides the tap area. Submit sends a JSON body with
 * FeedbackedUserId and Content through sendFeedback, registered with PostRepository. Success shows
 * a toast, hides loading and closes, while an error only hides loading. The close button and back
 * both finish the screen.
 */
package com.quabeto.talklife;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.util.ViewUtils;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.ApiResponse;
import app.common.core.base.BaseActivity;
import com.google.firebase.perf.FirebasePerformance;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    //Feedback UI
    public EditText commentEdit;
    /**
     * The tap area covering the comment box; it stays hidden once the box is revealed.
     */
    public View tapLayout;

    //Data
    public String moderatorId;

    @Override
    public void setupLayout() {
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.feedback_screen);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("FeedbackActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        Button doneBtn = findViewById(R.id.submit_btn);
        ImageButton btClose = findViewById(R.id.close_feedback);
        TextView tvTitle = findViewById(R.id.iv_feedback_caption);

        tapLayout = findViewById(R.id.rl_feedback_tap);
        TextView captionTxt = findViewById(R.id.tap_for_cmt_txt);
        commentEdit = findViewById(R.id.comment_edit);
        // Disabled until one of the tap targets in onClick enables it.
        commentEdit.setEnabled(false);

        findViewById(R.id.tap_for_cmt_btn).setOnClickListener(this);
        findViewById(R.id.tap_for_cmt_txt).setOnClickListener(this);
        tapLayout.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        btClose.setOnClickListener(this);

        String fontPath = "fonts/Aller-Regular.ttf";
        // createFromAsset throws a RuntimeException if the font file is missing from assets, which
        // would abort onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
        captionTxt.setTypeface(typeface);

        // Null or empty when the screen is opened without a moderator; the default title then
        // stays.
        moderatorId = getIntent().getStringExtra("MOD_ID");

        // A moderator id swaps the caption for a moderator-specific message.
        if (!TextUtils.isEmpty(moderatorId)) {
            tvTitle.setText("We really appreciate your feedback on this moderator! Any feedback you share with us will remain private and confidential. We appreciate you taking the time to support OpenHarbor");
        }
        myTrace.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tap_for_cmt_btn:
            case R.id.rl_feedback_tap:
            case R.id.tap_for_cmt_txt:
                commentEdit.setVisibility(View.VISIBLE);
                commentEdit.setEnabled(true);
                // Keyboard failures are only logged, so the box is still revealed and the tap area
                // hidden.
                try {
                    ViewUtils.showKeyboard(this, commentEdit);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                tapLayout.setVisibility(View.GONE);
                break;
            case R.id.submit_btn:
                // Emptiness is judged on the trimmed text but the untrimmed text is sent, so "  hi
                // " goes out with its spaces, while whitespace-only input shows the empty-comment
                // toast.
                if(!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    showLoading();
                    PostRepository repository = PostRepository.getInstance(this);
                    String content = commentEdit.getText().toString();
                    // When no moderator id was given this is null, and JSONObject.put with a null
                    // value leaves FeedbackedUserId out of the body entirely.
                    String feedbackedUserId = moderatorId;
                    // Both outcomes hide the loading shown just above; only success closes the
                    // screen, so after an error the text stays for another try.
                    ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>(this, true) {
                        @Override
                        public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                            Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_sent), Toast.LENGTH_SHORT).show();
                            FeedbackActivity.this.hideLoading();
                            FeedbackActivity.this.finish();
                        }

                        @Override
                        public void onError(Call<ApiResponse> call, int code, ApiResponse response) {
                            FeedbackActivity.this.hideLoading();
                        }
                    };
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject body = new JSONObject();
                        RequestBody requestBody;
                        try {
                            body.put("FeedbackedUserId", feedbackedUserId);
                            body.put("Content", content);
                            requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Returning here leaves the loading indicator shown.
                            return;
                        }
                        ApiService service = ApiClient.getInstance(repository.context).getService();
                        if (requestBody != null) {
                            Call<ApiResponse> call = service.sendFeedback(requestBody);
                            repository.addCall(callback, call);
                            call.enqueue(callback);
                        }
                    }
                }else{
                    Toast.makeText(this,getString(R.string.feedback_empty_comment),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.close_feedback:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
