package com.lanviza.activities.feedback;

import android.view.View;

/**
 * What the feedback form's parts ask of the controller that shows it.
 */
public interface FeedbackCallback {
    void onEditScreenshot(View view);

    void onSave();

    void onCancel();

    void onSend();

    void onClose();
}
