/*
 * Knowledge-base article parsed from JSON and passed as a Parcelable, which also does
 * case-insensitive title and category matching for search. hasTitle stores the query and the start
 * and end offsets of its first match in the title so that a list can highlight it, and
 * resetHighlightDetails clears that state. The highlight fields exist only on the instance and are
 * not written to the parcel.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.JsonUtils;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class KbArticle extends ListItem implements Parcelable {
    public String id;
    public String title;
    public String category;
    public String detailsURL;
    /**
     * Empty means there is no active highlight; hasTitle stores only non-empty query text here.
     */
    public String highlightText = "";

    /**
     * The start offset is inclusive and the end offset exclusive, as computed in hasTitle; both
     * are 0 when there is no match.
     */
    public int highlightStartIndex;
    public int highlightEndIndex;

    public KbArticle() {
    }

    public KbArticle(String id, String title, String category, String detailsURL) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.detailsURL = detailsURL;
    }

    public String getCategory() {
        return category;
    }

    public String getDetailsURL() {
        return detailsURL;
    }

    public int getHighlightEndIndex() {
        return highlightEndIndex;
    }

    public int getHighlightStartIndex() {
        return highlightStartIndex;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Case-insensitive substring match; an empty query or an empty category gives false. For
     * example, "bill" matches the category "Billing".
     */
    public boolean hasCategory(String highlightText) {
        return !TextUtils.isEmpty(highlightText) && !TextUtils.isEmpty(category) &&
               category.toLowerCase().contains(highlightText.toLowerCase());
    }

    public boolean hasTitle(String highlightText) {
        if (TextUtils.isEmpty(highlightText) || TextUtils.isEmpty(title)) {
            resetHighlightDetails();
        } else {
            this.highlightText = highlightText;

            boolean hasHighlight = this.title.toLowerCase().contains(highlightText.toLowerCase());
            // Offsets come from the lower-cased title; for example, the query "Pay" in the title
            // "How to pay" gives start 7 and end 10.
            int indexStart = hasHighlight ? this.title.toLowerCase().indexOf(highlightText.toLowerCase()) : 0;
            int indexEnd = hasHighlight ? indexStart + highlightText.length() : 0;

            setHighlightStartIndex(indexStart);
            setHighlightEndIndex(indexEnd);

            // On no match, the query is still kept in highlightText but both offsets are 0.
            return title.toLowerCase().contains(highlightText.toLowerCase());
        }
        return false;
    }

    @Override
    public void loadJson(JsonElement json) {
        if (JsonUtils.isNull(json)) return;
        JsonObject params = json.getAsJsonObject();
        id = JsonUtils.getString(params, "ID");
        title = JsonUtils.getString(params, "ArticleTitle");
        category = JsonUtils.getString(params, "ArticleCategory");
        detailsURL = JsonUtils.getString(params, "ArticleDetailURL");
    }

    public void resetHighlightDetails() {
        highlightText = "";
        highlightEndIndex = 0;
        highlightStartIndex = 0;
    }

    public void setHighlightEndIndex(int highlightEndIndex) {
        this.highlightEndIndex = highlightEndIndex;
    }

    public void setHighlightStartIndex(int highlightStartIndex) {
        this.highlightStartIndex = highlightStartIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the four core strings are parceled, in the order the Parcel constructor reads them;
        // on the receiving side the highlight fields start at their initial empty values.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(detailsURL);
    }

    public KbArticle(Parcel in) {
        id = in.readString();
        title = in.readString();
        category = in.readString();
        detailsURL = in.readString();
    }

    public static final Creator<KbArticle> CREATOR = new Creator<KbArticle>() {
        @Override
        public KbArticle createFromParcel(Parcel source) {
            return new KbArticle(source);
        }

        @Override
        public KbArticle[] newArray(int size) {
            return new KbArticle[size];
        }
    };
}
