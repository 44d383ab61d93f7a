/*
 * Holds a button's label and link, read from the TEXT and LINK keys, and passes them between
 * Android components as a Parcelable.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class ButtonEntity extends HNSEntity implements Parcelable
{
    public String text;
    public String link;

    public ButtonEntity()
    {}

    public String getLink()
    {
        return link;
    }

    public String getText()
    {
        return text;
    }

    @Override
    public void loadAttributes(JsonObject params)
    {
        text = JsonUtils.getString(params, "TEXT");
        link = JsonUtils.getString(params, "LINK");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only text and link are parcelled, in the same order the Parcel constructor reads them;
        // inherited state is not written.
        dest.writeString(text);
        dest.writeString(link);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public ButtonEntity(Parcel in)
    {
        text = in.readString();
        link = in.readString();
    }

    /**
     * AnnouncementEntity rebuilds its button list through this creator.
     */
    public static final Creator<ButtonEntity> CREATOR = new Creator<ButtonEntity>()
    {
        @Override
        public ButtonEntity createFromParcel(Parcel in)
        {
            return new ButtonEntity(in);
        }

        @Override
        public ButtonEntity[] newArray(int size)
        {
            return new ButtonEntity[size];
        }
    };
}
