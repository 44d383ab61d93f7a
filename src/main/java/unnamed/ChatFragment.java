/*
 * Runs the chat screen: it shows the conversation in a RecyclerView, takes typed text and passes
 * user actions to the host ChatActivity. Events come in as a full server snapshot through
 * onEventsReceived or as a batch through onEventsLoaded. Both paths end in renderEvents, which
 * filters the list, rebuilds the adapter over the shared events list and scrolls to the newest
 * item. Sent text and files are added to the display through appendEvent. The agent name learned
 * from incoming events feeds the header, the typing text and the adapter, and exitPending keeps
 * only one end-chat flow running at a time.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ChatActivity;
import com.peldeza.components.HughesTextInputEditText;
import com.peldeza.entities.ChatEvent;
import com.peldeza.entities.ChatEventList;
import com.talleno.android.components.Button;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ItemClickListener because renderEvents passes this fragment to each ChatAdapter, so
 * taps on messages come back to onItemClick.
 */
public class ChatFragment extends BaseFragment implements ItemClickListener{

    // UI Components
    private com.talleno.android.components.TextView txtAgentDesc;
    /**
     * txtViewMenuItem comes from the toolbar in setupToolbar, not from findViews, so it is null
     * until the toolbar has been set up.
     */
    private com.talleno.android.components.TextView txtViewMenuItem, txtTypingStatus;
    private HughesTextInputEditText etMessage;
    private RecyclerView recyclerView;
    private Button btnCancel;
    private ImageView imgSend, imgAttach;
    private View layoutInfo, layoutMessages, layoutChatInput;

    // Listeners
    private final OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ((Activity) viewContext).onBackPressed();
        }
    };
    /**
     * Bound to btnCancel. It sets exitPending first so that exitChatListener ignores further taps,
     * then disables input, stops the activity's timers and marks the session inactive before
     * leaving.
     */
    private final OnClickListener endChatListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            exitPending = true;
            setInputEnabled(false);
            ((ChatActivity) viewContext).cancelTimers();
            SessionManager.getInstance().setChatActive(false);
            ((Activity) viewContext).onBackPressed();
        }
    };

    /**
     * Bound to the toolbar's end-chat item. The exitPending check stops repeated taps from
     * stacking dialogs; the flag is cleared when that dialog is declined or dismissed.
     */
    private final OnClickListener exitChatListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (exitPending) {
                return;
            }

            exitPending = true;
            showEndChatDialog(getString(R.string.exit_chat_message));
        }
    };

    /**
     * Opens a FragmentDialog whose AttachListener wraps this fragment, so the dialog's result
     * reaches the chat.
     */
    private final OnClickListener attachClickListener = v -> {
        FragmentDialog dialog = new FragmentDialog();
        dialog.setListener(new AttachListener(ChatFragment.this));
        dialog.show(getActivity().getSupportFragmentManager(), ChatFragment.class.getName());
    };

    private final OnClickListener sendClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            sendMessageFromInput();
        }
    };
    /**
     * Returns true only for the IME send action, which consumes it; any other action returns false
     * and gets the default handling.
     */
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessageFromInput();
            return true;
        }
        return false;
    };

    /**
     * Backing list for the current ChatAdapter; renderEvents clears and refills it in place rather
     * than replacing it.
     */
    private final List<ChatEvent> events = new ArrayList<>();
    /**
     * Copy of the last accepted server snapshot; onEventsReceived uses only its size, to reject
     * snapshots that are not longer.
     */
    private final List<ChatEvent> serverEvents = new ArrayList<>();
    private String agentName;
    private boolean exitPending;
    /**
     * Guards showRetryDialog so that only one retry dialog is open; both dialog results reset it.
     */
    private boolean retryShown;

    public ChatFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_chat_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    private boolean hasNoAgentName() {
        return TextUtils.isEmpty(agentName);
    }

    /**
     * Leaves the header untouched when the agent name is "System" in any letter case; a null or
     * empty name is shown as an empty string in the formatted text.
     */
    private void updateAgentDesc() {
        if (!StringUtils.isNullOrEmpty(agentName) && agentName.equalsIgnoreCase("System")) {
            return;
        }
        txtAgentDesc.setVisibility(View.VISIBLE);
        txtAgentDesc.setText(String.format(getString(R.string.agent_desc), TextUtils.isEmpty(agentName) ? "" : agentName));
    }

    /**
     * Switches from the info layout to the message and input layouts, then renders the stored
     * events again, if there are any.
     */
    public void showChatView() {
        btnCancel.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        txtViewMenuItem.setVisibility(View.VISIBLE);
        layoutMessages.setVisibility(View.VISIBLE);
        layoutChatInput.setVisibility(View.VISIBLE);

        if (CollectionUtils.isEmpty(events)) {
            return;
        }

        renderEvents(events);
    }

    /**
     * Choosing retry (onSuccess) asks the activity to reload history; cancel (onFailure) finishes
     * the activity with result true.
     */
    public void showRetryDialog() {
        if (retryShown) {
            return;
        }
        retryShown = true;
        final DialogBuilder<AlertDialogBuilder> builder = new AlertDialogBuilder();
        AlertDialogBuilder dialog = builder
                .setTitle("")
                .setPositiveText(getString(R.string.retry))
                .setNegativeText(getString(R.string.title_cancel))
                .setMessage(getString(R.string.msg_try_again));
        dialog
                .setResultListener(new ResultListener() {

                    @Override
                    public void onFailure(String error) {
                        retryShown = false;
                        ((ChatActivity) getActivity()).finishWithResult(true);
                    }

                    @Override
                    public void onSuccess(String result) {
                        retryShown = false;
                        ((ChatActivity) getActivity()).loadHistory();
                    }
                });

        dialog.show(getActivity().getSupportFragmentManager(), ChatFragment.class.getSimpleName());
    }

    @Override
    public void onInit() {
        findViews();
    }

    @Override
    public void setListeners() {
        imgSend.setOnClickListener(sendClickListener);
        btnCancel.setOnClickListener(endChatListener);
        imgAttach.setOnClickListener(attachClickListener);
        etMessage.setOnEditorActionListener(editorActionListener);
    }

    public void onResumeView() {
    }

    public void onPauseView() {
    }

    /**
     * The timestamp uses a 12-hour clock with AM/PM, for example "03:07 PM".
     */
    private ChatEvent createLocalEvent() {
        ChatEvent msgEvent = new ChatEvent(true);
        msgEvent.setTimestamp(DateUtils.formatDateDefault(new Date(System.currentTimeMillis()), "hh:mm a"));
        return msgEvent;
    }

    /**
     * Runs when the end-chat dialog is confirmed: it shows progress and locks input before asking
     * the activity to stop its timers and disconnect.
     */
    private void resetChat() {
        showProgress();
        setInputEnabled(false);
        ((ChatActivity) viewContext).cancelTimers();
        ((ChatActivity) viewContext).disconnectChat();
    }

    private void findViews() {
        imgSend = (ImageView) findView(R.id.imgSend);
        imgAttach = (ImageView) findView(R.id.imgAttach);
        btnCancel = (Button) findView(R.id.btnCancel);
        txtAgentDesc = (com.talleno.android.components.TextView) findView(R.id.txtAgentDesc);
        etMessage = (HughesTextInputEditText) findView(R.id.eTxtMessage);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        layoutInfo = findView(R.id.layoutInfo);
        layoutMessages = findView(R.id.layoutMessages);
        layoutChatInput = findView(R.id.layoutChatInput);
        txtTypingStatus = (com.talleno.android.components.TextView) findView(R.id.txtTypingStatus);
        // The layout manager has to be set before renderEvents attaches an adapter, or the
        // RecyclerView lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAttach.setVisibility(View.GONE);
    }

    public void showActiveChat() {
        showChatView();
    }

    /**
     * The network is checked before the text is read, so offline taps leave the typed text in
     * place. Text that is only whitespace trims to empty and nothing is sent. The local echo is
     * added before the activity sends, and the field is cleared last.
     */
    private void sendMessageFromInput() {
        if (!NetworkUtils.isNetworkAvailable(viewContext.getActivity())) {
            ((BaseActivity3) viewContext).showErrorMessage(getString(R.string.error_no_internet));
            return;
        }
        String msgText = etMessage.getText() == null ? "" : etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(msgText)) {
            return;
        }
        sendTextMessage(msgText);
        ((ChatActivity) viewContext).sendMessage(msgText);
        etMessage.setText("");
    }

    public void clearExitPending() {
        exitPending = false;
    }

    /**
     * Walks the events in order. The first session-end or completed event stops the loop: it
     * releases credentials, marks the chat inactive, exits with that event's message or a default,
     * and returns true so the caller skips rendering. For example, with [join, message, end,
     * message], handleEvent runs on the first two and the last is never handled.
     */
    private boolean handleEvents(List<ChatEvent> eventList) {
        if (!CollectionUtils.isEmpty(eventList)) {
            for (int index = 0, eventListSize = eventList.size(); index < eventListSize; index++) {
                ChatEvent chatEvent = eventList.get(index);
                if (chatEvent != null && (chatEvent.isSessionEnd() || chatEvent.isCompleted())) {
                    if (!chatEvent.isMessage()) {
                        AnalyticsLogger.getInstance().logChatSessionEvent(getActivity(), chatEvent.getEvent());
                    }
                    ((ChatActivity) viewContext).releaseCredentials();
                    SessionManager.getInstance().setChatActive(false);
                    ((ChatActivity) viewContext).showErrorAndExit(TextUtils.isEmpty(chatEvent.getMsg()) ? getString(R.string.error_chat_ended) : chatEvent.getMsg());
                    return true;
                }
                handleEvent(chatEvent);
            }
        }
        return false;
    }

    public void setTypingIndicator(boolean isTyping) {
        txtTypingStatus.setVisibility(isTyping ? View.VISIBLE : View.GONE);
        // The label is set on every call, even when hiding, and it uses whatever agentName
        // currently holds.
        txtTypingStatus.setText(String.format(getString(R.string.agent_is_typing), agentName));
    }

    /**
     * The file's id is stored as the event's file name, under the event name "chat_session_file".
     */
    public void sendFileMessage(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        ChatEvent mMsgItem = createLocalEvent();
        mMsgItem.setEvent("chat_session_file");
        mMsgItem.setFileName(fileId);
        appendEvent(mMsgItem);
    }

    public void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatEvent mMsgItem = createLocalEvent();
        mMsgItem.setType("chat.customer.SendText");
        mMsgItem.setMsg(text);
        appendEvent(mMsgItem);
    }

    /**
     * Yes (onSuccess) resets the chat; no (onFailure) and any dismissal clear exitPending, so the
     * toolbar item works again.
     */
    public void showEndChatDialog(final String message) {
        final DialogBuilder<AlertDialogBuilder> builder = new AlertDialogBuilder();
        AlertDialogBuilder dialog = builder
                .setTitle(getString(R.string.end_chat))
                .setNegativeText(getString(R.string.title_no))
                .setPositiveText(getString(R.string.title_yes))
                .setMessage(message);
        dialog
                .setResultListener(new ResultListener() {

                    @Override
                    public void onFailure(String result) {
                        exitPending = false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        resetChat();
                    }

                })
                .setOnDismissListener(value -> clearExitPending())
                .show(viewContext.getActivity().getSupportFragmentManager(), ChatActivity.class.getSimpleName());
    }

    /**
     * The end-chat item starts hidden here and is shown by showChatView once chat content appears.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        com.talleno.android.components.TextView txtViewTitle = toolbar.findViewById(R.id.txtViewTitle);
        txtViewMenuItem = toolbar.findViewById(R.id.txtViewMenuItem);
        com.talleno.android.components.TextView txtDrawer = toolbar.findViewById(R.id.txtDrawer);
        ImageView btnDrawer = toolbar.findViewById(R.id.btnDrawer);
        txtDrawer.setVisibility(View.GONE);
        txtViewMenuItem.setVisibility(View.GONE);
        txtViewMenuItem.setText(R.string.end_chat);
        txtViewMenuItem.setOnClickListener(exitChatListener);
        btnDrawer.setImageResource(R.drawable.arrow);
        btnDrawer.setOnClickListener(backClickListener);
        txtViewTitle.setText(R.string.chat_support);
    }

    private void updateEventList(List<ChatEvent> eventList) {
        if (CollectionUtils.isEmpty(eventList)) {
            return;
        }
        renderEvents(eventList);
    }

    /**
     * A snapshot is accepted only when it is non-empty and strictly longer than the previous one:
     * with 5 stored, a new list of 5 is ignored and a list of 7 replaces it. Accepted snapshots go
     * straight to rendering, not through handleEvents.
     */
    public void onEventsReceived(ChatEventList eventList) {
        if (eventList == null || CollectionUtils.isEmpty(eventList.getEvents()) || eventList.getEvents().size() <= serverEvents.size()) {
            return;
        }
        serverEvents.clear();
        serverEvents.addAll(eventList.getEvents());
        showChatView();
        updateEventList(eventList.getEvents());
    }

    /**
     * filterEvents builds a new list before events is cleared, so passing events itself, as
     * showChatView and onEventsLoaded do, loses nothing. A new adapter is created on every call.
     */
    private void renderEvents(List<ChatEvent> eventList) {
        eventList = filterEvents(eventList);
        events.clear();
        events.addAll(eventList);
        ChatAdapter adapter = new ChatAdapter(events, agentName, this);
        recyclerView.setAdapter(adapter);
        if (!events.isEmpty()) {
            recyclerView.scrollToPosition(events.size() - 1);
        }
    }

    private void setInputEnabled(boolean show) {
        etMessage.setEnabled(show);
    }

    /**
     * Logs the batch size, then lets handleEvents end the session if it finds a closing event.
     * Otherwise the batch is added to events, and renderEvents drops any repeated ids.
     */
    public void onEventsLoaded(List<ChatEvent> eventList) {
        if (CollectionUtils.isEmpty(eventList)) {
            return;
        }

        AnalyticsLogger.getInstance().logAspectViaEvents(getActivity(), eventList.size(), "Success");
        if (handleEvents(eventList)) {
            return;
        }

        events.addAll(eventList);
        renderEvents(events);
    }

    private void updateAgentName(ChatEvent msgItem) {
        if (msgItem == null) {
            return;
        }

        agentName = msgItem.getFormattedName();
        updateAgentDesc();
    }

    /**
     * && binds tighter than ||, so the agent name is taken from any party-join event, or from the
     * first event that carries a name while none is known. Among events that are not connected,
     * only completed or party-left events exit, and typing or not-typing events toggle the
     * indicator; other kinds do nothing. Connected events just show the chat.
     */
    public void handleEvent(ChatEvent chatEvent) {
        if (chatEvent == null) {
            return;
        }

        if (!chatEvent.isMessage()) {
            AnalyticsLogger.getInstance().logChatSessionEvent(getActivity(), chatEvent.getEvent());
        }

        if (chatEvent.isSessionTimeoutWarning()) {
            ((BaseActivity3) viewContext).showErrorMessage(chatEvent.getMsg());
            return;
        }

        if (chatEvent.isPartyJoinEvent() || hasNoAgentName() && chatEvent.hasAgentName()) {
            updateAgentName(chatEvent);
            showActiveChat();
        } else if (!chatEvent.isConnected()) {
            if (chatEvent.isCompleted() || chatEvent.isPartyLeftEvent()) {
                ((ChatActivity) viewContext).showErrorAndExit(TextUtils.isEmpty(chatEvent.getMsg()) ? getString(R.string.error_chat_completed) : chatEvent.getMsg());
            } else if (chatEvent.isTyping() || chatEvent.isNotTyping()) {
                setTypingIndicator(chatEvent.isTyping());
            }
        } else {
            showActiveChat();
        }
    }

    /**
     * Works on a copy of events, so renderEvents can clear the shared list while the new list is
     * being filtered.
     */
    private void appendEvent(ChatEvent event) {
        if (event == null) {
            return;
        }
        List<ChatEvent> eventList = new ArrayList<>(events);
        eventList.add(event);
        updateEventList(eventList);
    }

    /**
     * Copies the file name for file events, or the message text otherwise, to the clipboard. Files
     * not sent by this side are also logged and handed to the activity to download.
     */
    @Override
    public void onItemClick(Object object, int position) {
        if (!(object instanceof ChatEvent)){
            return;
        }

        ChatEvent chatEvent = (ChatEvent) object;

        AppHelper.copyToClipboard((BaseActivity3) getActivity(), chatEvent.isFile() ? chatEvent.getFileName() : chatEvent.getMsg(), false);

        if (!chatEvent.isMine() && chatEvent.isFile()) {
            AnalyticsLogger.getInstance().logFileDownload(getActivity(), chatEvent.getFileId(), chatEvent.getFileName(), chatEvent.getFileType());
            ((ChatActivity) viewContext).downloadFile(chatEvent);
        }
    }

    /**
     * Keeps only message and push-URL events. Events without an id are always kept, and among
     * events with an id only the first is kept: ids [a, empty, a, b] give a, empty, b. The agent
     * name is captured from the first event that has one, even a filtered-out one, while none is
     * known.
     */
    private List<ChatEvent> filterEvents(List<ChatEvent> eventList) {
        List<ChatEvent> filteredEvents = new ArrayList<>();
        List<String> eventIdList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(eventList)) {
            for (int index = 0, eventListSize = eventList.size(); index < eventListSize; index++) {
                ChatEvent chatEvent = eventList.get(index);
                if (chatEvent == null){
                    continue;
                }

                // Keep messages and push URLs, skipping ones whose id was already seen
                if (chatEvent.isMessage() || chatEvent.isPushUrl()) {
                    String id = chatEvent.getId();
                    if (TextUtils.isEmpty(id) || !eventIdList.contains(id)) {
                        if (!TextUtils.isEmpty(id)) {
                            eventIdList.add(id);
                        }
                        filteredEvents.add(chatEvent);
                    }
                }

                if (hasNoAgentName() && chatEvent.hasAgentName()) {
                    updateAgentName(chatEvent);
                }
            }
        }
        return filteredEvents;
    }
}
