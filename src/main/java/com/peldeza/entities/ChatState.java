/*
 * Chat queue and session status filled by Gson, where chat_id and is_new_chat arrive under
 * snake-case names through SerializedName.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ChatState {

    /**
     * The constant AVAILABLE -- not in chat queue
     */
    public static final String AVAILABLE = "available";
    /**
     * The constant CONNECTED -- in chat session
     */
    public static final String CONNECTED = "connected";
    /**
     * The constant IVR.
     */
    public static final String IVR = "ivr";

    public String chat;
    public String ewt;
    @SerializedName("chat_id")
    public String chatId;
    public String state;

    @SerializedName("is_new_chat")
    public boolean newChat;

    public String getChat() {
        return chat;
    }

    public String getChatId() {
        return chatId;
    }

    public String getEwt() {
        return ewt;
    }

    public String getState() {
        return state;
    }

    /**
     * Availability reads the chat field, while isConnected and isIvr read state. All three compare
     * ignoring case, so "Available" matches AVAILABLE.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(chat) && chat.equalsIgnoreCase(AVAILABLE);
    }

    public boolean isConnected() {
        return !TextUtils.isEmpty(state) && state.equalsIgnoreCase(CONNECTED);
    }

    public boolean isIvr() {
        return !TextUtils.isEmpty(state) && state.equalsIgnoreCase(IVR);
    }

    public boolean isNewChat() {
        return newChat;
    }
}
