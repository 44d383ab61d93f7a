/*
 * Holds one announcement parsed from a JSON object: a title, a text width, an image link, a
 * position, an ordered list of text lines and a list of ButtonEntity objects. loadAttributes fills
 * the fields from upper-case keys, and builds each button by handing its JSON element to a fresh
 * ButtonEntity. The object also travels between Android components as a Parcelable, writing its
 * own fields followed by the inherited status, code and message.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;

public class AnnouncementEntity extends HNSEntity implements Parcelable
{
    public String title;
    public String textWidth;
    public List<String> textList = new ArrayList<>();
    public List<ButtonEntity> buttonEntityList = new ArrayList<>();
    public String imageLink;
    public int position;

    public AnnouncementEntity()
    {}

    public List<ButtonEntity> getButtonEntityList()
    {
        return buttonEntityList;
    }

    public String getImageLink()
    {
        return imageLink;
    }

    public int getPosition()
    {
        return position;
    }

    public List<String> getTextList()
    {
        return textList;
    }

    public String getTextWidth()
    {
        return textWidth;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public void loadAttributes(JsonObject params)
    {
        title = JsonUtils.getString(params, "TITLE");
        textWidth = JsonUtils.getString(params, "TEXTWIDTH".toUpperCase());
        imageLink = JsonUtils.getString(params, "IMAGE");
        position = JsonUtils.getInt(params, "POSITION");

        // Clearing both lists first makes a second load replace earlier entries instead of
        // appending to them.
        textList.clear();
        buttonEntityList.clear();

        JsonArray textContent = JsonUtils.getJsonArray(params, "TEXTCONTENT");
        JsonArray buttonEntities = JsonUtils.getJsonArray(params, "BUTTONS");

        // A missing TEXTCONTENT or BUTTONS array leaves the matching list empty rather than
        // failing.
        if (!JsonUtils.isNull(textContent))
        {
            for (JsonElement element : textContent)
            {
                textList.add(element.getAsString());
            }
        }

        if (!JsonUtils.isNull(buttonEntities))
        {
            for (JsonElement element : buttonEntities)
            {
                ButtonEntity buttonEntity = new ButtonEntity();
                buttonEntity.loadJson(element);
                buttonEntityList.add(buttonEntity);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor exactly;
        // swapping textList and textWidth on one side only would misalign every later field.
        dest.writeString(title);
        dest.writeStringList(textList);
        dest.writeString(textWidth);
        dest.writeTypedList(buttonEntityList);
        dest.writeString(imageLink);
        dest.writeInt(position);
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte is
        // read back as true.
        dest.writeByte(status ? (byte) 1 : (byte) 0);
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public AnnouncementEntity(Parcel in)
    {
        title = in.readString();
        textList = in.createStringArrayList();
        textWidth = in.readString();
        // Rebuilds the buttons with ButtonEntity.CREATOR, pairing with writeTypedList in
        // writeToParcel.
        buttonEntityList = in.createTypedArrayList(ButtonEntity.CREATOR);
        imageLink = in.readString();
        position = in.readInt();
        status = in.readByte() != 0;
        code = in.readInt();
        message = in.readString();
    }

    public static final Creator<AnnouncementEntity> CREATOR = new Creator<AnnouncementEntity>()
    {
        @Override
        public AnnouncementEntity createFromParcel(Parcel in)
        {
            return new AnnouncementEntity(in);
        }

        @Override
        public AnnouncementEntity[] newArray(int size)
        {
            return new AnnouncementEntity[size];
        }
    };
}
