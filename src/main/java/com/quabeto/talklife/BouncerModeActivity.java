/*
 * Shows a static themed notice screen. After inflating the layout it applies ThemeHelper's content
 * and toolbar backgrounds and text color, picks the dark or light logo, and sets a partly
 * transparent content text color that depends on the theme. The back image only finishes the
 * activity.
 */
package com.quabeto.talklife;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quabeto.talkcampus.R;

import app.common.core.base.BaseActivity;
import app.common.core.theme.ThemeHelper;

public class BouncerModeActivity extends BaseActivity {
    public ImageView backImage;
    public RelativeLayout contentLayout;
    public Toolbar toolbar;
    public ImageView logoImage;
    public TextView titleText;
    public TextView contentText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_bouncer_mode);

        //Init UI
        this.backImage = findViewById(R.id.iv_back);
        this.contentLayout = findViewById(R.id.rl_content);
        this.toolbar = findViewById(R.id.toolbar);
        this.logoImage = findViewById(R.id.iv_logo);
        this.titleText = findViewById(R.id.tv_title);
        this.contentText = findViewById(R.id.tv_content);

        //Set up value
        this.contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
        this.toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        this.logoImage.setImageResource(ThemeHelper.getInstance(this).isDarkTheme() ? R.drawable.ic_bounce_mode_logo_dark : R.drawable.ic_bounce_mode_logo_light);
        this.titleText.setTextColor(ThemeHelper.getInstance(this).getTextColor());
        // Color.parseColor reads these strings as #AARRGGBB, so the first pair is the alpha: white
        // text for the dark theme and a dark blue-grey for the light one, both below full opacity.
        this.contentText.setTextColor(Color.parseColor(ThemeHelper.getInstance(this).isDarkTheme() ? "#D1FFFFFF" : "#A6313F51"));

        //Action
        this.backImage.setOnClickListener(view -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResumeTitle() {

    }
}
