package com.lanviza.activities.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Button;

/**
 A colored button that will be used as a tool palette button.
 */
public class ToolButton extends Button {

    public static final int LARGE_STROKE = 8;
    public static final int SMALL_STROKE = 4;
    public final ToolPressListener listener;
    public final int color;
    public boolean active;
    public GradientDrawable circleDrawable = null;

    public ToolButton(final Context context, final int colorResource, final boolean isActive, final ToolPressListener listener) {
        super(context);
        this.listener = listener;

        active = isActive;
        // The value is used directly as a color, both for the fill and in press events.
        color = colorResource;

        // android >= JellyBean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Below Jelly Bean no drawable is built, so the button keeps its default look and
            // updateStroke does nothing.
            circleDrawable = new GradientDrawable();
            circleDrawable.setShape(GradientDrawable.RECTANGLE);
            // A radius far beyond half the side makes the rectangle draw with fully rounded ends.
            circleDrawable.setCornerRadius(500);
            circleDrawable.setColor(colorResource);
            circleDrawable.setSize(500, 500);
            circleDrawable.setStroke(LARGE_STROKE, Color.GREEN);

            setBackground(circleDrawable);
            // Called once here, so a button built active ends with active false and the large
            // stroke. One built inactive ends active with no stroke.
            updateStroke();
        }
    }

    /**
     Toggles the active state and updates the border stroke.
     */
    public void updateStroke() {
        // android >= JellyBean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Each call flips the flag: true becomes false with the large stroke, and false
            // becomes true with no stroke.
            if (isActive()) {
                active = false;
                circleDrawable.setStroke(LARGE_STROKE, Color.GREEN);
            } else {
                active = true;
                circleDrawable.setStroke(0, Color.GREEN);
            }
        }
    }

    public boolean isActive() {
        return active;
    }


    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // only react to presses, not releases
        if (!pressed) {
            return;
        }

        // Presses reach the listener only while active is true.
        if (active) {
            listener.onToolPressed(this, color);
        }
    }
}
