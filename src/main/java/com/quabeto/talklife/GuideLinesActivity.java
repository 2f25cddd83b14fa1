/*
 * Shows GuidelinesFragment in a bare activity, with onCreate timed by a Firebase Performance
 * trace. Back simply finishes the activity.
 */
package com.quabeto.talklife;

import android.os.Bundle;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.base.BaseActivity;
import app.common.core.fragment.GuidelinesFragment;
import com.google.firebase.perf.FirebasePerformance;

public class GuideLinesActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Trace trace = FirebasePerformance.startTrace("GuideLinesActivity");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guidelines);
        showFragment(new GuidelinesFragment(), false,false);

        trace.stop();

    }

    @Override
    public void onHostUpdate()
    {

    }

    @Override
    public void onBackPressed()
    {
        // Back finishes the activity directly instead of using the base class behaviour.
        finish();
    }
}
