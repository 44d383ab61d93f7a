package com.lanviza.activities.feedback;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The screenshot editor's tools: one button a drawing colour (the pressed one is active), then
 * clear, save and cancel.
 */
public class ToolPanel extends LinearLayout {

    public static final int[] COLORS = {Color.RED, Color.YELLOW, Color.BLUE, Color.BLACK};

    public final DrawingListener listener;
    public final List<ToolButton> colorButtons = new ArrayList<>();

    public ToolPanel(Context context, DrawingListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        ToolPressListener press = (button, color) -> {
            for (ToolButton b : colorButtons) {
                b.active = b == button;
                b.setPressed(b.active);
            }
            listener.onColorSelected(color);
        };
        for (int i = 0; i < COLORS.length; i++) {
            ToolButton button = new ToolButton(context, COLORS[i], i == 0, press);
            colorButtons.add(button);
            addView(button);
        }
        addView(textButton(context, "Clear", () -> listener.onClearRequested()));
        addView(textButton(context, "Save", () -> listener.onSaveRequested()));
        addView(textButton(context, "Cancel", () -> listener.onCancelRequested()));
    }

    public static Button textButton(Context context, String text, Runnable action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        return button;
    }
}
