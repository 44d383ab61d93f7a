package com.lanviza.activities.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanviza.FeedbackOptions;

/**
 The form where the user writes feedback and an optional email.
 */
public class FeedbackForm extends LinearLayout {

    /**
     * Selector strings for automation or testing only.
     */
    public static final String DESC_FEEDBACK = "feedback text";
    public static final String DESC_EMAIL = "your email";
    public static final String DESC_THUMBNAIL = "screenshot_thumbnail";
    public static final String DESC_ATTACH_CHECKBOX = "Attach screenshot checkbox";
    public static final String HINT_EMAIL = "Write your email";
    public static final String HINT_FEEDBACK = "Write your feedback";
    public static final String LABEL_INCLUDE_SCREENSHOT = "Include screenshot";
    public static final String LABEL_EDIT_SCREENSHOT = "Click to edit screenshot";

    public final EditText emailField;
    public final EditText feedbackField;
    public ImageView thumbnail;
    public TextView editLabel;
    public FeedbackHeader header;
    public boolean screenshotHidden = false;

    @SuppressLint("ResourceAsColor")
    public FeedbackForm(final Context context, String lastEmail_arg, FeedbackOptions options, final Bitmap screenshot, final FeedbackCallback callback, int unsentCount) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        header = new FeedbackHeader(context, callback);
        addView(header);

        LinearLayout mainArea = new LinearLayout(context);
        mainArea.setOrientation(LinearLayout.VERTICAL);

        // add a banner to show there are unsent feedbacks
        if (unsentCount > 0) {
            // Shown only for a positive count. Zero or a negative count adds nothing.
            mainArea.addView(createUnsentBanner(context, unsentCount));
        }

        emailField = new EditText(context);
        emailField.setContentDescription(DESC_EMAIL);
        emailField.setHint(HINT_EMAIL);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // A null or empty last email leaves the field blank so its hint shows.
        if (lastEmail_arg != null && !lastEmail_arg.isEmpty()) {
            emailField.setText(lastEmail_arg);
        }

        if (!options.isEmailVisible()) {
            // Hidden rather than left out, so getEmailField and focusEmail still have a field to
            // work on.
            emailField.setVisibility(GONE); // hide asking for an email
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 25, 25, 25);
        mainArea.addView(emailField, params);

        feedbackField = new EditText(context);
        feedbackField.setContentDescription(DESC_FEEDBACK);
        feedbackField.setHint(HINT_FEEDBACK);
        feedbackField.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_FLAG_MULTI_LINE
            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Focus goes straight to the feedback field when the email is already filled or not asked
        // for. Otherwise no focus is requested here.
        if (lastEmail_arg != null && !lastEmail_arg.isEmpty() || !options.isEmailVisible()) {
            feedbackField.requestFocus();
        }

        params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(25, 25, 25, 25);
        mainArea.addView(feedbackField, params);

        // Without a screenshot, thumbnail and editLabel stay null.
        if (screenshot != null) {

            CheckBox attachCheckbox = new CheckBox(context);
            attachCheckbox.setText(LABEL_INCLUDE_SCREENSHOT);
            attachCheckbox.setContentDescription(DESC_ATTACH_CHECKBOX);
            // Starts checked, matching screenshotHidden starting false.
            attachCheckbox.setChecked(true);
            attachCheckbox.setTextSize(FeedbackLayout.TEXT_SIZE);
            attachCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleScreenshot((CheckBox) view);
                }
            });
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(37, 0, 25, 12);
            mainArea.addView(attachCheckbox, params);

            thumbnail = new ImageView(context);
            thumbnail.setContentDescription(DESC_THUMBNAIL);
            thumbnail.setImageBitmap(screenshot);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                GradientDrawable borderDrawable = new GradientDrawable();
                borderDrawable.setShape(GradientDrawable.RECTANGLE);
                borderDrawable.setStroke(2, Color.BLACK);

                thumbnail.setBackground(borderDrawable);
            }

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onEditScreenshot(view);
                }
            });

            // Both sides use thumbnail_height, so the thumbnail is square.
            int width = context.getResources().getDimensionPixelSize(android.R.dimen.thumbnail_height);
            int height = context.getResources().getDimensionPixelSize(android.R.dimen.thumbnail_height);
            params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(25, 0, 25, 0);
            mainArea.addView(thumbnail, params);

            editLabel = new TextView(context);
            editLabel.setText(LABEL_EDIT_SCREENSHOT);
            editLabel.setTextColor(Color.rgb(0x89, 0xa6, 0x9b));
            editLabel.setTextSize(FeedbackLayout.TEXT_SIZE);
            editLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onEditScreenshot(view);
                }
            });

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(50, 25, 25, 25);
            mainArea.addView(editLabel, params);
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(mainArea);

        addView(scroll);
    }

    public void collapseHeader() {
        header.collapse();
    }

    public EditText getEmailField() {
        return emailField;
    }

    public EditText getFeedbackField() {
        return feedbackField;
    }

    public void hideForm() {
        setVisibility(GONE);
    }

    public void showForm() {
        setVisibility(VISIBLE);
        feedbackField.requestFocus();
    }

    public void setScreenshot(Bitmap bitmap) {
        // Needs a screenshot given at construction, since thumbnail is null otherwise.
        thumbnail.setImageBitmap(bitmap);
    }

    public void focusFeedback() {

        feedbackField.requestFocus();
        focusField(feedbackField);
    }

    public void focusEmail() {
        emailField.requestFocus();
        focusField(emailField);
    }

    public boolean isScreenshotHidden() {
        return screenshotHidden;
    }

    private void toggleScreenshot(CheckBox box) {
        // The flag follows the box state after the click.
        if (box.isChecked()) {
            showScreenshot();
            screenshotHidden = false;
        } else {
            hideScreenshot();
            screenshotHidden = true;
        }
    }

    private void hideScreenshot() {
        thumbnail.setVisibility(GONE);
        editLabel.setVisibility(GONE);
    }

    private void showScreenshot() {
        thumbnail.setVisibility(VISIBLE);
        editLabel.setVisibility(VISIBLE);
    }

    private void focusField(final EditText field) {
        // simulate a tap on the field so the soft keyboard shows up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A down, then an up, at the field's (0, 0) corner, 200 ms after the call,
                // together form the tap.
                field.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                field.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);
    }

    private View createUnsentBanner(Context context, int unsentCount) {

        final TextView banner = new TextView(context);
        banner.setBackgroundColor(Color.YELLOW);

        // selecting the text
        if (unsentCount == 1) {
            banner.setText("There is " + unsentCount + " unsent feedback");
        } else {
            banner.setText("There are " + unsentCount + " unsent feedbacks");
        }

        banner.setGravity(Gravity.CENTER);

        // 4dp padding
        final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // At density 2.0, 4 dp gives 8 px.
        banner.setPadding(pad, pad, pad, pad);

        // setting the layout params for a proper scaling
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return banner;
    }
}
