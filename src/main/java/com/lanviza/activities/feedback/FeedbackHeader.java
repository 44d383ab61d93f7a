package com.lanviza.activities.feedback;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The feedback form's top bar: its title and the close and send buttons. Collapsed, it shows only
 * the buttons.
 */
public class FeedbackHeader extends LinearLayout {

    public final TextView title;

    public FeedbackHeader(Context context, FeedbackCallback callback) {
        super(context);
        setOrientation(HORIZONTAL);
        addView(ToolPanel.textButton(context, "Close", callback::onClose));
        title = new TextView(context);
        title.setText("Send feedback");
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = ToolPanel.textButton(context, "Send", callback::onSend);
        addView(send);
    }

    public void collapse() {
        title.setVisibility(GONE);
    }
}
