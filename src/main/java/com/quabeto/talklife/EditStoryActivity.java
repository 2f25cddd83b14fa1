/*
 * Edits the content of a Story passed in the STORY extra. The story's name and content fill the
 * views and theme colors are applied; without a story the screen finishes. Save posts a JSON body
 * with StoryId and Content through editStory, registers the call with PostRepository and hands the
 * result to a SaveStoryCallback that also receives the new content. Back and cancel both just
 * close.
 */
package com.quabeto.talklife;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Story;

import f.e.a.SaveStoryCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.ApiResponse;
import app.common.core.base.BaseActivity;
import app.common.core.theme.ThemeHelper;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class EditStoryActivity extends BaseActivity {

    public Toolbar toolbar;
    public RelativeLayout contentLayout;
    public ImageView backButton;
    public TextView nameView, cancelView, saveView;
    public EditText contentEdit;
    public View divider;

    public Story story;

    @Override
    public void setupLayout() {

    }

    @Override
    public String getScreenTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_story);

        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.iv_back);

        contentLayout = findViewById(R.id.rl_content);
        nameView = findViewById(R.id.tv_name);
        contentEdit = findViewById(R.id.tv_content);
        divider = findViewById(R.id.v_line);
        cancelView = findViewById(R.id.tv_cancel);
        saveView = findViewById(R.id.tv_save);

        // The extra must carry a serializable Story; any other type fails this cast with a
        // ClassCastException.
        story = (Story) getIntent().getSerializableExtra("STORY");
        if (story == null) {
            // finish() does not end onCreate, so the listeners below are still attached when there
            // is no story.
            finish();
        } else {
            nameView.setText(story.getStoryName());
            contentEdit.setText(story.getStoryContent());
            // Cleared only when a story is present, just before this screen sets its own toolbar,
            // background, text and divider colors.
            applyDefaultTheme = false;

            toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
            contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
            nameView.setTextColor(ThemeHelper.getInstance(this).getSecondaryTextColor());
            contentEdit.setTextColor(ThemeHelper.getInstance(this).getTextColor());
            divider.setBackgroundColor(Color.parseColor(ThemeHelper.getInstance(this).isDarkTheme()
                    ? "#1FFFFFFF" : "#1F000000"));
            cancelView.setTextColor(ThemeHelper.getInstance(this).getSecondaryTextColor());
        }

        // Back icon and Cancel both close without saving.
        backButton.setOnClickListener((View view) -> finish());

        cancelView.setOnClickListener((View view) -> finish());

        saveView.setOnClickListener((View view) -> {
            showLoading();
            // Sent untrimmed and without an emptiness check, so blank content is still posted.
            String content = contentEdit.getText().toString();
            PostRepository repository = PostRepository.getInstance(this);
            // The id comes from the story read in onCreate; the save path assumes that story was
            // present.
            String storyId = story.getId();
            SaveStoryCallback callback = new SaveStoryCallback(this, this, true, content);
            JSONObject body = new JSONObject();
            RequestBody requestBody;
            try {
                body.put("StoryId", storyId);
                body.put("Content", content);
                requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (requestBody != null) {
                Call<ApiResponse> call = service.editStory(requestBody);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        });
    }
}
