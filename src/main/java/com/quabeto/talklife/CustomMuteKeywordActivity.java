/*
 * Lets the user see, add and remove muted keywords, each drawn as a chip inside a FlowLayout. On
 * create it themes the views, reads the saved keyword list from SessionManager and builds one chip
 * per entry. Adding trims and lowercases the typed text and posts a JSON body with a Keyword field
 * through addMutedKeyword with an AddKeywordCallback. Each chip's close icon posts the same body
 * through removeMutedKeyword with a RemoveKeywordCallback that also gets the chip view. Both
 * requests are registered with PostRepository before being enqueued, and neither is sent while no
 * user is signed in.
 */
package com.quabeto.talklife;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.quabeto.talkcampus.R;
import com.nex3z.flowlayout.FlowLayout;

import f.e.a.MuteKeywordWatcher;
import f.e.a.AddKeywordCallback;
import f.e.a.RemoveKeywordCallback;
import app.common.core.util.ViewUtils;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.ApiResponse;
import app.common.core.base.BaseActivity;
import app.common.core.theme.ThemeHelper;
import app.common.core.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CustomMuteKeywordActivity extends BaseActivity {

    //Main UI
    public Toolbar toolbar;
    public RelativeLayout contentLayout;
    public ImageView backView;
    public TextView muteTitle, addButton, mutedLabel;
    public AppCompatEditText keywordInput;
    public View divider;
    public FlowLayout keywordLayout;

    /**
     * Starts empty and is replaced in onCreate by the list SessionManager returns; the add limit
     * check reads its size.
     */
    public List<String> mutedKeywords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mute_keyword);

        toolbar = findViewById(R.id.toolbar);
        backView = findViewById(R.id.iv_back);

        contentLayout = findViewById(R.id.rl_content);
        muteTitle = findViewById(R.id.tv_mute);
        keywordInput = findViewById(R.id.et_keyword);
        addButton = findViewById(R.id.tv_add);
        mutedLabel = findViewById(R.id.tv_muted);
        keywordLayout = findViewById(R.id.fl_keyword);
        divider = findViewById(R.id.v_line);
        // The add button starts hidden and nothing in this class shows it again; the
        // MuteKeywordWatcher given this activity is attached to the input at the end of onCreate.
        addButton.setVisibility(View.GONE);

        muteTitle.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        mutedLabel.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        keywordInput.setHintTextColor(Color.parseColor(ThemeHelper.getInstance(this).isDarkTheme()
                ? "#85FFFFFF" : "#85313F51"));
        keywordInput.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        divider.setBackgroundColor(Color.parseColor(ThemeHelper.getInstance(this).isDarkTheme()
                ? "#1FFFFFFF" : "#1F000000"));

        mutedKeywords = SessionManager.getInstance(this).getMutedKeywords();
        // Cleared first so the chips match the loaded list exactly, with none left over from the
        // inflated layout.
        keywordLayout.removeAllViews();
        for (String keyword : mutedKeywords) {
            keywordLayout.addView(createKeywordView(keyword, keywordLayout));
        }

        backView.setOnClickListener(v -> {
            finish();
        });

        addButton.setOnClickListener(v -> {
            String keyword = keywordInput.getText().toString().trim();
            // Blank or whitespace-only input does nothing: no loading, no request, and the
            // keyboard stays up.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            // Lowercased so "Cat" and "cat" are sent as the same keyword.
            keyword = keyword.toLowerCase();
            // Only a list longer than 20 is refused: with 20 saved keywords the size check passes
            // and a 21st is sent, while with 21 the limit error shows.
            if (mutedKeywords.size() > 20) {
                showError(getString(R.string.mute_keyword_add_limit));
            } else {
                showLoading();
                PostRepository repository = PostRepository.getInstance(this);
                AddKeywordCallback callback = new AddKeywordCallback(this, this, true, keyword);
                // With no signed-in user nothing is sent, but execution still reaches the keyboard
                // hide below.
                if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                    JSONObject body = new JSONObject();
                    RequestBody requestBody;
                    try {
                        body.put("Keyword", keyword);
                        requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.hideKeyboard(this);
                        // This return skips the hide at the end of the listener, so the keyboard
                        // is hidden just before it.
                        return;
                    }
                    ApiService service = ApiClient.getInstance(repository.context).getService();
                    if (requestBody != null) {
                        Call<ApiResponse> call = service.addMutedKeyword(requestBody);
                        repository.addCall(callback, call);
                        call.enqueue(callback);
                    }
                }
            }
            // Runs after both the limit error and a queued request, so the keyboard closes either
            // way.
            ViewUtils.hideKeyboard(this);
        });

        keywordInput.addTextChangedListener(new MuteKeywordWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupLayout() {
    }

    /**
     * Inflates one chip against the parent for its layout params without attaching it, leaving the
     * caller to add it. The close icon sends a removal for this chip's keyword and passes both the
     * keyword and the chip view to RemoveKeywordCallback.
     */
    public final View createKeywordView(String keyword, FlowLayout parent) {
        View keywordView = getLayoutInflater().inflate(R.layout.item_mute_keyword, parent, false);
        TextView nameView = keywordView.findViewById(R.id.tv_keyword);
        ImageView closeView = keywordView.findViewById(R.id.iv_close);

        nameView.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        closeView.setImageResource(ThemeHelper.getInstance(this).isDarkTheme()
                ? R.drawable.ic_mute_keyword_close : R.drawable.ic_mute_keyword_close_light);
        nameView.setText(keyword);

        closeView.setOnClickListener(v -> {
            showLoading();
            PostRepository repository = PostRepository.getInstance(this);
            RemoveKeywordCallback callback = new RemoveKeywordCallback(this, this, true, keyword, keywordView);
            if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
                JSONObject body = new JSONObject();
                RequestBody requestBody;
                try {
                    body.put("Keyword", keyword);
                    requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ApiService service = ApiClient.getInstance(repository.context).getService();
                if (requestBody != null) {
                    Call<ApiResponse> call = service.removeMutedKeyword(requestBody);
                    repository.addCall(callback, call);
                    call.enqueue(callback);
                }
            }
        });

        return keywordView;
    }
}
