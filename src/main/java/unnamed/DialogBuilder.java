package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.Button;

/**
 * The app's message dialog: optional icon, close icon, title and message, an optional body
 * layout (getLayoutResId) and two buttons that each subclass sets up in configureButtons. The
 * setters return the dialog itself so calls can be chained.
 */
public abstract class DialogBuilder<T extends DialogBuilder<T>> extends AppCompatDialogFragment {

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public int iconResId;
    public int gravity = -1;
    public boolean showCloseIcon;
    public boolean canceledOnTouchOutside;
    public ResultListener resultListener;
    public ResultListener2 resultListener2;
    /**
     * Marks a range of the message (getLinkStart() to getLinkEnd()) as a link; a tap calls
     * onLinkTapped().
     */
    public LinkSpanCallback linkCallback;
    public ResultListener2 dismissListener;

    /**
     * Sets up the positive and negative buttons: which are shown and what a tap does.
     */
    public abstract void configureButtons(Button positive, Button negative);

    /**
     * A layout shown under the message, or 0 for none.
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Called with the body inflated from getLayoutResId.
     */
    public View onCreateView(View view) {
        return view;
    }

    @SuppressWarnings("unchecked")
    public T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return self();
    }

    public T setMessage(String message) {
        this.message = message;
        return self();
    }

    public T setIcon(int iconResId) {
        this.iconResId = iconResId;
        return self();
    }

    public T setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
        return self();
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return self();
    }

    /**
     * Gravity of the message text, as in android.view.Gravity.
     */
    public T setGravity(int gravity) {
        this.gravity = gravity;
        return self();
    }

    public T setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return self();
    }

    public T setResultListener(ResultListener2 resultListener2) {
        this.resultListener2 = resultListener2;
        return self();
    }

    public T setCallback(LinkSpanCallback linkCallback) {
        this.linkCallback = linkCallback;
        return self();
    }

    /**
     * Told when the dialog goes away, however it was closed.
     */
    public T setOnDismissListener(ResultListener2 dismissListener) {
        this.dismissListener = dismissListener;
        return self();
    }

    /**
     * Reports a positive result with the given text.
     */
    public void onPositive(String value) {
        if (resultListener != null) {
            resultListener.onSuccess(value);
        }
        if (resultListener2 != null) {
            resultListener2.onResult(value);
        }
    }

    /**
     * Reports a negative result with the given text.
     */
    public void notifyNegative(String value) {
        if (resultListener != null) {
            resultListener.onFailure(value);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_message_dialog, container, false);

        ImageView icon = root.findViewById(R.id.imgDialogIcon);
        icon.setVisibility(iconResId != 0 ? View.VISIBLE : View.GONE);
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        }

        View close = root.findViewById(R.id.imgDialogClose);
        close.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            dismiss();
            notifyNegative(negativeText);
        });

        TextView titleView = root.findViewById(R.id.txtDialogTitle);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);

        TextView messageView = root.findViewById(R.id.txtDialogMessage);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
        messageView.setText(buildMessage(messageView));

        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            ViewGroup content = root.findViewById(R.id.layoutDialogContent);
            onCreateView(inflater.inflate(layoutResId, content, true));
        }

        Button positive = root.findViewById(R.id.btnDialogPositive);
        Button negative = root.findViewById(R.id.btnDialogNegative);
        if (positiveText != null) {
            positive.setText(positiveText);
        }
        if (negativeText != null) {
            negative.setText(negativeText);
        }
        configureButtons(positive, negative);
        return root;
    }

    /**
     * The message, with the link range made tappable when a link callback is set.
     */
    public CharSequence buildMessage(TextView messageView) {
        if (message == null || linkCallback == null) {
            return message;
        }
        int start = linkCallback.getLinkStart();
        int end = linkCallback.getLinkEnd();
        if (start < 0 || end <= start || end > message.length()) {
            return message;
        }
        SpannableString text = new SpannableString(message);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linkCallback.onLinkTapped();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(true);
            }
        }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return text;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onResult(null);
        }
    }

    /**
     * Closing the dialog without a button (back key, outside tap) counts as a negative result.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyNegative(negativeText);
    }
}
