/*
 * Holds the customer details used for a chat: the account fields, the work type and the names.
 * Values come only from the public constructor or from a Parcel. The name getters put resource
 * text in place of empty names. Writing to and reading from a Parcel must keep the same field
 * order.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import com.google.gson.JsonElement;
import unnamed.ListItem;

public class ChatInfo extends ListItem implements Parcelable {

    public final String san;
    public final String desc;
    public final String email;
    public final int workTypeId;
    public final String lastName;
    public final String firstName;
    /**
     * The only field that is not final, so it is set after construction through setLanguage.
     */
    public String language;

    public ChatInfo(String san, String description, String email, int workTypeId, String lastName, String firstName) {
        this.san = san;
        this.desc = description;
        this.email = email;
        this.workTypeId = workTypeId;
        this.lastName = lastName;
        this.firstName = firstName;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }

    /**
     * A null or empty first name comes back as the R.string.user text instead.
     */
    public String getFirstName() {
        return TextUtils.isEmpty(firstName) ? AppHelper.getString(R.string.user) : firstName;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * A null or empty last name comes back as the R.string.anonymous text.
     */
    public String getLastName() {
        return TextUtils.isEmpty(lastName) ? AppHelper.getString(R.string.anonymous) : lastName;
    }

    public String getSan() {
        return san;
    }

    public int getWorkTypeId() {
        return workTypeId;
    }

    /**
     * Left empty because every field except language is final and cannot be filled after
     * construction.
     */
    @Override
    public void loadJson(JsonElement jsonElement) {

    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (san, desc, email, workTypeId, lastName, firstName) must match the
        // read order in ChatInfo(Parcel), or the values land in the wrong fields.
        dest.writeString(san);
        dest.writeString(desc);
        dest.writeString(email);
        dest.writeInt(workTypeId);
        dest.writeString(lastName);
        dest.writeString(firstName);
    }

    public ChatInfo(Parcel in) {
        san = in.readString();
        desc = in.readString();
        email = in.readString();
        workTypeId = in.readInt();
        lastName = in.readString();
        firstName = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<ChatInfo> CREATOR = new Creator<ChatInfo>() {
        @Override
        public ChatInfo createFromParcel(Parcel source) {
            return new ChatInfo(source);
        }

        @Override
        public ChatInfo[] newArray(int size) {
            return new ChatInfo[size];
        }
    };
}
