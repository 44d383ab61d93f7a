/*
 * One account entry: an int flag and five strings that loadJson reads from a JSON object and
 * Parcelable writes and reads in a matching order. The getters return the fields unchanged, and a
 * null element leaves every field at its default: 0 for hasAccount, null for the strings.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ListItem;
import unnamed.JsonUtils;
import com.google.gson.JsonElement;

public class Accounts extends ListItem implements Parcelable {

    /**
     * Kept as an int as received from the JSON rather than as a boolean.
     */
    public int hasAccount;
    public String name;
    public String username;
    public String description;
    public String peldeZaID;
    public String emailAddress;

    /**
     * Used when building from JSON; the Parcel constructor below handles restoring.
     */
    public Accounts() {}

    public String getDescription() {
        return description;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public int getHasAccount() {
        return hasAccount;
    }

    public String getPeldeZaID() {
        return peldeZaID;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public void loadJson(JsonElement jResp) {
        if(JsonUtils.isNull(jResp)) return;

        // Read as an int, unlike the other fields, which are strings; the int also leads the
        // parcel layout.
        hasAccount = JsonUtils.getInt(jResp.getAsJsonObject(), "hasAccount");
        name = JsonUtils.getString(jResp.getAsJsonObject(), "name");
        username = JsonUtils.getString(jResp.getAsJsonObject(), "username");
        description = JsonUtils.getString(jResp.getAsJsonObject(), "description");
        peldeZaID = JsonUtils.getString(jResp.getAsJsonObject(), "peldeZaID");
        // This key is all lower-case, unlike peldeZaID above.
        emailAddress = JsonUtils.getString(jResp.getAsJsonObject(), "emailaddress");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first, then the five strings, and the Parcel constructor reads them back
        // in exactly this order.
        dest.writeInt(hasAccount);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(description);
        dest.writeString(peldeZaID);
        dest.writeString(emailAddress);
    }


    /**
     * Android finds this exact static field name when recreating Accounts objects from a Parcel.
     */
    public static final Parcelable.Creator<Accounts> CREATOR =
            new Parcelable.Creator<Accounts>() {
                @Override
                public Accounts createFromParcel(Parcel in) {
                    return new Accounts(in);
                }

                @Override
                public Accounts[] newArray(int size) {
                    return new Accounts[size];
                }
            };

    /**
     * The order must match writeToParcel: readInt first, then the strings in the same sequence.
     */
    public Accounts(Parcel in) {
        hasAccount = in.readInt();
        name = in.readString();
        username = in.readString();
        description = in.readString();
        peldeZaID = in.readString();
        emailAddress = in.readString();

    }


}
