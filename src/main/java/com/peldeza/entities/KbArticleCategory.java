/*
 * Knowledge-base category with a display icon, article count, image and creation date, filled from
 * JSON or built directly, with a selection flag. It is passed between Android components as a
 * Parcelable whose write order and read order must stay in step.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DateUtils;
import unnamed.JsonUtils;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class KbArticleCategory extends ListItem implements Parcelable {
    public static final  Parcelable.Creator<KbArticleCategory> CREATOR = new Parcelable.Creator<KbArticleCategory>() {
        @Override
        public KbArticleCategory createFromParcel(Parcel in) {
            return new KbArticleCategory(in);
        }

        @Override
        public KbArticleCategory[] newArray(int size) {
            return new KbArticleCategory[size];
        }
    };
    /**
     * Set only through the constructor or a parcel; loadJson does not read it.
     */
    public int     icon;
    public int     articleCount;
    /**
     * Filled from the JSON key "Type".
     */
    public String  title;
    public String  id;
    public String  image;
    public String  dateCreated;
    public boolean selected;

    public KbArticleCategory() {
    }

    public KbArticleCategory(String id, String title, int icon, int articleCount) {
        this.icon = icon;
        this.articleCount = articleCount;
        this.id = id;
        this.title = title;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getFormattedDate() {
        // Reads the stored text as a date with 24-hour time and seconds, and renders it as
        // month/day/year with 12-hour time and an AM/PM marker; what comes back for unparsable
        // text depends on DateUtils.
        return DateUtils.parseAndFormatDefault(dateCreated, "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy hh:mm a");
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void loadJson(JsonElement json) {
        if (JsonUtils.isNull(json)) return;
        JsonObject params = json.getAsJsonObject();
        id = JsonUtils.getString(params, "ID");
        title = JsonUtils.getString(params, "Type");
        image = JsonUtils.getString(params, "Image");
        // The "Number" key holds the article count.
        articleCount = JsonUtils.getInt(params, "Number");
        dateCreated = JsonUtils.getString(params, "DateCreated");
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this exact order, with selected as a single byte of 1 or 0; the
        // Parcel constructor reads them back in the same order, so any new field must be added to
        // both at matching positions.
        dest.writeInt(icon);
        dest.writeInt(articleCount);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(dateCreated);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public KbArticleCategory(Parcel in) {
        icon = in.readInt();
        articleCount = in.readInt();
        id = in.readString();
        title = in.readString();
        image = in.readString();
        dateCreated = in.readString();
        // Any non-zero byte restores selected as true.
        selected = in.readByte() != 0;
    }
}
