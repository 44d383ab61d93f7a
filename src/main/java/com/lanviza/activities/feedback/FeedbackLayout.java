package com.lanviza.activities.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviza.FeedbackOptions;

/**
 Holds the feedback form and the screenshot editor on top of each other.
 */
public class FeedbackLayout extends LinearLayout {

    /**
     * 0x19 is 25, the same margin used by the form and the editor.
     */
    public static final int PADDING = 0x19;
    public static final int MARGIN = 0x19;
    public static final float TEXT_SIZE = 11f;

    public final ScreenshotEditor editor;
    public Bitmap screenshot;
    public FeedbackForm form;

    public FeedbackLayout(final Context context,
                          final FeedbackOptions options,
                          final String lastEmail_arg,
                          final Bitmap screenshot_arg,
                          final FeedbackCallback callback,
                          final int unsentCount,
                          final Boolean m_hideFromRecentAppsList) {
        super(context);
        screenshot = screenshot_arg;
        setOrientation(LinearLayout.VERTICAL);

        form = new FeedbackForm(context, lastEmail_arg, options, screenshot, callback, unsentCount);
        // The form and the editor start from the same screenshot.
        editor = new ScreenshotEditor(context, screenshot, callback);

        FrameLayout frame = new FrameLayout(context);
        // Both share one frame, with the editor added last. showForm and showEditor keep only one
        // of them visible.
        frame.addView(form);
        frame.addView(editor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 0.9f;  // scales with screen size, rather than explicit pixel size
        addView(frame, params);

        // Unboxed here, so the flag must not be null.
        if (!m_hideFromRecentAppsList) {
            TextView branding = new TextView(context);
            branding.setText("Powered by LanviZa");
            branding.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(branding);
        }
    }

    public void collapseHeader() {
        form.collapseHeader();
    }

    public EditText getEmailField() {
        return form.getEmailField();
    }

    public EditText getFeedbackField() {
        return form.getFeedbackField();
    }

    public void showEditor() {
        editor.show();
        form.hideForm();
    }

    public void showForm() {
        form.showForm();
        editor.hide();
    }

    /**
     * Drops the drawing and restores the held screenshot in both views.
     */
    public void resetScreenshot() {
        editor.clearDrawing();
        editor.setScreenshot(screenshot);
        form.setScreenshot(screenshot);
        showForm();
    }

    public void captureScreenshot() {
        // After this, screenshot holds the edited image, so a later resetScreenshot returns to it,
        // not to the first one.
        screenshot = editor.exportBitmap();
        editor.setScreenshot(screenshot);
        form.setScreenshot(screenshot);
        showForm();
    }

    public boolean isEditorVisible() {
        return editor.getVisibility() == VISIBLE;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public void focusFeedback() {
        form.focusFeedback();
    }

    public void focusEmail() {
        form.focusEmail();
    }

    public boolean isScreenshotHidden() {
        return form.isScreenshotHidden();
    }
}
