package com.lanviza.activities.feedback;

/**
 * Hears the screenshot editor's tool panel.
 */
public interface DrawingListener {
    void onColorSelected(int color);

    void onClearRequested();

    void onSaveRequested();

    void onCancelRequested();
}
