package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.util.Date;

import unnamed.AppHelper;
import unnamed.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import unnamed.JsonUtils;
import unnamed.ListItem;
import unnamed.StringUtils;

/**
 * The Class ChatEvent.
 */
public class ChatEvent extends ListItem implements Parcelable {

    /**
     * The sender name used for system messages.
     */
    public static final String SYSTEM = "System";
    public String id;
    public String kind;
    public String type;
    public String publishedTime;
    public ChatPayload payload;
    public String msg;
    public String ewt;
    public String event;
    public String state;
    public String timestamp;

    /**
     * Instantiates a new Chat event.
     */
    public ChatEvent() {
    }

    /**
     * Instantiates a new Chat event.
     *
     * @param isMine if true, the event is set to the message event
     */
    public ChatEvent(boolean isMine) {
        // When isMine is false the event is set to an empty string rather than left null, so every
        // event-based is* check returns false for it.
        this.event = isMine ? ChatEventType.EVENT_MESSAGE : "";
    }

    /**
     * Formatted and parsed time value, for UI usages.
     *
     * @return the string
     */
    public String formattedTime() {
        // The timestamp must match the ISO pattern with milliseconds and a literal 'Z'. The result
        // is a 12-hour time with an AM/PM marker.
        return DateUtils.parseAndFormatDefault(timestamp, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a");
    }

    /**
     * Returns the event name
     *
     * @return the event
     */
    public String getEvent() {
        return event;
    }

    public String getEwt() {
        return ewt;
    }

    /**
     * Returns the sender name, or {@link #SYSTEM} if there is none
     *
     * @return the from
     */
    public String getFormattedName() {
        // Unlike getFrom, only an empty sender falls back to SYSTEM here. A whitespace-only sender
        // is returned as it is.
        return (payload != null && !payload.getFrom().isEmpty()) ? payload.getFrom() : SYSTEM;
    }

    /**
     * Get from.Returns the formatted from.
     *
     * @return the from
     */
    public String getFrom() {
        // A missing payload, or a sender that is empty or only whitespace, yields SYSTEM.
        return (payload != null && !StringUtils.isBlank(payload.getFrom())) ?
                payload.getFrom() : SYSTEM;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Returns the "most proper" message value
     *
     * payload.body, or the push url if the body is empty
     *
     * @return the message
     */
    public String getMsg() {
        // A null payload yields "". An empty body falls back to the pushed URL, so a push-URL
        // event shows its URL as the message text.
        return (payload == null) ? "" : payload.getBody().equals("") ? getPushUrl() : payload.getBody();
    }

    /**
     * Returns the chat payload
     *
     * @return the payload
     */
    public ChatPayload getPayload() {
        return payload;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    /**
     * Returns push url
     *
     * payload.pushURL
     *
     * @return the push url
     */
    public String getPushUrl() {
        return payload != null ? payload.getPushURL() : "";
    }

    /**
     * Returns the state of the chat session
     *
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * Returns timestamp
     *
     * @return the timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns true if the message object is created by the agent
     *
     * @return the boolean
     */
    public boolean hasAgentName() {
        // The customer's own "Me" messages never count as agent messages, even though they carry a
        // sender.
        return !isMine() && (payload != null && !payload.getFrom().isEmpty());
    }

    /**
     * Compares the session id; currently always true.
     */
    public boolean hasSameSessionId() {
        return true;
    }

    /**
     * Compares the party id; currently always true.
     */
    public boolean hasSamePartyId() {
        return true;
    }

    /**
     * Returns true if the ChatEvent has a state that indicate the session is terminated - by the agent or the customer
     *
     * @return the boolean
     */
    public boolean isCompleted() {
        // Only status events qualify. The state is compared, ignoring case, with the text of a
        // localized string resource, so the server value must match that text.
        return isStatusEvent() && !TextUtils.isEmpty(state) && state.equalsIgnoreCase(AppHelper.getString(R.string.completed));
    }

    /**
     * Returns true if the chat event has a "connected" state
     *
     * @return the boolean
     */
    public boolean isConnected() {
        // Same rule as isCompleted: status events only, matched case-insensitively against the
        // "connected" resource text.
        return isStatusEvent() && !TextUtils.isEmpty(state) && state.equalsIgnoreCase(AppHelper.getString(R.string.connected));
    }

    /**
     * Returns true if the message has a file
     *
     * @return the boolean
     */
    public boolean isFile() {
        return !TextUtils.isEmpty(event) && event.equalsIgnoreCase(ChatEventType.EVENT_FILE);
    }

    /**
     * Returns true if the form is supposed to be shown to the customer
     *
     * @return the boolean
     */
    public boolean isFormShow() {
        return !TextUtils.isEmpty(event) && event.equalsIgnoreCase(ChatEventType.EVENT_FORM_SHOW);
    }

    /**
     * Returns true if the type of the event is regular message
     *
     * @return the boolean
     */
    public boolean isMessage() {
        // Checks type, not event, and the match is case-sensitive. A message with an empty body
        // does not count.
        return StringUtils.areEqual(type, ChatEventType.EVENT_MESSAGE) && payload != null && !payload.getBody().isEmpty();
    }

    /**
     * Returns true if the message was sent by the customer
     *
     * @return the boolean
     */
    public boolean isMine() {
        // setMsg stamps the sender "Me", and that sender alone marks an event as the customer's
        // own.
        return payload != null && StringUtils.areEqual(payload.getFrom(), "Me");
    }

    /**
     * Returns true if the event is a not-typing notification
     *
     * @return the boolean
     */
    public boolean isNotTyping() {
        return !TextUtils.isEmpty(event) && event.equalsIgnoreCase(ChatEventType.EVENT_NOT_TYPING);
    }

    /**
     * Returns true if the payload indicates that the agent joined
     *
     * @return the boolean
     */
    public boolean isPartyJoinEvent() {
        // Presence is compared with "agent_joined", ignoring case.
        return payload != null && payload.getPresence().equalsIgnoreCase("agent_joined");
    }

    /**
     * Returns true if it is supposed to be a notification that the party left the chat session
     *
     * @return the boolean
     */
    public boolean isPartyLeftEvent() {
        return !TextUtils.isEmpty(event) && event.equalsIgnoreCase(ChatEventType.EVENT_PARTY_LEFT);
    }

    /**
     * Returns true if the object represents a pushed url
     *
     * @return the boolean
     */
    public boolean isPushUrl() {
        // Checks type, not event, with a case-sensitive match. An empty push URL does not count.
        return StringUtils.areEqual(type, ChatEventType.EVENT_PUSH_URL) && payload != null && !payload.getPushURL().isEmpty();
    }

    /**
     * Returns true if the ChatEvent has a state that indicate the session is queued
     *
     * @return the boolean
     */
    public boolean isQueued() {
        return isStatusEvent() && !TextUtils.isEmpty(state) && state.equalsIgnoreCase(AppHelper.getString(R.string.queued));
    }

    /**
     * Returns true if the payload presence indicates the session is to be ended
     *
     * @return the boolean
     */
    public boolean isSessionEnd() {
        // Exact, case-sensitive comparison of presence with EVENT_END.
        return payload != null && StringUtils.areEqual(payload.getPresence(), ChatEventType.EVENT_END);
    }

    /**
     * Returns true if the chat event is to show a dialog for session timeout
     *
     * @return the boolean
     */
    public boolean isSessionTimeoutWarning() {
        return !TextUtils.isEmpty(event) && event.equalsIgnoreCase(ChatEventType.EVENT_TIMEOUT_WARNING);
    }

    /**
     * Returns true if the type of the event is session status
     *
     * @return the boolean
     */
    public boolean isStatusEvent() {
        return !TextUtils.isEmpty(event) && event.equalsIgnoreCase(ChatEventType.EVENT_STATUS);
    }

    /**
     * Returns true if the event is a typing notification
     *
     * @return the boolean
     */
    public boolean isTyping() {
        return !TextUtils.isEmpty(event) && event.equalsIgnoreCase(ChatEventType.EVENT_TYPING);
    }

    @Override
    public void loadJson(JsonElement jsonElement) {
        // Null input leaves every field unchanged.
        if (JsonUtils.isNull(jsonElement)) return;
        JsonObject json = jsonElement.getAsJsonObject();
        id = JsonUtils.getString(json, "id");
        kind = JsonUtils.getString(json, "kind");
        type = JsonUtils.getString(json, "type");
        // publishedTime keeps the raw string, while timestamp receives the "hh:mm a" display form
        // derived from it.
        Date date = DateUtils.parseIsoDate(publishedTime = JsonUtils.getString(json, "publishedTime"));
        timestamp = DateUtils.formatDateDefault(date, "hh:mm a");
        String payloadAsString = JsonUtils.getString(json, "payload");
        // A blank payload leaves payload as it was, which is null on a fresh instance. Body-based
        // checks then return false or "".
        if (StringUtils.isBlank(payloadAsString)) return;

        payload = new ChatPayload();

        // The payload arrives as a JSON string and is parsed separately
        JsonParser parser = new JsonParser();
        JsonObject json2 = parser.parse(payloadAsString).getAsJsonObject();
        payload.loadJson(json2);
    }

    /**
     * Sets the event name
     *
     * @param event the event name
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Sets the message
     *
     * @param msg textual representation of the message
     */
    public void setMsg(String msg) {
        // This replaces any existing payload, dropping its push URL and presence, and marks the
        // event as the customer's own.
        payload = new ChatPayload();
        payload.setBody(msg);
        payload.setFrom("Me");
    }

    /**
     * Sets the timestamp
     *
     * @param timestamp the timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets the type - A value among {@link ChatEventType}
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * May be used for push notification display
     */
    public boolean shouldShowNotification() {
        // Only form-show and typing indicators are excluded. Everything else qualifies, including
        // events whose event field is null.
        return !isFormShow() && !isTyping() && !isNotTyping();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    public ChatEvent(Parcel in) {
        id = in.readString();
        kind = in.readString();
        type = in.readString();
        publishedTime = in.readString();
        payload = in.readParcelable(ChatPayload.class.getClassLoader());
        msg = in.readString();
        ewt = in.readString();
        event = in.readString();
        state = in.readString();
        timestamp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kind);
        dest.writeString(type);
        dest.writeString(publishedTime);
        // The payload may be null. It is read back with ChatPayload's class loader.
        dest.writeParcelable(payload, flags);
        dest.writeString(msg);
        dest.writeString(ewt);
        dest.writeString(event);
        dest.writeString(state);
        dest.writeString(timestamp);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<ChatEvent> CREATOR = new Creator<ChatEvent>() {
        @Override
        public ChatEvent createFromParcel(Parcel in) {
            return new ChatEvent(in);
        }

        @Override
        public ChatEvent[] newArray(int size) {
            return new ChatEvent[size];
        }
    };

    /**
     * Always returns an empty string in this class.
     */
    public String getFileId() {
        return "";
    }

    public String getFileName() {
        return "";
    }

    /**
     * Has no effect in this class.
     */
    public void setFileName(String fileName) {

    }

    public String getFileType() {
        return "";
    }

}
