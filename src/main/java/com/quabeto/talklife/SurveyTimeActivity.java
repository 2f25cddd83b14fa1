/*
 * Runs a two-page pager: on the first page the user picks a survey time on a SurveyTimeFragment
 * seek bar, and the second is an info page. Next, start and back step through the pages. Leaving
 * from the last page saves the choice to the stored user and the server, posts the screen-survey
 * event when a user is signed in, and closes. The fragments list is shared by the adapter, the
 * click handlers and saveSurveyTime.
 */
package com.quabeto.talklife;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.FontableTextView;
import com.quabeto.talklife.model.EventBusType;
import com.quabeto.talklife.model.SurveyQuestion;
import com.quabeto.talklife.model.Users;
import com.google.firebase.perf.metrics.Trace;
import com.viewpagerindicator.CirclePageIndicator;

import app.core.main.SurveyTimePageChangeListener;
import app.core.main.adapter.SurveyTimePagerAdapter;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiResponse;
import app.common.core.network.PostRepository;
import app.common.core.base.BaseActivity;
import app.core.main.fragment.SurveyTimeFragment;
import app.core.main.fragment.SurveyTimeInfoFragment;
import app.common.core.manager.SessionManager;
import app.common.core.util.ViewUtils;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SurveyTimeActivity extends BaseActivity {

  public ViewPager pager;
  public ImageButton backButton;
  public CirclePageIndicator indicator;
  public ImageButton nextButton;
  public FontableTextView startText;
  /**
   * Page order matters: saveSurveyTime casts index 0 to SurveyTimeFragment.
   */
  public final List<Fragment> fragments = new ArrayList<>();

  /**
   * The saved id is the seek bar progress plus one, so progress 0 gives 1 and progress 3 gives 4.
   * It is 0 when the fragment has no seek bar. Opt-in is set and the user is saved locally before
   * the server update, whose callbacks ignore the result.
   */
  public final void saveSurveyTime() {
    Users user = SessionManager.getInstance(this).getCurrentUser();
    if (user != null) {
      SurveyTimeFragment fragment = (SurveyTimeFragment) fragments.get(0);
      if (fragment != null) {
        SeekBar seekBar = fragment.seekBar;
        int surveyTimeId = seekBar != null ? seekBar.getProgress() + 1 : 0;
        user.setSurveyTimeId(surveyTimeId);
        user.setSurveyOptIn(true);
        SessionManager.getInstance(this).saveUser(user);
        PostRepository.getInstance(this).updateSurveyTime(surveyTimeId, SurveyQuestion.QuestionType.BASELINE.getValue(), new ApiCallback<ApiResponse>(this, false) {
          @Override
          public void onError(Call<ApiResponse> call, int responseCode, ApiResponse apiResponse) {

          }

          @Override
          public void onSuccess(Call<ApiResponse> call, ApiResponse apiResponse) {

          }
        });
      }
    }
  }

  @Override
  public void onReady() {
    setContentView(R.layout.survey_time_activity);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Trace myTrace = FirebasePerformance.startTrace( "SurveyTimeActivity");
    super.onCreate(savedInstanceState);

    pager = findViewById(R.id.vp_content);
    backButton = findViewById(R.id.ib_back);
    indicator = findViewById(R.id.indicator);
    nextButton = findViewById(R.id.ib_next);
    startText = findViewById(R.id.ftv_start);

    // Touch listeners only tint the buttons and return false, so the click listeners below still
    // fire.
    backButton.setOnTouchListener((v, event) -> {
      ViewUtils.applyTouchColor(v, event, -16663067);
      return false;
    });
    nextButton.setOnTouchListener((v, event) -> {
      ViewUtils.applyTouchColor(v, event, -16663067);
      return false;
    });

    // Next and start behave the same way: advance one page, or on the last page save the time,
    // post the screen-survey event for a signed-in user, and finish.
    nextButton.setOnClickListener(view -> {
      int currentPage = pager.getCurrentItem();
      if (currentPage < fragments.size() - 1) {
        pager.setCurrentItem(currentPage + 1);
      }
      else {
        saveSurveyTime();
        Users user = SessionManager.getInstance(this).getCurrentUser();
        if (user != null) {
          org.greenrobot.eventbus.EventBus.getDefault().post(EventBusType.NOTIFY_SHOW_SCREEN_SURVEY);
        }
        finish();
      }
    });
    startText.setOnClickListener(view -> {
      int currentPage = pager.getCurrentItem();
      if (currentPage < fragments.size() - 1) {
        pager.setCurrentItem(currentPage + 1);
      }
      else {

        saveSurveyTime();
        Users user = SessionManager.getInstance(this).getCurrentUser();
        if (user != null) {
          org.greenrobot.eventbus.EventBus.getDefault().post(EventBusType.NOTIFY_SHOW_SCREEN_SURVEY);
        }
        finish();
      }
    });
    // Steps back one page, or closes the screen when already on the first page.
    backButton.setOnClickListener(view -> {
      int currentPage = pager.getCurrentItem();
      if (currentPage != 0) {
        pager.setCurrentItem(currentPage - 1);
      }
      else {
        finish();
      }
    });
    pager.addOnPageChangeListener(new SurveyTimePageChangeListener(this));
    // Both pages are added before the adapter is built, because the adapter is given this list.
    fragments.add(new SurveyTimeFragment());
    fragments.add(new SurveyTimeInfoFragment());
    SurveyTimePagerAdapter adapter = new SurveyTimePagerAdapter(getSupportFragmentManager(), fragments);
    pager.setAdapter(adapter);

    // Bound after pager.setAdapter, since the indicator needs the pager to have an adapter.
    indicator.setViewPager(pager);
    indicator.setSnap(true);
    indicator.setCurrentItem(0);
    indicator.setPageColor(Color.parseColor("#1A000000"));
    indicator.setFillColor(Color.parseColor("#f1f1f1"));

    myTrace.stop();
  }
}
