package unnamed;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.Button;

/**
 * A message dialog with one OK button. A range of the title (setTitleLinkListener) and a range of
 * the message (setMessageLinkListener) can each be a link: getLinkStart() to getLinkEnd(), a tap
 * calls onLinkTapped().
 */
public class MessageDialog extends DialogBuilder<MessageDialog> {

    public LinkSpanCallback titleLinkListener;

    public MessageDialog() {
        positiveText = AppHelper.getString(R.string.title_ok);
    }

    public MessageDialog setTitleLinkListener(LinkSpanCallback titleLinkListener) {
        this.titleLinkListener = titleLinkListener;
        return this;
    }

    public MessageDialog setMessageLinkListener(LinkSpanCallback messageLinkListener) {
        return setCallback(messageLinkListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (title != null && titleLinkListener != null) {
            int start = titleLinkListener.getLinkStart();
            int end = titleLinkListener.getLinkEnd();
            if (start >= 0 && end > start && end <= title.length()) {
                TextView titleView = root.findViewById(R.id.txtDialogTitle);
                SpannableString text = new SpannableString(title);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        titleLinkListener.onLinkTapped();
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setUnderlineText(true);
                    }
                }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
                titleView.setText(text);
            }
        }
        return root;
    }

    @Override
    public void configureButtons(Button positive, Button negative) {
        negative.setVisibility(View.GONE);
        positive.setText(positiveText);
        positive.setOnClickListener(v -> {
            dismiss();
            onPositive(positiveText);
        });
    }
}
