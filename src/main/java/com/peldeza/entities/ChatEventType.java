package com.peldeza.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The class indicates the "event types that the chat API may send"
 */
public class ChatEventType {

    /**
     * Wraps a single event-type string. The static constants below hold the values that the chat
     * code compares against.
     */
    public ChatEventType(String chatEventType) {
        this.chatEventType = chatEventType;
    }

    /**
     * This is a source-retention marker with no members. It is discarded at compile time and has
     * no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public String getChatEventType() {
        return chatEventType;
    }

    /**
     * In ChatEvent, EVENT_MESSAGE and EVENT_PUSH_URL are compared with the type field and
     * EVENT_END with the payload presence. The remaining constants are compared with the event
     * field, so a constant only matches if it is checked against the right field.
     */
    public final String chatEventType;

    /**
     * The constant EVENT_MESSAGE indicates the event is a simple message sent either from agent to customer or the opposite.
     */
    public static final String EVENT_MESSAGE = "chat.customer.SendText";
    /**
     * The constant EVENT_FORM_SHOW indicates to show form to the customer.
     */
    public static final String EVENT_FORM_SHOW = "chat_session_form_show";
    /**
     * The constant EVENT_FORM_DATA indicates to send form content to the agent.
     */
    public static final String EVENT_FORM_DATA = "chat_session_form_data";
    /**
     * The constant EVENT_DISCONNECT.
     */
    public static final String EVENT_DISCONNECT = "chat_session_disconnect";
    /**
     * The constant EVENT_NOT_TYPING indicates a not-typing notification.
     */
    public static final String EVENT_NOT_TYPING = "chat_session_not_typing";
    /**
     * The constant EVENT_PUSH_URL indicates a pushed URL.
     */
    public static final String EVENT_PUSH_URL = "chat.customer.PushUrl";
    /**
     * The constant EVENT_TYPING indicates a typing notification.
     */
    public static final String EVENT_TYPING = "chat_session_typing";
    /**
     * The constant EVENT_SIGNAL.
     */
    public static final String EVENT_SIGNAL = "chat_session_signaling";
    /**
     * The constant EVENT_PARTY_JOINED indicates that a party joined the chat session.
     */
    public static final String EVENT_PARTY_JOINED = "chat_session_party_joined";
    /**
     * The constant EVENT_PARTY_LEFT indicates that a party left the chat session.
     */
    public static final String EVENT_PARTY_LEFT = "chat_session_party_left";
    /**
     * The constant EVENT_ENDED indicates to notify the customer that the chat session ended.
     */
    public static final String EVENT_ENDED = "chat_session_ended";
    /**
     * The constant EVENT_TIMEOUT_WARNING warns that the chat session is about to time out.
     */
    public static final String EVENT_TIMEOUT_WARNING = "chat_session_timeout_warning";
    /**
     * The constant EVENT_STATUS indicates to notify the customer about the state of the session.
     */
    public static final String EVENT_STATUS = "chat_session_status";
    /**
     * The constant EVENT_FILE indicates a file event.
     */
    public static final String EVENT_FILE = "chat_session_file";
    /**
     * The constant EVENT_END indicates the end of the session.
     */
    public static final String EVENT_END = "end_chat";
}
