/*
 * Shows a need-help link that opens a dialog with a tappable title link and a tappable customer
 * care number, then logs which help screen was used. Callers set it up through the setters:
 * setMessage gives the dialog title, setClickableText the part of the title that becomes a link,
 * setClickableLinkListener that link's action, and setHelpUrl or setHelpOption what gets logged.
 * Every click shows the dialog first. After that, a non-empty helpUrl is logged as a screen name;
 * otherwise helpOption picks one of the fixed analytics events. The shown dialog is kept in a
 * field so that both link callbacks can dismiss it.
 */
package com.peldeza.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.TextView;

import unnamed.AnalyticsLogger;
import unnamed.AppHelper;
import unnamed.ClickableLinkListener;
import androidx.core.content.ContextCompat;
import unnamed.DialogBuilder;
import androidx.fragment.app.FragmentActivity;
import unnamed.MessageDialog;
import unnamed.SessionManager;
import unnamed.LinkSpanCallback;

public class ViewNeedHelp extends RelativeLayout {

    public final Context context;

    public TextView linkView;

    public String clickableText;

    /**
     * -1 means no option, and together with an empty helpUrl it makes a click only show the
     * dialog.
     */
    public int helpOption = -1;

    public String helpUrl;

    public String message;

    /**
     * Holds the most recently shown dialog, which the link callbacks dismiss.
     */
    public DialogBuilder dialog;

    public ClickableLinkListener clickableLinkListener;

    public void setClickableLinkListener(ClickableLinkListener clickableLinkListener) {
        this.clickableLinkListener = clickableLinkListener;
    }

    public void setClickableText(String clickableText) {
        this.clickableText = clickableText;
    }

    public void setLinkTextColor(int color) {
        // Takes a color resource id and resolves it against the view's context.
        linkView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ViewNeedHelp(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewNeedHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewNeedHelp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.component_customer_care, null);

        linkView = v.findViewById(R.id.textViewLinkText);
        linkView.setText(context.getString(R.string.title_need_help));
        linkView.setAllCaps(false);

        // The dialog is shown on every click, and the logging steps after it run only when a url
        // or an option is set. A non-empty helpUrl takes precedence over helpOption.
        linkView.setOnClickListener(v1 -> {
            showDialog();
            if (TextUtils.isEmpty(helpUrl) && (helpOption == -1))
                return;
            if (TextUtils.isEmpty(helpUrl))
                openHelpOption();
            else
                openUrl(helpUrl);
        });

        addView(v);
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setHelpOption(int helpOption) {
        this.helpOption = helpOption;
    }

    /**
     * Shows Need Help Dialog
     */
    public final void showDialog() {

        // Read on each call, so the dialog always uses the current session number.
        String customerCarePhoneNo = SessionManager.getInstance().getCustomerCareNumber();

        // This local shadows the message field: the title uses the field through this.message, and
        // the message link callback below uses this local.
        String message = String.format(context.getString(R.string.need_help_dialog_secondary_msg), customerCarePhoneNo);

        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setTitle(this.message);
        // getLinkStart() gives where clickableText last starts in the title and getLinkEnd() the
        // index just past it; without clickableText both are the title length. If clickableText is
        // absent from the title, getLinkStart() is -1. setMessage must run before a click, or these
        // throw NullPointerException.
        messageDialog.setTitleLinkListener(new LinkSpanCallback() {
            @Override
            public int getLinkStart() {
                if (!TextUtils.isEmpty(clickableText))
                    return ViewNeedHelp.this.message.lastIndexOf(clickableText);
                else
                    return ViewNeedHelp.this.message.length();
            }

            @Override
            public int getLinkEnd() {
                if (!TextUtils.isEmpty(clickableText))
                    return ViewNeedHelp.this.message.lastIndexOf(clickableText) + clickableText.length();
                else
                    return ViewNeedHelp.this.message.length();
            }

            @Override
            public void onLinkTapped() {
                // Without a listener, tapping the title link does nothing and the dialog stays
                // open.
                if (clickableLinkListener != null) {
                    clickableLinkListener.onLinkClicked();
                    dialog.dismiss();
                }
            }
        });
        messageDialog.setMessage(message);
        messageDialog.setMessageLinkListener(new LinkSpanCallback() {
            @Override
            public int getLinkStart() {
                // Uses the last occurrence of the number; for example, a 12-character number found
                // at 20 spans 20 to 32. An empty or null number makes start and end both equal to
                // the message length.
                if (!TextUtils.isEmpty(customerCarePhoneNo))
                    return message.lastIndexOf(customerCarePhoneNo);
                else
                    return message.length();
            }

            @Override
            public int getLinkEnd() {
                if (!TextUtils.isEmpty(customerCarePhoneNo))
                    return message.lastIndexOf(customerCarePhoneNo) + customerCarePhoneNo.length();
                else
                    return message.length();
            }

            @Override
            public void onLinkTapped() {
                // Logs the support call, starts dialing the number, then closes the dialog.
                AnalyticsLogger.getInstance().logCallSupport(context);
                AppHelper.dialPhone(context, customerCarePhoneNo);
                dialog.dismiss();
            }
        });
        // Assigned before show, so that both callbacks dismiss this particular dialog.
        dialog = messageDialog;
        // The context must be a FragmentActivity, or this throws ClassCastException.
        messageDialog.show(((FragmentActivity) context).getSupportFragmentManager(), ViewNeedHelp.class.getSimpleName());
    }

    /**
     * Logs the given screen name
     */
    public final void openUrl(String url) {
        // Only logs the url as a screen name; nothing is opened here.
        AnalyticsLogger.getInstance().logScreenWithName(context, url);
    }

    /**
     * Logs the help screen for the selected option
     */
    public final void openHelpOption() {

        // Options 0 to 3 each log one event, and any other value, including -1, logs nothing.
        switch (helpOption) {
            case 0:
                AnalyticsLogger.getInstance().logScreenWithName(context, "Help User Accounts List");
                break;
            case 1:
                AnalyticsLogger.getInstance().logHelpRegistrationStepOne(context);
                break;
            case 2:
                AnalyticsLogger.getInstance().logHelpRegistrationStepTwo(context);
                break;
            case 3:
                AnalyticsLogger.getInstance().logHelpRegistrationStepThree(context);
                break;
        }
    }

}
