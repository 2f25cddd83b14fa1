/*
 * A password-strength meter built from an inflated layout of a coloured status bar, a grey base
 * bar and a label. updatePasswordStrength scores the text, then sets the label, the colours and
 * the bar weights, so the coloured share of the line grows with the score. setBaseLineColor sets a
 * custom colour that replaces the default translucent white in the "Too short" state. Each
 * constructor calls initViews first, because every other method dereferences the three view
 * fields.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabeto.talkcampus.R;

import app.common.core.util.ViewUtils;

import java.util.regex.Pattern;

public class PasswordStatusLine extends LinearLayout {
    public View statusLineView;
    public View baseLineView;
    public TextView statusText;
    /**
     * -1 means no custom colour. Opaque white is also -1 as an ARGB int, so passing it reads as
     * unset.
     */
    public int baseLineColor = -1;

    public PasswordStatusLine(Context context) {
        super(context);
        this.initViews(context);
    }

    public PasswordStatusLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public PasswordStatusLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout makes the layout's views its children, which is why the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.layout_password_status_line, this, true);
        statusLineView = findViewById(R.id.v_status_pass_line);
        baseLineView = findViewById(R.id.v_base_pass_line);
        statusText = findViewById(R.id.tv_pass_status);
    }

    public void setBaseLineColor(int color){
        this.baseLineColor = color;
        this.baseLineView.setBackgroundColor(color);
    }

    /**
     * The cast needs the view to be a direct child of a LinearLayout. A width of 0 lets weight
     * alone divide the row: weights 1 and 3 give the status bar a quarter of it.
     */
    public final void setViewWeight(View view, float weight) {
        LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.weight = weight;
        view.setLayoutParams(params);
    }

    /**
     * The password must not be null. Empty input scores -1 and shows the blank state; under 8
     * characters scores 0; otherwise the score is 1 plus one for each rule met (mixed case, a
     * digit, a listed symbol). For example, "Abcdefg1" scores 3 and shows "Good".
     */
    public void updatePasswordStrength(String password) {
        int passwordStrength;
        if (password.length() == 0) {
            passwordStrength = -1;
        } else if (password.length() < 8) {
            passwordStrength = 0;
        } else {
            passwordStrength = 1;
            if (Pattern.compile("^(?=.*[a-z])(?=.*[A-Z]).*$").matcher(password).matches()) {
                passwordStrength++;
            }
            if (Pattern.compile("^(?=.*[0-9]).*$").matcher(password).matches()) {
                passwordStrength++;
            }
            // Both lookaheads must hold, so the character also has to be non-word. An underscore
            // alone earns nothing: "abcdefgh_" stays at 1, while "abcdefgh!" reaches 2.
            if (Pattern.compile("^(?=.*[~=\\]+!/\\[@#$%^&*_`|\\\\(){}:;\"'<>,.?-])(?=.*\\W).*$").matcher(password).matches()) {
                passwordStrength++;
            }
        }
        // Status-to-base weights per score: 0 gives 0:1, 1 gives 1:3, 2 gives 1:1, 3 gives 3:1,
        // and 4 gives 1:0, which fills the line.
        if (passwordStrength == 0) {
            this.statusText.setText("Too short");
            this.statusText.setTextColor(this.baseLineColor == -1 ? Color.parseColor("#80FFFFFF") : baseLineColor);
            this.statusLineView.setBackgroundColor(this.baseLineColor == -1 ? Color.parseColor("#6BFFFFFF") : baseLineColor);
            setViewWeight(this.statusLineView, 0.0f);
            setViewWeight(this.baseLineView, 1.0f);
        } else if (passwordStrength == 1) {
            this.statusText.setText("Weak");
            this.statusText.setTextColor(Color.parseColor("#E05151"));
            this.statusLineView.setBackgroundColor(Color.parseColor("#E05151"));
            setViewWeight(this.statusLineView, 1.0f);
            setViewWeight(this.baseLineView, 3.0f);
        } else if (passwordStrength == 2) {
            this.statusText.setText("Fair");
            this.statusText.setTextColor(Color.parseColor("#E3A063"));
            this.statusLineView.setBackgroundColor(Color.parseColor("#E3A063"));
            setViewWeight(this.statusLineView, 1.0f);
            setViewWeight(this.baseLineView, 1.0f);
        } else if (passwordStrength == 3) {
            this.statusText.setText("Good");
            // Only the "Good" state takes its colour from an app colour resource rather than a
            // literal hex value.
            this.statusText.setTextColor(ViewUtils.getColor(getContext(), R.color.app_tint_color));
            this.statusLineView.setBackgroundColor(ViewUtils.getColor(getContext(), R.color.app_tint_color));
            setViewWeight(this.statusLineView, 3.0f);
            setViewWeight(this.baseLineView, 1.0f);
        } else if (passwordStrength == 4) {
            this.statusText.setText("Strong");
            this.statusText.setTextColor(Color.parseColor("#91E2B7"));
            this.statusLineView.setBackgroundColor(Color.parseColor("#91E2B7"));
            setViewWeight(this.statusLineView, 1.0f);
            setViewWeight(this.baseLineView, 0.0f);
        } else {
            // Empty input shows no label, and always uses the fixed translucent white, ignoring
            // baseLineColor.
            this.statusText.setText("");
            this.statusText.setTextColor(Color.parseColor("#80FFFFFF"));
            this.statusLineView.setBackgroundColor(Color.parseColor("#6BFFFFFF"));
            setViewWeight(this.statusLineView, 0.0f);
            setViewWeight(this.baseLineView, 1.0f);
        }
    }

}
