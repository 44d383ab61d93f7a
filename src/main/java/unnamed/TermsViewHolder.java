/*
 * View holder that builds one line of text at construction from a terms message and an unsubscribe
 * message, each ending in a clickable word. Tapping the first word opens the terms URL in the
 * hosting activity, and tapping the second asks the listener to show the unsubscribe dialog. bind
 * is empty, so the text never changes with the bound item.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.TextView;

public class TermsViewHolder extends GroupViewHolder {

    public PreferenceToggleListener listener;

    public TermsViewHolder(View itemView, PreferenceToggleListener listener) {
        super(itemView);
        this.listener = listener;

        TextView mTxtTermsLink = itemView.findViewById(R.id.txtTermCondLink);
        bindTermsLinks(mTxtTermsLink);
    }

    @Override
    public void bind(ListItem data) {

    }


    public final void bindTermsLinks(TextView txtTermCondLink ){
        String unSubscribe = AppHelper.getString(R.string.msg_unsub_notifications);
        String termsString = AppHelper.getString(R.string.msg_terms_notif_link);
        String termsUrl = AppHelper.getString(R.string.url_terms);
        final String hereString = AppHelper.getString(R.string.here);

        int whiteColor = ContextCompat.getColor(AppHelper.getAppContext(), R.color.water_blue);
        // On click, the item view's context is cast to BaseActivity3, so a holder hosted elsewhere
        // throws ClassCastException when tapped.
        ClickableLinkListener linkListener = () ->((BaseActivity3)itemView.getContext()).openUrl(termsUrl);
        SpannableString technicianString = new SpannableString(termsString);
        SpannableString unSubscribString = new SpannableString(unSubscribe);

        ClickableSpan technicianClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linkListener.onLinkClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(whiteColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan unsubClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener assigned after construction still
                // takes effect.
                if(listener == null) return;
                listener.showUnsubscribeDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(whiteColor);
                ds.setUnderlineText(false);
            }
        };

        // Each span covers the hereString.length() characters just before the last one. For a
        // 30-character message and a 4-character word, that is indices 25 to 28, and index 29
        // stays unstyled. A message shorter than the word plus one gives a negative start, and
        // setSpan throws.
        technicianString.setSpan(technicianClick, termsString.length() - (hereString.length() + 1), termsString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        unSubscribString.setSpan(unsubClick, unSubscribe.length() - (hereString.length() + 1), unSubscribe.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would draw
        // but not respond.
        txtTermCondLink.setMovementMethod(LinkMovementMethod.getInstance());
        txtTermCondLink.setText(TextUtils.concat(technicianString, unSubscribString));
    }


}
