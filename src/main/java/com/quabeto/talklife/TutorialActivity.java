/*
 * Runs a five-step tutorial overlay on a mock of the main screen. The bottom navigation is shown
 * with its items disabled, and each step moves a focus ring and an arrow over a control and
 * changes the title and text. The first step is drawn after layout. Each tap on the next button
 * advances the step counter, and the sixth tap records that the tutorial no longer needs showing
 * and closes the screen. Back navigation is ignored, so finishing the steps is the only way out.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rafakob.drawme.DrawMeLinearLayout;

import app.common.core.base.BaseActivity;
import app.common.core.manager.SessionManager;
import app.common.core.util.ImageFileUtils;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

public class TutorialActivity extends BaseActivity {

    public ImageView leftMenuIcon;
    public ImageView optionIcon;
    public ImageView focusNewPostIcon;
    public BottomNavigationView bottomNavigation;
    public TextView titleView;
    public TextView contentView;
    public DrawMeLinearLayout nextLayout;
    public TextView nextText;
    public DrawMeLinearLayout focusLayout;
    public ImageView arrow1;
    public ImageView arrow2;
    public ImageView arrow4;
    public ImageView arrow5;
    public ImageView arrow6;
    public ImageView arrow7;
    /**
     * Current tutorial step, starting at 1; the next button increments it before the switch, so
     * the first tap shows step 2.
     */
    public int step = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        leftMenuIcon = findViewById(R.id.iv_left_menu);
        optionIcon = findViewById(R.id.iv_option);
        bottomNavigation = findViewById(R.id.bn_navigation);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        nextLayout = findViewById(R.id.ll_next);
        nextText = findViewById(R.id.tv_next);
        arrow1 = findViewById(R.id.iv_arrow_1);
        arrow2 = findViewById(R.id.iv_arrow_2);
        arrow4 = findViewById(R.id.iv_arrow_4);
        arrow5 = findViewById(R.id.iv_arrow_5);
        arrow6 = findViewById(R.id.iv_arrow_6);
        arrow7 = findViewById(R.id.iv_arrow_7);
        focusNewPostIcon = findViewById(R.id.iv_focus_new_post);
        focusLayout = findViewById(R.id.ll_focus);

        // A null tint list keeps the icons' own colours, and disabling every menu item makes the
        // bar display-only.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setTag(false);
        bottomNavigation.setBackgroundResource(R.color.app_navigation_dark_mode);
        for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
            bottomNavigation.getMenu().getItem(i).setEnabled(false);
        }
        // Posted so showFirstStep runs after the first layout pass, when the views have measured
        // sizes and screen positions to centre on.
        focusLayout.post(this::showFirstStep);
        nextLayout.setOnClickListener(v -> {
            step = step + 1;
            switch (step) {
                case 2:
                    arrow2.setVisibility(View.VISIBLE);
                    arrow1.setVisibility(View.GONE);
                    bottomNavigation.setSelectedItemId(R.id.ni_profile);
                    titleView.setText(R.string.tutorial_step2_title);
                    contentView.setText(R.string.tutorial_step2_content);
                    // Child 0 of the navigation view is cast to its menu view, and its fifth item
                    // view (index 4) becomes the target for the ring and arrow.
                    BottomNavigationItemView profileItem = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomNavigation.getChildAt(0)).getChildAt(4);
                    // With leftMargin = centre - arrowWidth + 10dp, the arrow's right edge sits
                    // 10dp to the right of the item's centre.
                    positionFocusAndArrow(profileItem, 0, arrow2, -arrow2.getWidth() + ImageFileUtils.dpToPx(this, 10.0F));
                    break;
                case 3:
                    arrow2.setVisibility(View.GONE);
                    arrow5.setVisibility(View.VISIBLE);
                    arrow4.setVisibility(View.GONE);
                    // The ring is hidden with INVISIBLE rather than GONE, so it keeps its layout
                    // space, and the new-post highlight image is shown instead.
                    focusLayout.setVisibility(View.INVISIBLE);
                    titleView.setText(R.string.tutorial_step3_title);
                    contentView.setText(R.string.tutorial_step3_content);
                    focusNewPostIcon.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    bottomNavigation.setSelectedItemId(R.id.ni_empty);
                    focusNewPostIcon.setVisibility(View.GONE);
                    focusLayout.setVisibility(View.VISIBLE);
                    arrow6.setVisibility(View.VISIBLE);
                    arrow5.setVisibility(View.GONE);
                    titleView.setText(R.string.tutorial_step4_title);
                    contentView.setText(R.string.tutorial_step4_content);
                    positionFocusAndArrow(leftMenuIcon, 0, arrow6, -ImageFileUtils.dpToPx(this, 10.0F));
                    break;
                case 5:
                    arrow7.setVisibility(View.VISIBLE);
                    arrow6.setVisibility(View.GONE);
                    titleView.setText(R.string.tutorial_step5_title);
                    contentView.setText(R.string.tutorial_step5_content);
                    positionFocusAndArrow(optionIcon, 0, arrow7, -arrow7.getWidth() + ImageFileUtils.dpToPx(this, 5.0F));
                    nextText.setText(R.string.tutorial_get_started);
                    break;
                case 6:
                    // The final tap stores IS_NEED_TO_SHOW_TUTORIAL as false in the
                    // TALKLIFE_DEFAULT_SETTING group before closing, so the flag is written only
                    // after every step has been shown.
                    SessionManager.getInstance(this).saveBoolean("IS_NEED_TO_SHOW_TUTORIAL", false, "TALKLIFE_DEFAULT_SETTING");
                    finish();
                    break;
            }
        });
    }

    public final void showFirstStep() {
        focusLayout.setVisibility(View.VISIBLE);
        arrow1.setVisibility(View.VISIBLE);
        titleView.setText(R.string.tutorial_step1_title);
        contentView.setText(R.string.tutorial_step1_content);
        BottomNavigationItemView firstItem = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomNavigation.getChildAt(0)).getChildAt(0);
        positionFocusAndArrow(firstItem, 0, arrow1, -ImageFileUtils.dpToPx(this, 10.0F));
    }

    /**
     * Centres focusLayout on the view and moves the arrow horizontally to the view's centre plus
     * marginLeftArrow; y is an extra vertical offset for the ring. Screen coordinates become
     * margins by subtracting the status bar height. Example: a 60x60 item at screen (300, 1800),
     * an 80x80 ring and a 72px status bar give centre (330, 1830), leftMargin 290 and topMargin
     * 1830 - 40 - 72 = 1718.
     */
    public final void positionFocusAndArrow(View view, int y, View arrow, int marginLeftArrow) {
        int width = view.getWidth();
        int height = view.getHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0] + width / 2;
        int centerY = location[1] + height / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusLayout.getLayoutParams();
        layoutParams.leftMargin = x - focusLayout.getWidth() / 2;
        int top = centerY - focusLayout.getHeight() / 2;
        // The status bar height is looked up by name as a platform dimension; if the resource is
        // absent the id is 0 and no correction is made.
        int statusId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (statusId > 0) {
            top -= getResources().getDimensionPixelSize(statusId);
        }
        layoutParams.topMargin = top + y;
        focusLayout.setLayoutParams(layoutParams);
        focusLayout.invalidate();
        RelativeLayout.LayoutParams layoutParamsArrow = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        layoutParamsArrow.leftMargin = x + marginLeftArrow;
        arrow.setLayoutParams(layoutParamsArrow);
        arrow.invalidate();
    }

    @Override
    public void onBackNavigation() {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }
}
