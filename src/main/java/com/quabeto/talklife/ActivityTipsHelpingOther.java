/*
 * Shows one of three tip screens chosen by the int extra "tips_type". Type 0 only sets the
 * listening title, while types 1 and 2 set a title and fill the description plus four
 * header/content pairs through setTipTexts. The fifth pair is hidden in both of those cases
 * because they pass 0 for it. Pressing the understand view returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.quabeto.talklife;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.quabeto.talkcampus.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.common.core.base.FragmentHost;

public class ActivityTipsHelpingOther extends FragmentHost {

    public TextView titleText;
    public TextView descriptionText;
    public TextView header1Text;
    public TextView content1Text;
    public TextView header2Text;
    public TextView content2Text;
    public TextView header3Text;
    public TextView content3Text;
    public TextView header4Text;
    public TextView content4Text;
    public TextView header5Text;
    public TextView content5Text;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Trace trace = FirebasePerformance.startTrace("ActivityTipsHelpingOther");
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_tiphelping_other);

        // init UI
        this.descriptionText = this.findViewById(R.id.tvDes);
        this.header1Text = this.findViewById(R.id.tvHeader1);
        this.content1Text = this.findViewById(R.id.tvContent1);
        this.header2Text = this.findViewById(R.id.tvHeader2);
        this.content2Text = this.findViewById(R.id.tvContent2);
        this.header3Text = this.findViewById(R.id.tvHeader3);
        this.content3Text = this.findViewById(R.id.tvContent3);
        this.header4Text = this.findViewById(R.id.tvHeader4);
        this.content4Text = this.findViewById(R.id.tvContent4);
        this.header5Text = this.findViewById(R.id.tvHeader5);
        this.content5Text = this.findViewById(R.id.tvContent5);
        // This view is only a click target, so it is kept in a local variable rather than a field.
        final View understandButton = this.findViewById(R.id.tvUnderstand);

        understandButton.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        // The title is looked up after the other views and null-checked below; if the layout lacks
        // it, nothing is set from the extras at all.
        this.titleText = findViewById(R.id.tvTitle);

        // set data for screen
        final Bundle extras = getIntent().getExtras();
        if (extras != null && this.titleText != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing tips_type shows the
            // listening tips title; any value other than 0, 1 or 2 leaves the title and texts as
            // the layout defines them.
            final int type = extras.getInt("tips_type");

            switch (type) {
                // Case 0 sets only the title, so the description, headers and contents keep
                // whatever text the layout holds.
                case 0:
                    this.titleText.setText(getString(R.string.listening_tips));
                    break;

                case 1:
                    this.titleText.setText(getString(R.string.keeping_safe));
                    // The arguments run description, then title and content for tips one to four,
                    // then 0, 0 for the fifth pair, which setTipTexts treats as a request to hide
                    // it.
                    this.setTipTexts(
                            R.string.tip_help_keep_safe_des,
                            R.string.mindful, R.string.tip_help_mindful,
                            R.string.secure, R.string.tip_help_secure,
                            R.string.be_open, R.string.tip_help_be_open,
                            R.string.take_action, R.string.tip_help_take_action,
                            0, 0
                    );
                    break;

                case 2:
                    this.titleText.setText(getString(R.string.look_after_yourself));
                    this.setTipTexts(
                            R.string.tip_help_look_after_yourself_des,
                            R.string.take_time_out, R.string.tip_help_take_time_out,
                            R.string.checkin_withyourfeelings, R.string.tip_help_checkin_withyourfeelings,
                            R.string.find_peopletotalkto, R.string.tip_help_find_peopletotalkto,
                            R.string.seek_helpwhenneeded, R.string.tip_help_seek_helpwhenneeded,
                            0, 0
                    );
                    break;
            }
        }
        trace.stop();
    }

    /**
     * Sets the description and four header/content pairs unconditionally, so those ids must be
     * valid string resources, since getString throws for an unknown id. The fifth pair is
     * optional: a non-positive id hides that view instead of setting its text.
     */
    public final void setTipTexts(@StringRes final int tips_des_id, @StringRes final int first_title,
                                  @StringRes final int first_content, @StringRes final int second_title,
                                  @StringRes final int second_content, @StringRes final int third_title,
                                  @StringRes final int third_content, @StringRes final int fourth_title,
                                  @StringRes final int fourth_content, @StringRes final int fifth_title,
                                  @StringRes final int fifth_content) {
        this.descriptionText.setText(this.getString(tips_des_id));
        this.header1Text.setText(this.getString(first_title));
        this.content1Text.setText(this.getString(first_content));
        this.header2Text.setText(this.getString(second_title));
        this.content2Text.setText(this.getString(second_content));
        this.header3Text.setText(this.getString(third_title));
        this.content3Text.setText(this.getString(third_content));
        this.header4Text.setText(this.getString(fourth_title));
        this.content4Text.setText(this.getString(fourth_content));

        // The two fifth views are checked separately, so passing a title but 0 for the content
        // shows a header with no body.
        if (fifth_title <= 0) {
            this.header5Text.setVisibility(View.GONE);
        } else {
            this.header5Text.setText(this.getString(fifth_title));
        }

        if (fifth_content <= 0) {
            this.content5Text.setVisibility(View.GONE);
        } else {
            this.content5Text.setText(this.getString(fifth_content));
        }
    }

    @Override
    public void onResumeTitle() {

    }
}
