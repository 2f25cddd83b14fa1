/*
 * Hosts the login screens as fragments, starting on the login option screen, and decides where the
 * back button goes. From the option screen back leaves the whole task, first opening onboarding or
 * the main feed when a user is signed in. From a pending sign-in opened in write state it pops two
 * back stack levels at once; otherwise the default back handling runs.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import app.common.core.base.BaseActivity;
import com.app.core.data.auth.manager.AuthManager;
import com.app.core.fragments.LoginOptionFragment;
import com.app.core.fragments.LoginScreens;
import com.app.core.fragments.SignInFragment;
import app.common.core.manager.SessionManager;
import com.quabeto.talkcampus.R;

public class LoginActivity extends BaseActivity {

    public enum LoginProvider {
        NONE,
        FACEBOOK,
        GOOGLE_PLUS
    }

    @Override
    public void setupLayout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        AuthManager.getInstance(this);
        showFragment(LoginScreens.create(LoginScreens.Screen.LOGIN_OPTION),
                false, false);
    }

    @Override
    public void onBackPressed() {
        if (getCurrentFragment() instanceof LoginOptionFragment) {

            if (SessionManager.getInstance(LoginActivity.this).getCurrentUser() != null) {
                if (SessionManager.getInstance(LoginActivity.this).isOnboardingPending()) {
                    // The flag is cleared before onboarding starts, so onboarding opens only once
                    // for each time the flag is set.
                    SessionManager.getInstance(LoginActivity.this).clearOnboardingPending();
                    startActivity(new Intent(LoginActivity.this, OnBoardingActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, MainFeedActivity.class));
                }
            }
            // finishAffinity closes this and every activity below it in the task, so back leaves
            // login without returning to earlier screens.
            ActivityCompat.finishAffinity(LoginActivity.this);
        } else if (getCurrentFragment() instanceof SignInFragment) {

            SignInFragment signInFragment = (SignInFragment) getCurrentFragment();

            boolean backPressedHandled = false;

            if (signInFragment.state == SignInFragment.State.PENDING
                    && signInFragment.args.isFromWriteState()) {

                FragmentManager fragmentManager = signInFragment.activity.getSupportFragmentManager();
                // Targets the entry just below the top one. With 3 entries the index is 1, and the
                // inclusive pop removes entries 1 and 2, leaving entry 0. With fewer than 2
                // entries the index is negative and super.onBackPressed runs instead.
                int entryIndex = fragmentManager.getBackStackEntryCount() - 2;

                if (entryIndex >= 0) {
                    FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(entryIndex);
                    backPressedHandled = true;
                    fragmentManager.popBackStack(backStackEntry.getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

            if (!backPressedHandled) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
