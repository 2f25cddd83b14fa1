/*
 * A search landing screen. onCreate themes the search box, icon and three text lines for dark or
 * light mode, and makes the search field and the back icon act as buttons. Each onResume posts an
 * empty JSON body to fetch search keywords, passing the result to a SearchKeywordsCallback built
 * with this activity. Tapping the field and calling openKeywordSearch both open
 * SearchKeywordActivity; only the latter adds a KEYWORD extra.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quabeto.talkcampus.R;
import com.nex3z.flowlayout.FlowLayout;

import app.shared.core.SearchKeywordsCallback;
import app.common.core.base.BaseActivity;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.SearchKeywordsResponse;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ViewUtils;

import okhttp3.MediaType;

import org.json.JSONObject;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SearchActivity extends BaseActivity {

    public RelativeLayout contentLayout;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchBox = findViewById(R.id.ll_search_box);
        searchField = findViewById(R.id.et_search);
        firstText = findViewById(R.id.tv_text_1);
        secondText = findViewById(R.id.tv_text_2);
        thirdText = findViewById(R.id.tv_text_3);
        keywordLayout = findViewById(R.id.fl_keyword);
        searchIcon = findViewById(R.id.iv_search);
        backButton = findViewById(R.id.iv_back);
        contentLayout = findViewById(R.id.rl_content);
        toolbar = findViewById(R.id.toolbar);

        // Dark and light themes use separate drawables for the box background and for the search
        // icon.
        ViewUtils.applyBackground(this, searchBox, ThemeHelper.getInstance(this).isDarkTheme()
                ? R.drawable.shape_search_edittext_bg_dark
                : R.drawable.shape_search_edittext_bg_light);

        int searchIconRes = ThemeHelper.getInstance(this).isDarkTheme()
                ? R.drawable.ic_search_search_vector_dark
                : R.drawable.ic_search_search_vector_light;
        searchIcon.setImageResource(searchIconRes);

        // Colors are in #AARRGGBB form: alpha 0x73 is 115 of 255, about 45% opacity, so the field
        // text is translucent white on dark and translucent 313F51 on light.
        searchField.setTextColor(ThemeHelper.getInstance(this).isDarkTheme()
                ? Color.parseColor("#73FFFFFF")
                : Color.parseColor("#73313F51"));

        firstText.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        // The second line uses alpha 0xD1 (209 of 255, about 82%) on dark, but on light the same
        // 45% color as the search field.
        secondText.setTextColor(ThemeHelper.getInstance(this).isDarkTheme()
                ? Color.parseColor("#D1FFFFFF")
                : Color.parseColor("#73313F51"));
        thirdText.setTextColor(ThemeHelper.getInstance(this).getTextColor());

        contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());

        // The field does not search here; it only opens the keyword search screen, with no extras.
        searchField.setOnClickListener(view -> startActivity(new Intent(this, SearchKeywordActivity.class)));
        backButton.setOnClickListener(view -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        PostRepository repository = PostRepository.getInstance(this);
        SearchKeywordsCallback callback = new SearchKeywordsCallback(this, this, false);
        // The body is "{}", an empty JSON object, and the request repeats on every resume,
        // including the first one after onCreate.
        RequestBody body = RequestBody.create(new JSONObject().toString(), MediaType.parse("application/json; charset=utf-8"));
        ApiService service = ApiClient.getInstance(repository.context).getService();
        if (body != null) {
            Call<SearchKeywordsResponse> call = service.getSearchKeywords(body);
            repository.addCall(callback, call);
            call.enqueue(callback);
        }
    }

    /**
     * The view argument is not used; only the keyword is passed on under KEYWORD.
     */
    public void openKeywordSearch(String keyword, View view) {
        Intent intent = new Intent(this, SearchKeywordActivity.class);
        intent.putExtra("KEYWORD", keyword);
        startActivity(intent);
    }

    @Override
    public void onSecondaryAction() {

    }

    /**
     * These views are declared here but assigned in onCreate, so they stay null until it runs.
     */
    public LinearLayout searchBox;
    public TextView searchField;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public FlowLayout keywordLayout;
    public ImageView searchIcon;
    public ImageView backButton;
}
