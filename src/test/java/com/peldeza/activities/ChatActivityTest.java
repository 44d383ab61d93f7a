package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialog;
import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.background.ChatService;
import com.peldeza.components.HughesTextInputComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.account.AccountApiServer;
import stubs.chat.ChatPlatformServer;
import unnamed.AlertDialogBuilder;
import unnamed.Preferences;
import unnamed.SessionManager;

/** Chat with support, from Contact us through the topic form to the chat, against the chat platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    static AccountApiServer accounts;
    static ChatPlatformServer chat;
    ChatActivity screen;

    @BeforeClass
    public static void start() throws Exception {
        accounts = AccountTestSupport.startServer();
        chat = new ChatPlatformServer();
        chat.start();
    }

    @AfterClass
    public static void stop() {
        accounts.stop();
        chat.stop();
    }

    @After
    public void stopPolling() {
        if (screen != null) {
            screen.cancelTimers();
        }
    }

    /** Points the app at both stand-ins and fills the topic form of a screen opened from Contact us. */
    private SelectChatTopicActivity openTopicForm(String email, boolean chooseTopic) {
        AccountTestSupport.pointAppAt(accounts);
        Preferences.putString(RuntimeEnvironment.getApplication(), "ChatServerUrl", chat.getBaseUrl());
        Preferences.putString(RuntimeEnvironment.getApplication(), "ChatApiUrl", chat.getApiUrl());
        Preferences.putString(RuntimeEnvironment.getApplication(), "CredentialsServerUrl", chat.getBaseUrl());
        ContactUsActivity contactUs = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contactUs.findViewById(R.id.btnStartChat).performClick();
        Intent next = shadowOf(contactUs).getNextStartedActivity();
        SelectChatTopicActivity form = Robolectric.buildActivity(SelectChatTopicActivity.class, next).setup().get();
        if (chooseTopic) {
            Spinner topics = form.findViewById(R.id.spnTopics);
            topics.getOnItemSelectedListener().onItemSelected(topics, null, 2, 2);
        }
        ((HughesTextInputComponent) form.findViewById(R.id.eTxtFirstName)).setText("Ana");
        ((HughesTextInputComponent) form.findViewById(R.id.eTxtLastName)).setText("Ruiz");
        ((HughesTextInputComponent) form.findViewById(R.id.eTxtSan)).setText("DSS10000001");
        ((HughesTextInputComponent) form.findViewById(R.id.eTxtEmail)).setText(email);
        ((HughesTextInputComponent) form.findViewById(R.id.eTxtDesc)).setText("My modem keeps dropping");
        return form;
    }

    /** Starts the chat from the filled form and waits until the platform has the customer connected. */
    private ChatActivity startChat(SelectChatTopicActivity form) {
        form.findViewById(R.id.btnStartChat).performClick();
        ShadowActivity.IntentForResult chatIntent = shadowOf(form).getNextStartedActivityForResult();
        screen = Robolectric.buildActivity(ChatActivity.class, chatIntent.intent).setup().get();
        assertTrue(waitFor(() -> screen.connected));
        assertTrue(chat.getLatestSession().connected);
        return screen;
    }

    /** Idles the main looper (where answers arrive) while real time passes for the 4 s polling timer; at most ~20 s. */
    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits until the agent's side of the platform has received the customer's text. */
    private static boolean waitForCustomerMessage(String text) {
        List<JsonObject> received = new ArrayList<>();
        return waitFor(() -> {
            received.addAll(chat.takeCustomerMessages());
            for (JsonObject message : received) {
                if (message.has("text") && text.equals(message.get("text").getAsString())) return true;
            }
            return false;
        });
    }

    @Test
    public void chatsWithAnAgentAndLeaves() {
        ChatActivity screen = startChat(openTopicForm("ana@example.com", true));
        JsonObject invite = chat.getLatestSession().invite;
        assertEquals("Ana Ruiz", invite.get("contactName").getAsString());
        assertEquals("ana@example.com", invite.get("contactEmail").getAsString());

        // The description goes out as the first message 5 s after connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(waitForCustomerMessage("My modem keeps dropping"));

        chat.agentJoin("Maria");
        chat.agentSay("Maria", "Hello Ana, let me check your modem.");
        TextView agentDesc = screen.findViewById(R.id.txtAgentDesc);
        RecyclerView messages = screen.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1));
        assertEquals("You are chatting with Maria", agentDesc.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutChatInput).getVisibility());

        ((EditText) screen.findViewById(R.id.eTxtMessage)).setText("Thanks, it blinks red");
        screen.findViewById(R.id.imgSend).performClick();
        assertTrue(waitForCustomerMessage("Thanks, it blinks red"));
        assertEquals(2, messages.getAdapter().getItemCount());

        // Leaving: back asks to confirm, yes disconnects, the session ends and the screen closes.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogBuilder leave = dialog(screen, AlertDialogBuilder.class);
        assertEquals(screen.getString(R.string.leave_chat_message), leave.message);
        leave.onPositive("");
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(chat.getLatestSession().ended);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void agentEndingTheChatClosesIt() {
        ChatActivity screen = startChat(openTopicForm("ana@example.com", true));
        chat.agentEnd("Maria", "");
        assertTrue(waitFor(() -> screen.getString(R.string.error_chat_ended).equals(dialogMessage(screen))));
        assertTrue(!SessionManager.getInstance().isChatActive());
    }

    @Test
    public void chatLeftActiveGoesOnInTheBackground() {
        ChatActivity screen = startChat(openTopicForm("ana@example.com", true));
        // A lost connection (as ApiCallback reports it) offers retry; cancel closes the screen while the chat stays active.
        screen.onNetworkError(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        dialog(screen, AlertDialogBuilder.class).notifyNegative("");
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        ChatService polling = Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1).get();

        chat.agentSay("Maria", "Are you still there?");
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(waitFor(() -> notified(notifications, "Are you still there?")));

        // stopped while its next request is out: once that answer is in, it polls no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        polling.onDestroy();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        chat.agentSay("Maria", "Anyone there?");
        assertFalse(AccountTestSupport.waitUntil(() -> notified(notifications, "Anyone there?")));
    }

    static boolean notified(NotificationManager notifications, String text) {
        return shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
    }

    @Test
    public void noTopicChosenStartsNoChat() {
        SelectChatTopicActivity form = openTopicForm("ana@example.com", false);
        form.findViewById(R.id.btnStartChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.please_select_topic), dialogMessage(form));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void invalidEmailStartsNoChat() {
        SelectChatTopicActivity form = openTopicForm("ana@example", true);
        form.findViewById(R.id.btnStartChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.error_invalid_email), dialogMessage(form));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void fileOverTheSizeLimitIsNotUploaded() throws Exception {
        ChatActivity screen = startChat(openTopicForm("ana@example.com", true));
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(26214400L + 1);
        }
        screen.pickFromGallery();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.error_file_size), dialogMessage(screen));
        assertTrue(chat.getLatestSession().files.isEmpty());
    }
}
