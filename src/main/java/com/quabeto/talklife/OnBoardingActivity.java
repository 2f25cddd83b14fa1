/*
 * Shows a six-page onboarding pager with a page indicator, a Next button and a Skip link. The
 * three static arrays list six images, titles and contents, and the number of pages comes from the
 * titles array. Leaving by Skip, by back, or by Next on the last page calls
 * navigateAfterOnboarding and then finishes.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.core.OnboardingPageListener;
import com.app.core.adapters.OnboardingPagerAdapter;
import app.common.core.base.BaseActivity;
import com.app.core.fragments.OnboardingPageFragment;
import app.common.core.manager.SessionManager;
import com.quabeto.talkcampus.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.rafakob.drawme.DrawMeLinearLayout;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class OnBoardingActivity extends BaseActivity {

    public CircleIndicator circleIndicator;
    public ViewPager viewPager;
    public OnboardingPagerAdapter pagerAdapter;
    public TextView skipView;
    public boolean showWelcome;

    public static int[] onboardingImages = {
            R.drawable.bg_new_onboarding_1,
            R.drawable.bg_new_onboarding_2,
            R.drawable.bg_new_onboarding_3,
            R.drawable.bg_new_onboarding_4,
            R.drawable.bg_new_onboarding_5,
            R.drawable.bg_new_onboarding_6
    };

    public static final int[] onboardingTitles = {
            R.string.onboarding_title_1,
            R.string.onboarding_title_2,
            R.string.onboarding_title_3,
            R.string.onboarding_title_4,
            R.string.onboarding_title_5,
            R.string.onboarding_title_6
    };

    public static int[] onboardingContents = {
            R.string.onboarding_content_1,
            R.string.onboarding_content_2,
            R.string.onboarding_content_3,
            R.string.onboarding_content_4,
            R.string.onboarding_content_5,
            R.string.onboarding_content_6
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace myTrace = FirebasePerformance.startTrace("IntroductionActivity");

        // Passing null instead of the saved state means no earlier fragments are restored, so the
        // pager always gets the fresh pages built below.
        super.onCreate(null);
        setContentView(R.layout.activity_onboarding);
        viewPager = findViewById(R.id.pager);
        circleIndicator = findViewById(R.id.indicator);

        DrawMeLinearLayout btnNext = findViewById(R.id.dl_next);
        skipView = findViewById(R.id.tv_skip);

        ArrayList<Fragment> fragments = new ArrayList<>();
        // The page count follows onboardingTitles, which has six entries. Each fragment gets its
        // position as the "INDEX" argument.
        for (int i = 0; i < onboardingTitles.length; i++) {
            Fragment fragment = new OnboardingPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(viewPager);
        // Keeps up to four pages on each side of the current one alive. With six pages, all of
        // them stay loaded from a middle page such as index 2.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new OnboardingPageListener(this));

        skipView.setOnClickListener(v -> {
            // Skip and back set showWelcome, so the feed is asked to show its welcome. Finishing
            // through Next on the last page leaves it false.
            showWelcome = true;
            navigateAfterOnboarding();
            finish();
        });

        btnNext.setOnClickListener(click -> {

            // On the last page, index 5 of 6, Next leaves onboarding. On any earlier page it
            // scrolls one page forward with animation.
            if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                navigateAfterOnboarding();
                finish();
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });
    myTrace.stop();

    }

    public final void navigateAfterOnboarding() {
        // With an auth token the main feed opens with the welcome flag and without the write-post
        // screen. Without a token, login opens only if a current user exists. With neither,
        // nothing starts and the caller's finish just closes onboarding.
        if (SessionManager.getInstance(this).getAuthToken() == null) {
            if (SessionManager.getInstance(OnBoardingActivity.this).getCurrentUser() != null) {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            Intent intent = new Intent(OnBoardingActivity.this, MainFeedActivity.class);
            intent.putExtra("IS_SHOW_WELCOME", showWelcome);
            intent.putExtra("IS_OPEN_WRITE_POST", false);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        showWelcome = true;
        navigateAfterOnboarding();
        finish();
    }

    @Override
    public void setupLayout() {

    }
}
