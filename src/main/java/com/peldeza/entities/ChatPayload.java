package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.ListItem;

/**
 * The class that holds the payload object of the chat event object.
 */
public class ChatPayload extends ListItem implements Parcelable {

    /**
     * Fields default to "", so ChatEvent's isEmpty and equals calls on a freshly built payload
     * have a value to work with.
     */
    public String from = "";
    public String info = "";
    public String body = "";
    public String pushURL = "";
    public String presence = "";

    /**
     * Instantiates a new Chat payload.
     */
    public ChatPayload() {
    }

    /**
     * Returns the message body
     *
     * @return the body
     */
    public String getBody() {
        return body;
    }

    /**
     * Returns from "party id"
     *
     * Indicates the sender
     *
     * @return the from
     */
    public String getFrom() {
        return from;
    }

    /**
     * Returns info
     *
     * @return the info
     */
    public String getInfo() {
        return info;
    }

    /**
     * Returns presence -- if exists.
     *
     * @return the presence
     */
    public String getPresence() {
        return presence;
    }

    /**
     * Returns push url -- if exists.
     *
     * @return the push url
     */
    public String getPushURL() {
        return pushURL;
    }

    @Override
    public void loadJson(JsonElement jsonElement) {
        // Null input keeps the current values, which are the "" defaults on a fresh payload.
        if (JsonUtils.isNull(jsonElement)) return;

        JsonObject json = jsonElement.getAsJsonObject();
        // Each field takes whatever JsonUtils.getString returns, including for a missing key, and
        // replaces the "" default.
        from = JsonUtils.getString(json, "from");
        info = JsonUtils.getString(json, "info");
        body = JsonUtils.getString(json, "body");
        pushURL = JsonUtils.getString(json, "pushURL");
        presence = JsonUtils.getString(json, "presence");
    }

    /**
     * Sets the message
     *
     * @param body message body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Sets the "from" field
     *
     * @param from the from
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Sets a push url
     *
     * @param pushURL the push url
     */
    public void setPushURL(String pushURL) {
        this.pushURL = pushURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order from, info, body, pushURL, presence must match the read order in the Parcel
        // constructor.
        dest.writeString(this.from);
        dest.writeString(this.info);
        dest.writeString(this.body);
        dest.writeString(this.pushURL);
        dest.writeString(this.presence);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<ChatPayload> CREATOR = new Creator<ChatPayload>() {
        @Override
        public ChatPayload createFromParcel(Parcel in) {
            return new ChatPayload(in);
        }

        @Override
        public ChatPayload[] newArray(int size) {
            return new ChatPayload[size];
        }
    };

    /**
     * The field initializers run first, then the parcel values replace them, read in write order.
     */
    public ChatPayload(Parcel in) {
        from = in.readString();
        info = in.readString();
        body = in.readString();
        pushURL = in.readString();
        presence = in.readString();
    }
}
