/*
 * Runs a question-by-question survey that starts from one primary question passed in the
 * PRI_SURVEY extra. initViews inflates the header and footer stubs, binds three answer layouts
 * (radio choice, one-word text, seek-bar rating) and calls showQuestion. showQuestion resets the
 * inputs and shows the layout that matches the current question's type ordinal. On next, onClick
 * validates and records the answer: the primary answer at index 0 is sent to the primary-survey
 * endpoint with a PrimarySurveyCallback, the last question triggers submitSurvey, and any other
 * index advances. submitSurvey sends the primary answer and every stored follow-up answer in one
 * request.
 */
package com.quabeto.talklife;

import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.LineLoading;
import com.quabeto.talklife.model.LegacySurveyQuestion;

import app.common.core.PrimarySurveyCallback;
import app.common.core.base.BaseActivity;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.PrimarySurveyResponse;
import app.common.core.manager.SessionManager;
import app.common.core.util.TouchEffect;
import app.common.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class LegacySurveyActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public ImageView nextButton;

    public TextView indexView;
    public TextView questionView;
    public TextView descriptionView;
    public LineLoading progressBar;

    public View type1Layout;
    public View type2Layout;
    public View type3Layout;

    public RadioGroup optionGroup;
    public SeekBar seekBar;
    public EditText answerInput;

    /**
     * Holds the primary question at index 0; questionIndex walks this list and answers are keyed
     * by the questions' ids.
     */
    public ArrayList<LegacySurveyQuestion> questions;
    public int questionIndex = 0;

    /**
     * Kept apart from answers because it is sent on its own first and then again, flagged as
     * primary, by submitSurvey.
     */
    public String primaryAnswer;
    /**
     * Created lazily on the first recorded answer; holds follow-up answers only, keyed by question
     * id, so revisiting a question overwrites its entry.
     */
    public HashMap<Integer, String> answers;
    public LegacySurveyQuestion currentQuestion;

    @Override
    public void initViews() {
        setContentView(R.layout.v149_frg_survey);

        try {
            // The cast sits inside the try so that an extra of the wrong type finishes the
            // activity; the setup below still runs afterward.
            currentQuestion = (LegacySurveyQuestion) getIntent().getSerializableExtra("PRI_SURVEY");
            if (questions == null) {
                questions = new ArrayList<>();
            }

            // The extra's question becomes the next entry; in a fresh activity that is index 0,
            // the primary position.
            questions.add(currentQuestion);
        } catch (Exception e) {
            finish();
        }

        ViewStub vtHeader = findViewById(R.id.vt_survey_header);
        View vHeader = vtHeader.inflate();
        indexView = vHeader.findViewById(R.id.tx_index);

        ViewStub vtFooter = findViewById(R.id.vt_survey_footer);
        View vFooter = vtFooter.inflate();

        backButton = vFooter.findViewById(R.id.iv_back_survey);
        ImageView closeButton = vFooter.findViewById(R.id.iv_close_survey);
        nextButton = vFooter.findViewById(R.id.iv_next_survey);

        progressBar = findViewById(R.id.lineLoading);

        type1Layout = findViewById(R.id.survey_type_1);
        type2Layout = findViewById(R.id.survey_type_2);
        type3Layout = findViewById(R.id.survey_type_3);

        questionView = findViewById(R.id.tx_question);
        descriptionView = findViewById(R.id.tx_description);

        answerInput = findViewById(R.id.et_one);
        ImageView clearButton = this.findViewById(R.id.iv_clear_one);

        // The first answer layout is itself the RadioGroup, so it serves both as the visibility
        // target and as the yes/no input.
        optionGroup = (RadioGroup) type1Layout;
        seekBar = findViewById(R.id.seekBar1);

        // Done on the keyboard acts like tapping next; returning true consumes every editor
        // action, including the others.
        answerInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                nextButton.performClick();
            }

            return true;
        });

        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        ViewUtils.prepareIcon(clearButton);

        backButton.setOnTouchListener(TouchEffect.LISTENER);
        closeButton.setOnTouchListener(TouchEffect.LISTENER);
        nextButton.setOnTouchListener(TouchEffect.LISTENER);

        // Each icon's touch area is widened by 100, so small icons are easier to hit.
        ViewUtils.expandTouchArea(clearButton, 100);
        ViewUtils.expandTouchArea(backButton, 100);
        ViewUtils.expandTouchArea(closeButton, 100);
        ViewUtils.expandTouchArea(nextButton, 100);

        showQuestion();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Inputs are reset on every call, so going back to a question shows default inputs, not the
     * answer given before.
     */
    public final void showQuestion() {
        questionView.setText("");
        descriptionView.setText("");

        optionGroup.check(R.id.rd_yes);
        answerInput.setText("");
        // Progress 2 is the default rating, which onClick records as "3" because it adds 1.
        seekBar.setProgress(2);

        if (questionIndex == 0) {
            indexView.setVisibility(View.GONE);
        } else {
            indexView.setVisibility(View.VISIBLE);
            // Shown as a 1-based position over the total, coloured up to the slash: index 1 of 3
            // gives "2/3" with only "2" coloured.
            String progressString = (questionIndex + 1) + "/" + questions.size();

            SpannableString spannable = new SpannableString(progressString);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#b951ea")),
                    0, progressString.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            indexView.setText(spannable);
        }

        if (questionIndex == 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The bar gets the total and the 1-based position, so the last of 3 questions passes 3
            // of 3.
            progressBar.setTotalCount(questions.size());
            progressBar.setPercent(questionIndex + 1);
        }

        questionView.setText(questions.get(questionIndex).getQuestion());
        descriptionView.setText(questions.get(questionIndex).getDescription());

        // Type ordinals 1, 2 and 3 select the choice, text and rating layouts; ordinal 0 matches
        // no case and leaves the previous layouts as they were.
        switch (questions.get(questionIndex).getType().ordinal()) {
            // yes/no choice
            case 1:
                ViewUtils.hideKeyboard(this);

                type1Layout.setVisibility(View.VISIBLE);
                type2Layout.setVisibility(View.GONE);
                type3Layout.setVisibility(View.GONE);
                break;

            // one-word answer
            case 2:
                // Focus and keyboard wait 500 ms so the text layout is visible first; a failure to
                // show the keyboard is printed and ignored.
                new Handler().postDelayed(() -> {
                    ViewUtils.focus(answerInput);
                    try {
                        ViewUtils.showKeyboard(LegacySurveyActivity.this, answerInput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);

                type1Layout.setVisibility(View.GONE);
                type2Layout.setVisibility(View.VISIBLE);
                type3Layout.setVisibility(View.GONE);
                break;

            // rating on the seek bar
            case 3:
                ViewUtils.hideKeyboard(this);

                type1Layout.setVisibility(View.GONE);
                type2Layout.setVisibility(View.GONE);
                type3Layout.setVisibility(View.VISIBLE);
                break;
        }

        if (questionIndex == 0) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_next_survey) {
            boolean isValid = true;
            // Only the choice and text types are validated; the rating always has a value.
            switch (questions.get(questionIndex).getType().ordinal()) {
                case 1:
                    // -1 means no radio button is checked, which fails without a message.
                    if (optionGroup.getCheckedRadioButtonId() == -1) {
                        isValid = false;
                    }
                    break;

                case 2:
                    if (TextUtils.isEmpty(answerInput.getText())) {
                        isValid = false;
                        Toast.makeText(this, "Type something", Toast.LENGTH_SHORT).show();
                    } else {
                        // The trimmed text is split on single spaces: "hello" passes, while " good
                        // day " splits into two parts and is rejected and cleared.
                        String rawWord = "" + this.answerInput.getText();
                        String trimmedWord = rawWord.trim();
                        String[] words = trimmedWord.split(" ");
                        if (words.length > 1) {
                            isValid = false;
                            Toast.makeText(this, "Just one word", Toast.LENGTH_SHORT).show();
                            answerInput.setText("");
                        }
                    }
                    break;

                default:
                    break;
            }

            if (!isValid) {
                return;
            }

            if (answers == null) {
                answers = new HashMap<>();
            }

            LegacySurveyQuestion surveyQuestion = questions.get(questionIndex);

            String answer = "";
            switch (surveyQuestion.getType().ordinal()) {
                case 1:
                    if (optionGroup.getCheckedRadioButtonId() == R.id.rd_yes) {
                        answer = "Yes";
                    } else {
                        answer = "No";
                    }
                    break;

                case 2:
                    // The stored word is the raw field text, including any spaces around it that
                    // the check above trimmed away.
                    answer = "" + answerInput.getText();
                    break;

                case 3:
                    // Seek-bar progress is 0-based and the answer 1-based, so progress 2 is stored
                    // as "3".
                    answer = "" + (seekBar.getProgress() + 1);
                    break;
            }

            // this is primary question.
            if (questionIndex == 0) {
                // At index 0 the answer goes to primaryAnswer instead of answers, so submitSurvey
                // can flag it.
                primaryAnswer = answer;
            } else {
                answers.put(surveyQuestion.getId(), answer);
            }

            // handle for finished action.
            if (questionIndex == 0) {
                // The primary answer is sent straight away and the index does not advance here;
                // what follows depends on PrimarySurveyCallback.
                showLoading();

                PostRepository repository = PostRepository.getInstance(this);
                // The id goes as a string, and primaryAnswer is the Yes, No, word or rating string
                // just recorded.
                String questionId = "" + currentQuestion.getId();
                PrimarySurveyCallback callback = new PrimarySurveyCallback(this, this, true);
                // Without an access token nothing is sent and the loading overlay stays up.
                if (SessionManager.getInstance(repository.context).getAccessToken() != null) {
                    JSONObject request = new JSONObject();
                    RequestBody body;
                    try {
                        request.put("PrimarySurveyQuestionId", questionId);
                        request.put("AnswerSurvey", primaryAnswer);
                        body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    ApiService service = ApiClient.getInstance(repository.context).getService();
                    if (body != null) {
                        Call<PrimarySurveyResponse> call = service.submitPrimarySurvey(body);
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                    }
                }
            } else if (questionIndex == questions.size() - 1) {
                // The last follow-up answer is recorded before the whole set is submitted.
                submitSurvey();
            } else {
                questionIndex++;

                showQuestion();
            }
        } else if (id == R.id.iv_back_survey) {
            // Back at the primary question leaves the survey; elsewhere it steps back without
            // removing the answer stored for the current question.
            if (questionIndex == 0) {
                finish();
            } else {
                questionIndex--;

                showQuestion();
            }
        } else if (id == R.id.iv_close_survey) {
            finish();
        } else if (id == R.id.iv_clear_one) {
            answerInput.setText("");
        }
    }

    /**
     * Builds a JSON array with the primary answer first, flagged IsPrimary true, then one entry
     * per follow-up answer, flagged false, in HashMap key order.
     */
    public final void submitSurvey() {
        PostRepository repository = PostRepository.getInstance(this);
        String results = null;
        try {
            JSONArray array = new JSONArray();
            JSONObject primary = new JSONObject();
            primary.put("QuestionSurveyId", currentQuestion.getId());
            primary.put("Answer", primaryAnswer);
            primary.put("IsPrimary", true);
            array.put(primary);
            // Both branches serialize the same array; with no follow-up answers it holds only the
            // primary entry.
            if (answers != null && answers.size() != 0) {
                for (Integer questionId : answers.keySet()) {
                    JSONObject item = new JSONObject();
                    item.put("QuestionSurveyId", questionId);
                    item.put("Answer", answers.get(questionId));
                    item.put("IsPrimary", false);
                    array.put(item);
                }
                results = array.toString();
            } else {
                results = array.toString();
            }
        } catch (Exception e) {}

        // Success finishes the activity; an error only removes the loading overlay, leaving the
        // current question on screen for another try.
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>(this, true) {
            @Override
            public void onSuccess(Call<ApiResponse> call, ApiResponse response) {
                LegacySurveyActivity.this.finish();
            }

            @Override
            public void onError(Call<ApiResponse> call, int statusCode, ApiResponse response) {
                LegacySurveyActivity.this.hideLoading();
            }
        };

        // No request is sent without an access token.
        if (SessionManager.getInstance(repository.context).getAccessToken() != null) {
            JSONObject request = new JSONObject();
            RequestBody body;
            try {
                // The array string is parsed back into a JSONArray so it nests as an array rather
                // than a quoted string, e.g.
                // {"ListSurveyResults":[{"QuestionSurveyId":5,"Answer":"Yes","IsPrimary":true}]}.
                request.put("ListSurveyResults", new JSONArray(results));
                body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ApiResponse> call = service.submitSurveyResults(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }
    }
}
