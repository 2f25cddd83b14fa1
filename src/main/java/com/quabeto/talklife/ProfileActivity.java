/*
 * Opens a user's profile by hosting a ProfileFragment, which receives the profile id from the
 * launching intent as its "USER_ID" argument; without an id the screen closes. Activity results
 * are forwarded to every non-null fragment in the support fragment manager, so the hosted fragment
 * also sees them.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.base.BaseActivity;
import app.shared.core.fragment.ProfileFragment;
import com.google.firebase.perf.FirebasePerformance;

import java.util.List;

public class ProfileActivity extends BaseActivity {

    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("ProfileActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        defaultLayoutEnabled = false;

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            userId = bundle.getString("talklife.intent.profile_id");
        }

        // With no id no fragment is added; finish() only schedules the close, so the trace is
        // still stopped.
        if (null == userId) {
            timber.log.Timber.tag("ProfileActivity").d("userID is null, can't get profile!");
            this.finish();
        } else {
            Fragment fragment = new ProfileFragment();
            Bundle args = new Bundle();
            args.putString("USER_ID", userId);
            fragment.setArguments(args);

            showFragment(fragment, false, false);
        }

        myTrace.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null entries in the fragment list are skipped; each other fragment receives the same
        // request code, result code and data.
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null)
                    f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onSecondaryAction() {
    }
}
