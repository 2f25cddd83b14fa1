/*
 * Shows one well-being expert passed in the intent as a serialized Expert: text fields, an avatar
 * loaded with Glide, and, when a YouTube URL is present, an embedded player in place of the static
 * image. onCreate wires everything once; the player is created there, observes the activity
 * lifecycle and is released in onDestroy. Full-screen state lives in the player: the zoom icon
 * toggles it and onBackPressed exits it before finishing. Page views and taps on the book
 * container are logged to Analytics with the expert id, and the book container opens the expert's
 * link in BlogWebViewActivity.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.components.LockableScrollView;
import com.google.firebase.perf.metrics.Trace;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.common.core.ButtonTouchListener;
import app.common.core.ExpertFullScreenListener;
import app.common.core.ExpertVideoReadyListener;
import app.common.core.adapters.WellBeingExpertsAdapter;
import app.common.core.base.FragmentHost;
import app.common.core.helpers.Analytics;
import app.common.core.theme.ThemeHelper;
import app.common.core.utils.FullScreenLayoutHelper;
import app.common.core.util.ImageFileUtils;
import app.common.core.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.perf.FirebasePerformance;

public class WellBeingExpertsDetailActivity extends FragmentHost {
    public ViewGroup rootLayout;
    public LockableScrollView scrollView;
    public ViewGroup mainContent;
    public View spaceView;
    public RelativeLayout youtubeContainer;
    public LinearLayout youtubeLayout;
    public RoundedImageView image;
    public FullScreenLayoutHelper layoutHelper;
    public YouTubePlayerView youtubePlayerView;
    public ImageView zoomIcon;
    public View userInfoView;
    public ImageView playIcon;
    public ProgressBar loadingBar;
    public LinearLayout contentLayout;
    public ViewGroup bookContainer;
    public TextView titleText;
    public TextView contentText;
    public TextView userText;
    public TextView subtitleUserText;
    public TextView linkNameText;
    public ImageView avatar;
    public ImageButton backButton;
    /**
     * Stays null when the intent has no expert extra; every use below checks for null first.
     */
    public WellBeingExpertsAdapter.Expert expert;
    /**
     * Only read in this class, in onCreate, to pick the full-screen view state; it is never
     * assigned here.
     */
    public boolean fullScreen;

    @Override
    public String getScreenName() {
        return getString(R.string.well_being_expert_screen_detail);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // Stopped on the last line of onCreate, so it times view lookup, theming and player setup
        // together.
        Trace trace = FirebasePerformance.startTrace("WellBeingExpertDetailActivity");
        super.onCreate(savedInstance);
        // Read before setContentView. expert stays null when the intent lacks the extra.
        if (getIntent() != null && getIntent().hasExtra("talklife.extra.well_being.category.detail")) {
            expert = (WellBeingExpertsAdapter.Expert) getIntent().getSerializableExtra("talklife.extra.well_being.category.detail");
        }
        setContentView(R.layout.activity_wellbeing_experts_detail);

        backButton = findViewById(R.id.ib_back);
        titleText = findViewById(R.id.tv_title);

        contentText = findViewById(R.id.tv_content);
        userText = findViewById(R.id.tv_user);
        subtitleUserText = findViewById(R.id.tv_subtitle_user);
        linkNameText = findViewById(R.id.tv_link_name);
        avatar = findViewById(R.id.ci_avatar);
        rootLayout = findViewById(R.id.rl_main);

        bookContainer = findViewById(R.id.rl_book_container);
        mainContent = findViewById(R.id.cl_main_content);
        youtubeContainer = findViewById(R.id.rl_youtube);
        youtubeLayout = findViewById(R.id.ll_youtube);
        image = findViewById(R.id.iv_image);
        playIcon = findViewById(R.id.iv_play);
        loadingBar = findViewById(R.id.pb_loading);
        zoomIcon = findViewById(R.id.iv_zoom);
        userInfoView = findViewById(R.id.ll_user_infos);
        scrollView = findViewById(R.id.sv_main);

        contentLayout = findViewById(R.id.ll_content);
        spaceView = findViewById(R.id.space);

        // Theme colours are applied before the expert data, so they take effect even when expert
        // is null and the texts stay empty.
        titleText.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        contentText.setTextColor(ThemeHelper.getInstance(this).getSecondaryTextColor());
        mainContent.setBackgroundResource(ThemeHelper.getInstance(this).isDarkTheme() ? R.drawable.shape_well_being_detail_category_full_bg_dark : R.drawable.shape_well_being_detail_category_full_bg_light);
        rootLayout.setBackgroundColor(Color.parseColor(ThemeHelper.getInstance(this).isDarkTheme() ? "#1D1D1D" : "#FFFFFF"));

        if (expert != null) {
            userText.setText(expert.userName);
            contentText.setText(expert.content);
            titleText.setText(expert.title);
            subtitleUserText.setText(expert.userSubtitle);
            linkNameText.setText(expert.linkName);
            Glide.with(this.getApplicationContext())
                    .load(expert.avatarUrl).dontAnimate()
                    .placeholder(R.color.profile_avatar_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(avatar);

            Bundle bundle = new Bundle();
            // The numeric id is turned into a string for the analytics bundle; the book-click
            // event below uses the same key.
            bundle.putString("expertId", String.valueOf(expert.id));
            Analytics.getInstance(WellBeingExpertsDetailActivity.this).logEvent(getString(R.string.event_page_views_for_each_expert), bundle);

            String youtubeUrl = expert.youtubeUrl;
            // A null or empty URL skips this block, leaving the video container and image at their
            // layout defaults.
            if (!TextUtils.isEmpty(youtubeUrl)) {
                youtubeContainer.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);

                // Extracted once and handed to ExpertVideoReadyListener when the player is
                // initialized.
                String videoId = ImageFileUtils.getYoutubeVideoId(youtubeUrl);
                playIcon.setVisibility(View.GONE);
                layoutHelper = new FullScreenLayoutHelper(this, userInfoView, titleText, contentText, bookContainer, spaceView);
                // Guards against building a second player when one is already assigned.
                if (youtubePlayerView == null) {
                    // Inflated with the application context and no parent; it is attached to
                    // youtubeLayout further down.
                    youtubePlayerView = (YouTubePlayerView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_youtube_item, null, false);
                    // As a lifecycle observer the player follows the activity's lifecycle events.
                    getLifecycle().addObserver(youtubePlayerView);

                    // Automatic initialization has to be turned off before calling initialize by
                    // hand, so the player is set up with ExpertVideoReadyListener instead.
                    youtubePlayerView.setEnableAutomaticInitialization(false);
                    youtubePlayerView.initialize(new ExpertVideoReadyListener(this, videoId), false);

                    // register the full-screen listener with the player's full-screen helper
                    youtubePlayerView.addFullScreenListener(new ExpertFullScreenListener(this));
                }

                // A view can have only one parent, so it is detached from any earlier one; addView
                // would otherwise throw IllegalStateException.
                if (youtubePlayerView.getParent() != null) {
                    ((ViewGroup) youtubePlayerView.getParent()).removeView(youtubePlayerView);
                }
                youtubeLayout.removeAllViews();
                youtubeLayout.addView(youtubePlayerView);
                youtubeLayout.setVisibility(View.VISIBLE);

                // When set, the image and loading bar are hidden and the zoom icon shown.
                if (fullScreen) {

                    image.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    zoomIcon.setVisibility(View.VISIBLE);
                }

                zoomIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap leaves full screen when the player is in it, and enters it
                        // otherwise.
                        youtubePlayerView.toggleFullScreen();
                    }
                });
            }
        }

        // Does nothing when expert is null. Otherwise it logs the book event and opens
        // expert.link in BlogWebViewActivity.
        bookContainer.setOnClickListener(new ViewUtils.DebouncedClickListener(v -> {
            if (expert != null) {
                Bundle bundle = new Bundle();
                bundle.putString("expertId", String.valueOf(expert.id));
                Analytics.getInstance(WellBeingExpertsDetailActivity.this).logEvent(getString(R.string.event_book_button_clicks_for_each_expert), bundle);
                Intent intent = new Intent(WellBeingExpertsDetailActivity.this, BlogWebViewActivity.class);
                intent.putExtra("talklife.intent.blog.link", expert.link);
                startActivity(intent);
            }
        }));

        backButton.setOnTouchListener(ButtonTouchListener.INSTANCE);
        // Goes through onBackPressed so this button also leaves full screen first instead of
        // always finishing.
        backButton.setOnClickListener(new ViewUtils.DebouncedClickListener(v -> onBackPressed()));
        trace.stop();
    }

    @Override
    public void onInitViews() {
    }

    @Override
    public void onBackPressed() {
        // While the player is in full screen, back leaves it and the screen stays open. Only a
        // second back finishes the activity.
        if (youtubePlayerView != null && youtubePlayerView.isFullScreen()) {
            youtubePlayerView.exitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The player exists only if onCreate built it for a YouTube URL; it is released before
        // super.onDestroy runs.
        if (youtubePlayerView != null) {
            youtubePlayerView.release();
        }
        super.onDestroy();
    }

}
