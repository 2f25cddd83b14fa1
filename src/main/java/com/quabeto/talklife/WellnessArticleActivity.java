/*
 * Pages through wellness categories in a ViewPager, one article page per category, with a circle
 * indicator under it. The list and starting index come from the intent built by
 * WellnessCenterActivity; they are copied into a final list that the pager adapter keeps using.
 * Night mode only overrides text, background and indicator page colours after the defaults are
 * set.
 */
package com.quabeto.talklife;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.WellnessCategory;
import com.google.firebase.perf.metrics.Trace;
import com.viewpagerindicator.CirclePageIndicator;

import app.common.core.adapters.WellnessArticlePagerAdapter;
import app.common.core.base.FragmentHost;
import app.common.core.manager.SessionManager;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

public class WellnessArticleActivity extends FragmentHost {
    public final List<WellnessCategory> categories = new ArrayList<>();
    public RelativeLayout mainLayout;
    public ViewPager contentPager;
    public ImageButton backButton;
    public CirclePageIndicator pageIndicator;
    public TextView articleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("WellnessArticleActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wellness_article);
        mainLayout = findViewById(R.id.ll_main);
        contentPager = findViewById(R.id.vp_content);
        backButton = findViewById(R.id.btnBack);
        pageIndicator = findViewById(R.id.indicator);
        articleText = findViewById(R.id.tv_article);

        // The category extra is required: if it is missing, getSerializableExtra returns null and
        // addAll throws NullPointerException. The cast to the generic list is unchecked.
        categories.addAll((ArrayList<WellnessCategory>) getIntent().getSerializableExtra("WELLNESS_CATEGORY"));
        // Defaults to the first page. An index of -1 from indexOf in the caller reaches
        // setCurrentItem, which clamps it to 0.
        int selectedCategory = getIntent().getIntExtra("SELECTED_CATEGORY_INDEX", 0);

        WellnessArticlePagerAdapter adapter = new WellnessArticlePagerAdapter(getSupportFragmentManager(), categories);
        contentPager.setAdapter(adapter);
        // Bound after setAdapter, because the indicator reads its pages from the pager's adapter.
        pageIndicator.setViewPager(contentPager);
        pageIndicator.setFillColor(Color.parseColor("#59B8BA"));
        pageIndicator.setPageColor(Color.parseColor("#7329314C"));
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setRadius(8);
        // Set after the adapter so the index is checked against the pages it provides.
        contentPager.setCurrentItem(selectedCategory);

        if (SessionManager.getInstance(this).isNightMode()) {
            articleText.setTextColor(Color.parseColor("#FFFFFF"));
            mainLayout.setBackgroundColor(Color.parseColor("#2E3459"));
            pageIndicator.setFillColor(Color.parseColor("#59B8BA"));
            pageIndicator.setPageColor(Color.parseColor("#73FFFFFF"));
        }

        backButton.setOnClickListener(view -> finish());
        trace.stop();
    }

    @Override
    public void onInitViews() {

    }
}
