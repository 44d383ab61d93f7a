package com.lanviza.activities.feedback;

/**
 * Hears a colour button of the tool panel being pressed.
 */
public interface ToolPressListener {
    void onToolPressed(ToolButton button, int color);
}
