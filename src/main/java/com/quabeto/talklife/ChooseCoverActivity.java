/*
 * Lets the user pick a cover image and returns its URL to the calling activity. loadCovers clears
 * the shared covers list, which the adapter was built with, and asks PostRepository for covers
 * through a CoverCallback. The adapter's selection listener either finishes with RESULT_OK and the
 * cover URL, or offers a retry popup that calls loadCovers again. Cancel finishes without setting
 * a result.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.Cover;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import f.e.a.CoverCallback;
import f.e.a.p9.CoverAdapter;
import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;
import f.e.a.u9.PopupManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseCoverActivity extends BaseActivity {
    public FontableTextView titleView, cancelView;
    public RecyclerView coverList;
    public CoverAdapter coverAdapter;
    /**
     * The same list instance is given to CoverAdapter, so it must be changed in place and never
     * reassigned.
     */
    public final List<Cover> covers = new ArrayList<>();
    public void loadCovers() {
        // Emptied and redrawn before the request so no old covers stay on screen during a reload
        // or retry.
        covers.clear();
        coverAdapter.notifyDataSetChanged();
        showLoading();
        PostRepository.getInstance(this).getCovers(new CoverCallback(this, this, true));
    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace tracer = FirebasePerformance.startTrace("ChooseCoverActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cover);
        titleView = findViewById(R.id.ftv_title);
        coverList = findViewById(R.id.rv_cover);
        cancelView = findViewById(R.id.ftv_cancel);
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        coverAdapter = new CoverAdapter(covers, this);
        coverList.setLayoutManager(linearLayoutManager);
        coverList.setAdapter(coverAdapter);
        loadCovers();
        cancelView.setOnClickListener(v->finish());
        // An unconfirmed selection does not close the screen; it offers a retry that reloads the
        // whole list.
        coverAdapter.onCoverSelectedListener = (confirmed, cover)->{
            if (confirmed) {
                Intent intent = new Intent();
                intent.putExtra("talklife.intent.tl.cover.url", cover.getImageUrl());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                PopupManager.getInstance().showRetryPopup(this, (dialog) -> {
                    loadCovers();
                });
            }
        };
        tracer.stop();
    }
}
