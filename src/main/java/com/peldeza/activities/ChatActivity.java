/*
 * Runs a live support chat session, from getting cloud credentials to ending the chat and closing
 * the screen. Setup runs as a strict chain: CredentialsTask gets AWS session credentials, then
 * startStreamSession obtains a session id and stores the session headers, then connectChat joins
 * the chat, then schedulePolling starts a timer that fetches events every four seconds. The
 * credentials, timer, connection call and the connected and uploading flags are shared by the
 * request callbacks, and SessionManager's chat-active flag decides whether polling continues and
 * whether finishing hands the chat to ChatBroadcastReceiver. Signed endpoints need credentials to
 * be set first, while history, file upload and chat events reuse the stored session headers
 * instead.
 */
package com.peldeza.activities;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.peldeza.HNSApplication;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.AspectSessionEntity;
import com.peldeza.entities.ChatEvent;
import com.peldeza.entities.ChatEventList;
import com.peldeza.entities.ChatInfo;
import com.peldeza.entities.FileUploadResponse;
import com.peldeza.entities.input.ChatFileEventInput;
import com.peldeza.entities.input.ChatInviteInput;
import com.peldeza.managers.AspectChatManager;
import com.peldeza.receiver.ChatBroadcastReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseFragment;
import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.ChatFragment;
import unnamed.ErrorInfo;
import com.google.gson.JsonObject;
import unnamed.ImagePicker;
import unnamed.ImagePickerCallback;
import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import unnamed.PresenterView;
import okhttp3.RequestBody;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.ViewContext;

public class ChatActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {
    /**
     * Null until CredentialsTask succeeds; buildHeaders reads it without a check, and the polling
     * task uses null to start a new credentials fetch.
     */
    public AWSSessionCredentials credentials;
    /**
     * Each schedulePolling call replaces this with a new Timer, because a cancelled Timer cannot
     * be scheduled again.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Kept after the fetch so releaseCredentials can clear its cached credentials when the chat
     * disconnects.
     */
    public CognitoCachingCredentialsProvider credentialsProvider;
    /**
     * Kept so a back press before the connect reply can cancel the pending request.
     */
    public ErrorInfo<String> connectCall;
    /**
     * Set to true only when the connect call succeeds and to false on disconnect; onBackPressed
     * uses it to choose between leaving at once and asking to end the chat.
     */
    public boolean connected;
    /**
     * True from the start of a file upload until its reply or the next poll reply; while it is
     * set, sendMessage neither shows nor hides the activity progress, so the upload's own progress
     * handling is left alone.
     */
    public boolean uploading;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new ChatFragment(viewContext);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onRequestFinished(boolean z) {
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entering the chat clears the pending chat notification count before the setup chain
        // begins.
        SessionManager.getInstance().setChatNotificationsCount(0);
        // Starts the setup chain; every later step runs from the previous step's success callback.
        new CredentialsTask().execute();
    }

    @Override
    public void onBackPressed() {
        // Before the connect call succeeds there is no chat to end, so the pending connect is
        // cancelled and the dialog's dismissal closes the screen through onDisconnected.
        if (!this.connected) {
            cancelConnectCall();
            showMessageDialog(getString(R.string.error_chat_connection), true, dialog -> onDisconnected());
            return;
        }
        ((ChatFragment) this.presenter).showEndChatDialog(getString(R.string.leave_chat_message));
    }

    @Override
    public void onDestroy() {
        // Stops the Timer thread so it stops polling once the activity is destroyed.
        cancelTimers();
        super.onDestroy();
    }

    public final void cancelConnectCall() {
        if (this.connectCall != null) {
            this.connectCall.cancel();
        }
    }

    public void sendMessage(String message) {
        // Empty or null text sends nothing and shows no progress.
        if (!TextUtils.isEmpty(message)) {
            if (!uploading) {
                showProgress();
            }
            final JsonObject eventParams = new JsonObject();
            // Text that StringUtils2 treats as a valid URL goes to the pushUrl endpoint; any other
            // text goes to sendText.
            String path = StringUtils2.isValidUrl(message) ? "messaging/pushUrl" : "messaging/sendText";
            String url = buildUrl(path);
            String signPath = buildPath(path);
            // The JSON key matches the chosen endpoint: "url" for a link, "text" otherwise.
            eventParams.addProperty(StringUtils2.isValidUrl(message) ? "URL".toLowerCase() : "text", message);
            // The same body string is both signed in buildHeaders and sent, so the signature
            // covers exactly the bytes posted.
            String body = eventParams.toString();
            ErrorInfo<String> request = ((ServiceLocator) this.serviceLocator).getAspectChatService().postData(url, buildHeaders("POST", signPath, body, null), body);
            // This network-error handler replaces the activity's onNetworkError for this request:
            // it hides both progress views and reports that there is no internet, without a retry
            // dialog.
            ApiCallback messageCallback = new ApiCallback(this, this, (call, callback, context) -> {
                hideProgress();
                ((ChatFragment) presenter).hideProgress();
                showErrorMessage(getString(R.string.error_no_internet));
                return true;
            }) {
                @Override
                public void onFailure(String rs, int status) {
                    AnalyticsLogger.getInstance().logChatMessageSent(getActivity(), message, "Failure");

                    if (!uploading) {
                        handleSendFailure(ChatActivity.this);
                    }
                    ((ChatFragment) getSendFailurePresenter(ChatActivity.this)).hideProgress();
                    // The failure text is the message_sent_failure resource formatted with the
                    // original message, so the user sees which message did not go through.
                    ChatActivity.this.showErrorMessage(String.format(getString(R.string.message_sent_failure), message));

                }

                @Override
                public void onSuccess(Object result, int statusCode) {

                    if (!uploading) {
                        // Despite its name this only hides the activity progress; it is skipped
                        // during an upload.
                        refreshAfterUpload(ChatActivity.this);
                    }
                    AnalyticsLogger.getInstance().logChatMessageSent(getActivity(), message, "Success");
                    ((ChatFragment) getMessagePresenter(ChatActivity.this)).hideProgress();
                }
            };
            messageCallback.setHandleErrors(true);
            request.enqueue(messageCallback);
        }
    }

    /**
     * Cancels any earlier timer first, so at most one polling task runs however many times this is
     * called, for example after connect and again after history loads.
     */
    public final void schedulePolling() {
        cancelTimers();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. Missing credentials trigger a new fetch instead of a
                // poll, and polling stops sending requests once the chat is marked inactive,
                // although the timer keeps firing.
                if (getCredentials(ChatActivity.this) == null) {
                    new CredentialsTask().execute();
                } else if (SessionManager.getInstance().isChatActive()) {
                    pollEvents();
                }
            }
        };
        timer = new Timer();

        // Poll for new chat events every 4 seconds
        timer.schedule(timerTask, 0, 4000);
    }

    public final void connectChat() {
        // Cleared first so a back press during the request setup below has no stale call to
        // cancel.
        this.connectCall = null;
        // Needs the "chat_info" extra from the launching intent; the chat language comes from the
        // session locale, not from the extra.
        final ChatInfo chatInfo = (ChatInfo) getParcelableExtraValue("chat_info");
        chatInfo.setLanguage(SessionManager.getInstance().getLocale().getLanguage());
        String data = new ChatInviteInput(chatInfo).toJson();
        String url = buildUrl("messaging/connect");
        String path = buildPath("messaging/connect");
        this.connectCall = ((ServiceLocator) this.serviceLocator).getAspectChatService().postData(url, buildHeaders("POST", path, data, null), data);
        // Passing the activity as the third argument makes onNetworkError handle network failures
        // for this request.
        ApiCallback callback = new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object result, int statusCode) {
                SessionManager.getInstance().setChatActive(true);
                ChatActivity.this.connected = true;
                ((ChatFragment) ChatActivity.this.presenter).showActiveChat();
                startPolling(ChatActivity.this);

                // The topic description from ChatInfo is sent as the first chat message 5000 ms
                // after connecting.
                new Handler().postDelayed(() -> sendMessage(chatInfo.getDesc()), 5000);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AspectVia Connect API", "Success");
            }

            @Override
            public void onFailure(String error, int statusCode) {
                ChatActivity.this.showErrorMessage(error);
                // Both messages are shown: the server error as a brief message, then the
                // agent-unavailable dialog, which closes the screen.
                showErrorAndExit(getString(R.string.error_agent_not_available));
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AspectVia Connect API", "Failure");
            }
        };
        callback.setHandleErrors(true);
        this.connectCall.enqueue(callback);
    }

    public void disconnectChat() {
        String url = buildUrl("messaging/disconnect");
        String path = buildPath("messaging/disconnect");
        // Signed over an empty body; the request carries no body argument.
        ErrorInfo<String> call = ((ServiceLocator) this.serviceLocator).getAspectChatService().postData(url, buildHeaders("POST", path, "", null));
        ApiCallback callback = new ApiCallback(this, this, null) {
            @Override
            public void onSuccess(Object result, int statusCode) {
                // Clears the cached Cognito credentials, so a later chat starts with a new fetch.
                releaseCredentials();
                SessionManager.getInstance().setChatActive(false);
                ChatActivity.this.connected = false;
                // The chat is already marked inactive here, so the finish below sends no broadcast
                // to ChatBroadcastReceiver.
                ChatActivity.this.onDisconnected();
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AspectVia Disconnect API", "Success");
            }

            @Override
            public void onFailure(String error, int statusCode) {
                // On failure the chat is marked inactive, so polling stops sending requests, but
                // the screen stays open and connected stays true.
                SessionManager.getInstance().setChatActive(false);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AspectVia Disconnect API", "Failure");

            }
        };
        callback.setHandleErrors(true);
        call.enqueue(callback);
    }

    public void loadHistory() {
        showProgress();
        // History is read from chats/{chatId}/history using the stored session headers, not
        // per-request signed headers; AppHelper adds the timestamp to the URL.
        String url = AppHelper.buildTimestampUrl(String.format("%s/%s/%s", "chats", SessionManager.getInstance().getChatId(), "history"));
        ErrorInfo<ChatEventList> call = ((ServiceLocator) this.serviceLocator).getAspectChatService().getEvents(url, 1, AspectChatManager.getInstance(this).getSessionHeaders());
        ApiCallback callback = new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object result, int statusCode) {
                refreshHistoryView(ChatActivity.this);
                ChatEventList history = (ChatEventList) result;
                ((ChatFragment) ChatActivity.this.getHistoryPresenter(ChatActivity.this)).onEventsReceived(history);
                startPolling(ChatActivity.this);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Chat History", "Success");
            }

            @Override
            public void onFailure(String error, int statusCode) {
                handleHistoryError(ChatActivity.this);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Chat History", "Failure");
                // 404 means the chat no longer exists, so the screen shows the ended message and
                // closes without starting polling.
                if (statusCode == 404) {
                    showErrorAndExit(getString(R.string.error_chat_ended));
                    return;
                }
                ((ChatFragment) getHistoryErrorPresenter(ChatActivity.this)).showRetryDialog();
                // For any other failure polling still starts while the retry dialog is shown.
                startPolling(ChatActivity.this);
            }
        };
        callback.setHandleErrors(true);
        call.enqueue(callback);
    }

    public void pollEvents() {
        String url = buildUrl("streaming/events/webClient");
        String path = buildPath("streaming/events/webClient");
        HashMap<String, String> params = new HashMap<>();
        // maxEvents=1 is passed only to the signature; the call gets a separate argument of 1, so
        // the signed query and the request must stay in step.
        params.put("maxEvents", "1");
        HashMap<String, String> headers = buildHeaders("GET", path, "", params);
        ErrorInfo<ChatEventList> call = ((ServiceLocator) this.serviceLocator).getAspectChatService().getEvents(url, 1, headers);
        ApiCallback callback = new ApiCallback(this) {
            @Override
            public void onSuccess(Object result, int statusCode) {
                // Any poll reply, success or failure, clears the upload flag.
                uploading = false;
                ChatEventList events = (ChatEventList) result;
                // A null body means no events; the fragment is called only when a list exists.
                if (events != null) {
                    ((ChatFragment) getEventsPresenter(ChatActivity.this)).onEventsLoaded(events.getEvents());
                }
            }

            @Override
            public void onFailure(String error, int statusCode) {
                uploading = false;
                if (statusCode == 404) {
                    // 404 means the chat has ended; other failures are only logged and the next
                    // tick tries again.
                    showErrorAndExit(getString(R.string.error_chat_ended));
                }
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AspectVia Events API", "Failure");

            }
        };
        callback.setHandleErrors(true);
        call.enqueue(callback);
    }

    public void onDisconnected() {
        ((ChatFragment) this.presenter).hideProgress();
        // With restart true this cancels the timers and finishes the activity.
        resetChatState(true);
    }

    public void pickFromGallery() {
        getActivity();
        // Request codes 111 and 222 let ImagePicker match the result in onActivityResult.
        ImagePicker.openGallery(this, 111);
    }

    public void pickFromCamera() {
        getActivity();
        ImagePicker.openCamera(this, 222);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked, non-null file is uploaded right away; pick errors are ignored, so a cancelled
        // or failed pick changes nothing.
        ImagePicker.handleActivityResult(requestCode, resultCode, data, this, new ImagePickerCallback() {
            @Override
            public void onImagePicked(File file, ImagePicker.Source source, int requestCode) {
                if (file != null) {
                    uploadFile2(file);
                }
            }

            @Override
            public void onImagePickError(Exception error, ImagePicker.Source source, int requestCode) {
            }
        });
    }

    public void uploadFile2(final File file) {
        if (file == null) {
            showStatusDialog(getString(R.string.please_attach_image), true);
            return;
        }
        // 25 MB upload limit
        long length = file.length();
        // 26214400 is 25 × 1024 × 1024 bytes; a file of exactly that size is accepted, one byte
        // more is rejected.
        if (length > 26214400L) {
            showStatusDialog(getString(R.string.error_file_size), true);
            return;
        }

        // Set before the request so sendMessage and the send callbacks leave the activity progress
        // alone until a reply clears it.
        this.uploading = true;

        showProgress();


        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        HashMap<String, String> headers = AspectChatManager.getInstance(this).getSessionHeaders();

        // The stored session headers include a Content-Type; removing it lets the multipart body
        // supply its own.
        headers.remove("Content-Type");


        // The upload goes to the general API "files" endpoint, not to the signed chat URL.
        String fileUrl = AppHelper.buildApiUrl("files");

        ErrorInfo<String> call = ((ServiceLocator) this.serviceLocator).getAspectChatService().uploadFile(fileUrl, filePart, headers);
        ApiCallback callback = new ApiCallback(this, this, this) {
            @Override
            public void onFailure(String error, int statusCode) {
                AnalyticsLogger.getInstance().logFileSent(getActivity(), "", "Failure");
                uploading = false;
                updateView(ChatActivity.this);
                ChatActivity.this.showErrorMessage(error);
            }

            @Override
            public void onSuccess(Object result, int statusCode) {
                uploading = false;
                ChatActivity.refreshEvents(ChatActivity.this);

                Gson serializer = new Gson();
                // The reply text is parsed as JSON into FileUploadResponse; a null result makes
                // sendFileEvent show the upload-failure message instead of posting an event.
                FileUploadResponse uploadResponse = serializer.fromJson(result.toString(), FileUploadResponse.class);
                handleUploadResponse(ChatActivity.this, uploadResponse);
                ((ChatFragment) getUploadPresenter(ChatActivity.this)).sendFileMessage(file.getName());
                AnalyticsLogger.getInstance().logFileSent(getActivity(), uploadResponse != null ? uploadResponse.getFileId() : "", "Success");
            }
        };
        callback.setHandleErrors(true);
        call.enqueue(callback);
    }

    public void downloadFile(ChatEvent event) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Does nothing unless the system download service exists and the event is a file event.
        if (downloadManager != null && event != null && event.isFile()) {
            Uri uri = Uri.parse(AppHelper.buildChatFilesUrl(event.getFileId()));

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setMimeType("image/*");
            // DownloadManager cannot use the session headers, so the request gets an Authorization
            // header with the app's client id from SessionManager.
            request.addRequestHeader("Authorization", "MOBILE-API-140-327-PLAIN appId=\"APP_ID_PLACEHOLDER\", clientId=\"" + SessionManager.getInstance().getOrCreateUuid() + "\"");
            // Allowed over Wi-Fi or mobile data but not while roaming; the file name becomes the
            // download title.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(event.getFileName());

            downloadManager.enqueue(request);
            showMessage(getString(R.string.downloading), "");

            // Opens the system downloads list right after queuing so the user can follow the
            // download.
            Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            startActivity(intent);
        }
    }

    public static BaseFragment getUploadPresenter(ChatActivity context) {
        return context.presenter;
    }

    public static void handleUploadResponse(ChatActivity context, FileUploadResponse response) {
        // Posts a file event for the uploaded file id; see sendFileEvent.
        context.sendFileEvent(response);
    }

    /**
     * Always hides both progress views; only with restart does it stop polling and finish the
     * screen.
     */
    public final void resetChatState(final boolean restart) {
        hideProgress();
        ((ChatFragment) this.presenter).hideProgress();

        if (!restart) {
            return;
        }

        cancelTimers();

        // Finishes with restart equal to whether the chat is still active, so
        // ChatBroadcastReceiver is notified only for a chat that has not ended.
        finishWithResult(SessionManager.getInstance().isChatActive());
    }

    /**
     * Posts any chat event JSON to chats/{chatId}/events. logEvent marks a real end of chat: it
     * logs analytics, marks the chat inactive and closes the screen. With false, as for file
     * events, it only hides progress afterwards.
     */
    public void endChat(String jsonEventData, final boolean logEvent) {
        String endUrl = AppHelper.buildApiUrl(String.format("%s/%s/%s", "chats", SessionManager.getInstance().getChatId(), "events"));
        ErrorInfo<String> call = ((ServiceLocator) this.serviceLocator).getAspectChatService().postData(endUrl, AspectChatManager.getInstance(this).getSessionHeaders(), jsonEventData);
        ApiCallback callback = new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object result, int statusCode) {
                if (logEvent){
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "End Chat", "Success");
                }
                resetChatState(logEvent);
            }

            @Override
            public void onFailure(String error, int statusCode) {
                if (logEvent){
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "End Chat", "Failure");
                }
                resetChatState(logEvent);
            }
        };
        callback.setHandleErrors(true);
        call.enqueue(callback);
        // When ending the chat, it is marked inactive as soon as the request is queued, whatever
        // the outcome. The polling task checks this flag on its next tick.
        if (logEvent) {
            // Marked inactive when the request is queued, so the Timer stops polling even before
            // the reply arrives.
            SessionManager.getInstance().setChatActive(false);
        }
    }

    public void finishWithResult(boolean restart) {
        // The result is always RESULT_OK. With restart, a chat that is still active goes on in
        // ChatService: ChatBroadcastReceiver starts it only while the session has an active chat.
        if (restart) {
            cancelTimers();
            sendBroadcast(new Intent(this, ChatBroadcastReceiver.class));
        }
        setResult(RESULT_OK);
        finish();
    }

    public void cancelTimers() {
        // Cancel stops future runs and purge removes the cancelled task from the queue; both
        // checks make this do nothing before polling has started.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }
    }


    public void releaseCredentials() {
        if (credentialsProvider != null) {
            credentialsProvider.clearCredentials();
        }
    }

    public void showErrorAndExit(String message) {
        // Marking the chat inactive first makes resetChatState finish with restart false, so no
        // broadcast carries the ended chat on.
        SessionManager.getInstance().setChatActive(false);
        // Timers stop before the dialog so no poll can trigger a second error dialog while this
        // one is shown.
        cancelTimers();
        showMessageDialog(message, true, dialog -> resetChatState(true));
    }

    /**
     * Static helpers below give the anonymous callbacks access to activity state and presenter;
     * several only hide the activity progress despite their names.
     */
    public static void refreshEvents(ChatActivity context) {
        context.hideProgress();
    }

    public static boolean isUploading(ChatActivity context) {
        return context.uploading;
    }

    public static void refreshAfterUpload(ChatActivity context) {
        context.hideProgress();
    }

    public static void handleHistoryError(ChatActivity context) {
        context.hideProgress();
    }

    public static void refreshHistoryView(ChatActivity context) {
        context.hideProgress();
    }

    public static BaseFragment getEventsPresenter(ChatActivity context) {
        return context.presenter;
    }

    public static BaseFragment getMessagePresenter(ChatActivity context) {
        return context.presenter;
    }

    public static BaseFragment getHistoryPresenter(ChatActivity context) {
        return context.presenter;
    }

    public static BaseFragment getHistoryErrorPresenter(ChatActivity context) {
        return context.presenter;
    }

    public static BaseFragment getSendFailurePresenter(ChatActivity context) {
        return context.presenter;
    }

    public static void updateView(ChatActivity context) {
        context.hideProgress();
    }

    public static CognitoCachingCredentialsProvider setCredentialsProvider(ChatActivity context, CognitoCachingCredentialsProvider credentialsProvider) {
        return context.credentialsProvider = credentialsProvider;
    }

    public static CognitoCachingCredentialsProvider getCredentialsProvider(ChatActivity context) {
        return context.credentialsProvider;
    }

    public static AWSSessionCredentials setCredentials(ChatActivity context, AWSSessionCredentials credentials) {
        return context.credentials = credentials;
    }

    public static AWSSessionCredentials getCredentials(ChatActivity context) {
        return context.credentials;
    }

    public static void startSession(ChatActivity context) {
        context.connectChat();
    }

    public static void startPolling(ChatActivity context) {
        context.schedulePolling();
    }

    public static void handleSendFailure(ChatActivity context) {
        context.hideProgress();
    }

    public static boolean setUploading(ChatActivity context, boolean flag) {
        return context.uploading = flag;
    }

    public static boolean setConnected(ChatActivity context, boolean flag) {
        return context.connected = flag;
    }

    public static BaseFragment getPresenter(ChatActivity context) {
        return context.presenter;
    }

    public static void resetChat(ChatActivity activity, boolean restart) {
        activity.resetChatState(restart);
    }

    @Override
    public boolean onNetworkError(ErrorInfo call, ApiCallback callback, ViewContext viewContext) {
        hideProgress();
        ((ChatFragment) this.presenter).hideProgress();
        ((ChatFragment) this.presenter).showRetryDialog();
        showMessage(getString(R.string.error_no_internet), "");
        return true;
    }

    /**
     * Takes headers already signed for this request, posts the fixed property list, and on success
     * reuses the same map with the session id added as the stored session headers.
     */
    public void startStreamSession(final HashMap<String, String> headers) {
        String url = buildUrl("streaming/session/webClient");
        ErrorInfo<AspectSessionEntity> call = ((ServiceLocator) this.serviceLocator).getAspectChatService().getSessionId(url, headers, "[{\"propertyName\":\"string\",\"propertyValue\":\"string\"}]");
        ApiCallback callback = new ApiCallback(this, this, null) {
            @Override
            public void onSuccess(Object result, int statusCode) {
                AspectSessionEntity session = (AspectSessionEntity) result;
                // The session id is saved both as a header for later unsigned requests and as the
                // chat id used in history and event URLs.
                headers.put("via-client-sessionid", session.getSessionId());
                SessionManager.getInstance().setChatId(session.getSessionId());
                AspectChatManager.getInstance(ChatActivity.this.getApplicationContext()).setSessionHeaders(headers);
                // Connecting is the next step of the setup chain and needs the session headers set
                // above.
                startSession(ChatActivity.this);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AspectVia Session ID API", "Success");

            }

            @Override
            public void onFailure(String error, int statusCode) {
                showErrorDialogAndExit(getString(R.string.error_chat_init));
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AspectVia Session ID API", "Failure");

            }
        };
        callback.setHandleErrors(true);
        call.enqueue(callback);
    }

    /**
     * Signs a request to the given path using the current temporary access key, secret and session
     * token; credentials must already be set, so this is usable only after CredentialsTask
     * succeeds.
     */
    public final HashMap<String, String> buildHeaders(String method, String path, String body, HashMap<String, String> params) {
        return AspectChatManager.getInstance(getApplicationContext()).buildSignedHeaders(credentials.getAWSAccessKeyId(), credentials.getAWSSecretKey(), credentials.getSessionToken(), method, path, body, params);
    }

    public String buildPath(String endpoint) {
        // Fills the endpoint into the fixed organization path; for example "messaging/connect"
        // becomes that prefix followed by "/messaging/connect".
        return "/via/v2/organizations/hughes/{0}".replace("{0}", endpoint);
    }

    public String buildUrl(String endpoint) {
        // The leading slash is dropped so the path joins the configured chat base URL directly;
        // the slashed form from buildPath is what gets signed.
        return AppConfig.getChatUrl() + buildPath(endpoint).substring(1);
    }

    /**
     * The client of the credentials sign-in service: AWS's own for the region, or the address of
     * the CredentialsServerUrl setting when one is set.
     */
    public static AmazonCognitoIdentityClient identityClient() {
        // Anonymous credentials are used because this client is what obtains credentials, so it
        // has none to sign with.
        AmazonCognitoIdentityClient client = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        client.setRegion(Region.getRegion(Regions.US_EAST_1));
        if (AppConfig.getCredentialsUrl() != null) {
            client.setEndpoint(AppConfig.getCredentialsUrl());
        }
        return client;
    }

    public final void sendFileEvent(FileUploadResponse response) {
        // A null response comes from reply text that did not parse into a FileUploadResponse; the
        // user gets the upload-failure message and no event is posted.
        if (response == null) {
            showErrorMessage(getString(R.string.file_upload_failure));
            return;
        }
        ChatFileEventInput fileEvent = new ChatFileEventInput(response.getFileId());
        // Sent through endChat with logEvent false, so it posts the file event only, with no
        // end-of-chat analytics and no closing of the screen.
        endChat(fileEvent.toJson(), false);
    }

    /**
     * Gets temporary AWS session credentials through Cognito off the main thread, then continues
     * setup on the main thread.
     */
    public class CredentialsTask extends AsyncTask<Void, String, AWSSessionCredentials> {

        @Override
        public AWSSessionCredentials doInBackground(Void... voids) {
            try {
                // The provider is stored before fetching so releaseCredentials can later clear its
                // cache even if the fetch throws.
                setCredentialsProvider(ChatActivity.this, new CognitoCachingCredentialsProvider(HNSApplication.getInstance().getApplicationContext(), null, "us-east-1:00000000-0000-0000-0000-000000000000", null, null, identityClient(), null));
                return getCredentialsProvider(ChatActivity.this).getCredentials();

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception becomes null, which onPostExecute treats as a failed fetch.
                return null;
            }
        }

        @Override
        public void onPostExecute(final AWSSessionCredentials awsSessionCredentials) {
            super.onPostExecute(awsSessionCredentials);
            if (awsSessionCredentials != null) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AWS Credentials", "Success");
                setCredentials(ChatActivity.this, awsSessionCredentials);
                // Signs the session request with the new credentials over the same path and fixed
                // body that startStreamSession sends, then starts that request.
                startStreamSession(AspectChatManager.getInstance(getApplicationContext()).buildSignedHeaders(ChatActivity.getCredentials(ChatActivity.this).getAWSAccessKeyId(), getCredentials(ChatActivity.this).getAWSSecretKey(), getCredentials(ChatActivity.this).getSessionToken(), "POST", buildPath("streaming/session/webClient"), "[{\"propertyName\":\"string\",\"propertyValue\":\"string\"}]", null));

            } else {
                // Without credentials no signed request can be made, so the chat cannot start and
                // the screen shows an error and closes.
                showErrorDialogAndExit(getString(R.string.error_chat_service));
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "AWS Credentials", "Failure");

            }
        }
    }
}
