/*
 * Shows a KbArticle's title in a list row, with an optional background highlight over a character
 * range stored on the article, and passes clicks to a listener.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.KbArticle;
import com.talleno.android.components.TextView;

public class KbArticleViewHolder extends BaseViewHolder {

    public final TextView titleView;
    public final ItemClickListener listener;
    public KbArticle article;
    public final int highlightColor;

    public KbArticleViewHolder(final View itemView,
                               ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        titleView = itemView.findViewById(R.id.txtTitle);
        // The colour is resolved once per holder and reused on every bind.
        highlightColor = ContextCompat.getColor(AppHelper.getAppContext(), R.color.orangey_yellow_two);
    }

    @Override
    public void bind(ListItem listItem) {
        article = (KbArticle) listItem;
        // The plain title is set first, so a recycled row drops the highlight of its previous
        // article.
        titleView.setText(article.getTitle());

        /*
         * Highlight search text in Title
         */
        if (!TextUtils.isEmpty(article.getHighlightText())
                && article.getHighlightEndIndex() > 0) {
            Spannable wordToSpan = new SpannableString(article.getTitle());
            wordToSpan.setSpan(
                    new BackgroundColorSpan(highlightColor),
                    article.getHighlightStartIndex(),
                    article.getHighlightEndIndex(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(wordToSpan);
        }
    }

    @Override
    public void onClick(View view) {
        // A null listener turns clicks into no-ops; article is the last bound item.
        if (listener == null) return;
        listener.onItemClick(article, getAdapterPosition());
    }
}
