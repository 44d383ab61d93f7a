/*
 * Shows a password's strength as a colored seek bar the user cannot drag, plus a text label,
 * inflated from component_password_strength_indicator. updateStrength turns a password into a
 * progress value, a label and a color, using PasswordRulesEntity's minimum length and strength
 * score. setBarColor tints only the bar's progress layer. In the layout editor init skips
 * inflation, so the view fields stay null.
 */
package com.peldeza.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PasswordRulesEntity;
import com.talleno.android.components.TextView;

import androidx.core.content.ContextCompat;

public class PasswordStrengthIndicator extends RelativeLayout {
    public final Context context;
    public View indicatorView;
    public SeekBar strengthBar;
    public TextView strengthText;

    public PasswordStrengthIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PasswordStrengthIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PasswordStrengthIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void updateStrength(String password) {
        // An empty or null password hides the whole indicator; any text shows it again.
        if (TextUtils.isEmpty(password)) {
            indicatorView.setVisibility(GONE);
            return;
        }

        indicatorView.setVisibility(VISIBLE);

        PasswordRulesEntity rules = new PasswordRulesEntity();
        int length = password.length();

        int minLength = rules.getLength();
        int strength = PasswordRulesEntity.getPasswordStrength(password);
        int maxStrength = 4;

        // Turns the score out of 4 into a percentage with integer division; for example, strength
        // 1 gives 25, 2 gives 50 and 3 gives 75.
        int progress = (strength*100)/maxStrength;

        String text;
        int color;

        // The checks run in this order. A too-short password keeps its score-based progress, 65 or
        // more characters fill the bar whatever the score, and only then does the score pick the
        // label and color.
        if (minLength > length) {
            text = context.getString(R.string.password_too_short);
            color = getColor(R.color.password_short_long);
        } else if (length >= 65) {
            text = context.getString(R.string.password_too_long);
            color = getColor(R.color.password_short_long);
            progress = 100;
        } else if (strength == 1) {
            text = context.getString(R.string.password_weak);
            color = getColor(R.color.password_weak);
        } else if (strength == 2 || strength == 3) {
            text = context.getString(R.string.password_medium);
            color = getColor(R.color.password_medium);
        } else if (strength == 4 && length > 19) {
            progress = 100;
            text = context.getString(R.string.password_super_strong);
            color = getColor(R.color.password_strong_super_strong);
        } else {
            progress = 100;
            text = context.getString(R.string.password_strong);
            color = getColor(R.color.password_strong_super_strong);
        }

        strengthBar.setProgress(progress);
        strengthText.setText(text);
        setBarColor(strengthBar, color);
    }

    public final int getColor(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public final void setBarColor(SeekBar progressBar, int color) {
        // Requires the bar's progress drawable to be a LayerDrawable whose R.id.progress layer is
        // a ClipDrawable. SRC_IN recolors that layer only.
        ClipDrawable clipDrawable = (ClipDrawable) ((LayerDrawable) progressBar.getProgressDrawable())
                .findDrawableByLayerId(R.id.progress);

        clipDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public final void init() {
        if (isInEditMode()) {
            return;
        }
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        indicatorView = inflater.inflate(R.layout.component_password_strength_indicator, null);

        strengthBar = indicatorView.findViewById(R.id.progressPasswordStrength);
        strengthText = indicatorView.findViewById(R.id.txtPasswordStrength);

        disableTouch();
        addView(indicatorView);
    }

    public final void disableTouch() {
        // Consuming every touch stops the user from dragging the bar, so only updateStrength
        // changes its progress.
        strengthBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }
}
