/*
 * Presents three helping tips as tappable text views. Tapping one opens ActivityTipsHelpingOther
 * for that tip type, and when that screen returns RESULT_OK the tapped tip is marked with a tick
 * and saved. Selection state lives in a TipsHelp object cached per user through SessionManager:
 * onCreate loads it and re-marks tips already done, and saveTips sets the matching flag and writes
 * it back. selectedTipId carries the tapped view id from onClick to onActivityResult.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.TipsHelp;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import app.common.core.util.ViewUtils;
import com.google.firebase.perf.FirebasePerformance;

public class TipsHelpingIntroActivity extends BaseActivity implements View.OnClickListener {

    public TextView listeningView;
    public TextView empathisingView;
    public TextView caringView;
    /**
     * Id of the last tapped view, 0 until the first tap; it is read when the result for request
     * 1029 arrives.
     */
    public int selectedTipId = 0;
    /**
     * Stays null when no user is signed in, in which case saveTips stores nothing.
     */
    public TipsHelp tipsHelp;

    @Override
    public void onBackNavigation() {
        //DO nothing
    }

    /**
     * Styles a tip as done: green text, white oval background, left-aligned text with a tick on
     * the right, and a Boolean true tag on the view.
     */
    public void markTipSelected(TextView selectedTextView) {
        selectedTextView.setTextColor(ViewUtils.getColor(this, R.color.tip_green_text));
        selectedTextView.setBackgroundResource(R.drawable.shape_oval_white_a);
        selectedTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        selectedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick, 0);
        selectedTextView.setTag(true);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.tips_for_help_screen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 1029 is the request code passed to startActivityForResult in onClick, so only
            // results from the tips screen are handled here.
            if (requestCode == 1029) {
                if (selectedTipId == R.id.tvListening) {
                    markTipSelected(listeningView);
                } else if (selectedTipId == R.id.tvEmpathising) {
                    markTipSelected(empathisingView);
                } else if (selectedTipId == R.id.tvCaring) {
                    markTipSelected(caringView);
                }
                saveTips(selectedTipId);
            }
        }
    }

    private void saveTips(int selectedTipId) {
        Users user = SessionManager.getInstance(this).getCurrentUser();
        if (user != null && tipsHelp != null) {
            // The empathising tip is stored in the keep-safe flag and caring in the look-after
            // flag; onCreate reads them back with the same pairing.
            if (selectedTipId == R.id.tvListening) {
                tipsHelp.setListeningSelected(true);
            } else if (selectedTipId == R.id.tvEmpathising) {
                tipsHelp.setKeepSafeSelected(true);
            } else if (selectedTipId == R.id.tvCaring) {
                tipsHelp.setLookAfterSelected(true);
            }
            SessionManager.getInstance(this).putTipsHelp(user.getId(), tipsHelp);
        }
    }

    @Override
    public void onClick(View view) {
        // The close button also overwrites selectedTipId, but it finishes without starting the
        // tips screen, so no result follows.
        selectedTipId = view.getId();
        int tabTypeSelected = -1;
        if (view.getId() == R.id.tvListening) {
            tabTypeSelected = 0;
        } else if (view.getId() == R.id.tvEmpathising) {
            tabTypeSelected = 1;
        } else if (view.getId() == R.id.tvCaring) {
            tabTypeSelected = 2;
        } else if (view.getId() == R.id.iv_close_right_menu) {
            finish();
        }

        if (view.getId() != R.id.iv_close_right_menu) {
            Intent intent = new Intent(this, ActivityTipsHelpingOther.class);
            // tips_type is 0, 1 or 2 for listening, empathising or caring, and -1 only for a view
            // id that matches none of them.
            intent.putExtra("tips_type", tabTypeSelected);
            startActivityForResult(intent, 1029);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("TipsHelpingIntroActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiphelpother_intro);
        listeningView = findViewById(R.id.tvListening);
        empathisingView = findViewById(R.id.tvEmpathising);
        caringView = findViewById(R.id.tvCaring);
        listeningView.setOnClickListener(this);
        empathisingView.setOnClickListener(this);
        caringView.setOnClickListener(this);
        findViewById(R.id.iv_close_right_menu).setOnClickListener(this);

        Users user = SessionManager.getInstance(this).getCurrentUser();
        if (user != null) {
            //find cache of tips
            tipsHelp = SessionManager.getInstance(this).getTipsHelp(SessionManager.getInstance(this).getCurrentUser().getId());
            // A user without a cached TipsHelp gets a fresh one, so a later save has an object to
            // update.
            if (tipsHelp != null) {
                if (tipsHelp.isListeningSelected()) {
                    markTipSelected(listeningView);
                }
                if (tipsHelp.isKeepSafeSelected()) {
                    markTipSelected(empathisingView);
                }
                if (tipsHelp.isLookAfterSelected()) {
                    markTipSelected(caringView);
                }
            } else {
                tipsHelp = new TipsHelp();
            }
        }
        trace.stop();
    }
}
