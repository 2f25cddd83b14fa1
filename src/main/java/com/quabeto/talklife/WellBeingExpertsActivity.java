/*
 * Lists well-being expert categories in a single column and opens WellBeingExpertsDetailActivity
 * for a chosen category, passing its expert as an extra. On creation an empty ExpertsAdapter is
 * attached and a non-cancelable ExpertPopupFragment is shown, whose picks lead to the same detail
 * screen. The adapter's click and back callbacks are then wired, and finally a header plus one
 * section of four items is set as its data.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.adapter.ExpertItem;
import app.common.core.adapter.ExpertsAdapter;
import app.common.core.base.FragmentHost;
import app.common.core.dialog.ExpertPopupFragment;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.SpacingDecoration;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

public class WellBeingExpertsActivity extends FragmentHost {

    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;

    public final void openExpertDetail(ExpertsAdapter.Category category) {
        Intent intent = new Intent(this, WellBeingExpertsDetailActivity.class);
        // Only the category's expert field travels in the intent; the category object itself is
        // not passed.
        intent.putExtra("talklife.extra.well_being.category.detail", category.expert);
        startActivity(intent);
    }

    @Override
    public void onBackNavigation() {

    }

    @Override
    public String getScreenName() {
        return getString(R.string.well_being_expert_screen);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("WellBeingExpertActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellbeing_experts);
        rootLayout = findViewById(R.id.rl_main);
        recyclerView = findViewById(R.id.rv_content);
        // A GridLayoutManager with a span count of 1 lays the items out one per row, vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(WellBeingExpertsActivity.this, 1, RecyclerView.VERTICAL, false);

        recyclerView.addItemDecoration(new SpacingDecoration(1, 0, 0, 0,
                0, (int)getResources().getDimension(R.dimen.well_being_expert_item_detail_category_end)));
        recyclerView.setLayoutManager(gridLayoutManager);

        ExpertsAdapter adapter = new ExpertsAdapter(WellBeingExpertsActivity.this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        rootLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        ExpertPopupFragment fragment = new ExpertPopupFragment();
        fragment.setArguments(new Bundle());
        // The popup cannot be dismissed with the back button or by tapping outside it.
        fragment.setCancelable(false);
        fragment.setListener(
                expertItem -> {
                    if (recyclerView != null) {
                        // The item chosen in the popup is cast to ExpertsAdapter.Category, the
                        // type openExpertDetail takes.
                        openExpertDetail((ExpertsAdapter.Category) expertItem);
                    }
                });
        fragment.show(getSupportFragmentManager(), "WellbeingExpertPopup");

        // The adapter set just above is always an ExpertsAdapter, so these checks pass. Its back
        // callback closes the activity through onBackPressed, and its header listener does
        // nothing.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ExpertsAdapter) {
            ((ExpertsAdapter)recyclerView.getAdapter()).setOnItemClick(this::openExpertDetail);
            ((ExpertsAdapter)recyclerView.getAdapter()).setOnBack(this::onBackPressed);
            ((ExpertsAdapter)recyclerView.getAdapter()).setItemListener(isShowHeader -> {
            });
        }
        //init data for adapter
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ExpertsAdapter) {
            // The list mixes types: one Header with the title and description strings, then one
            // Section holding ExpertItem.Item entries numbered 1 to 4. The adapter receives this
            // list only after all its callbacks are set.
            List<Object> data = new ArrayList<>();
            data.add(new ExpertsAdapter.Header(getString(R.string.well_being_experts_title),
                    getString(R.string.well_being_experts_desc)));
            List<Object> category = new ArrayList<>();
            category.add(new ExpertItem.Item(1));
            category.add(new ExpertItem.Item(2));
            category.add(new ExpertItem.Item(3));
            category.add(new ExpertItem.Item(4));
            data.add(new ExpertsAdapter.Section(category));
            ((ExpertsAdapter) recyclerView.getAdapter()).setData(data);
        }
        trace.stop();
    }

}
