/*
 * Periodically captures the app's visible windows, scales each frame, compresses it to JPEG and
 * uploads it with a sequence number, session token and timing data. A timer thread calls run(),
 * which checks its gates and then either re-sends a failed upload or starts a new capture. The
 * WebView path calls the capturer directly, and the window path posts the capture to the main
 * looper. The capturer's callbacks store their results in shared fields and post captureTask to a
 * background thread. That task drops blank or unchanged frames, compresses the rest, emits
 * view-tree and text events and uploads the image. The capturing flag keeps one capture in flight,
 * and UploadCallback either clears it on success or keeps the frame for a retry on failure.
 */
package com.lanviza.modules.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;

import com.lanviza.LogTags;
import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.crash.CrashHandler;
import com.lanviza.events.EventQueue;
import com.lanviza.events.Event;
import com.lanviza.options.SessionOptions;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.f.net.NetworkStatus;
import com.lanviza.f.net.SessionApi;
import com.lanviza.util.BitmapFingerprint;
import com.lanviza.util.BitmapUtils;
import com.lanviza.util.Constants;
import com.lanviza.util.RootViews;
import com.lanviza.util.ViewFinder;
import com.lanviza.util.ViewTree;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONException;

import org.json.JSONObject;
import org.json.JSONArray;

/**
 * Each timer tick returns early in most cases, so the timer period only limits how often the gates
 * are checked; the spacing between captures comes from intervalPolicy.
 */
public class ScreenshotTask extends TimerTask {

    public final long minIntervalMs = 150;
    public boolean stopped = false;
    public boolean paused = false;
    /**
     * Set when a capture or retry starts; run() starts nothing while it is set, and it is cleared
     * when the frame is dropped, fails to compress, or its upload ends.
     */
    public boolean capturing = false;
    public long lastCaptureTime = 0;
    /**
     * Set by a failed upload; together with pendingFrame it makes the next eligible run() re-send
     * that frame instead of capturing a new one.
     */
    public boolean retryPending = false;
    public PendingFrame pendingFrame;

    public static final int TYPE_SCREENSHOT = 0;

    /**
     * Incremented once for each compressed frame before its upload, so the image and its view-tree
     * and text events share one number; a retry re-sends the stored params and keeps its number.
     */
    public int sequence = 0;
    public final EventQueue eventSink;
    public final AppConfig session;
    public final SessionOptions settings;
    /**
     * Supplies the minimum gap between captures; adjust() is fed each measured capture duration.
     */
    public AdaptiveDelay intervalPolicy;
    public final FrameCapturer capturer;
    public Runnable captureTask;
    public final ActivityTracker activityProvider;
    public SessionApi uploader;
    public final ScreenshotListener listener;

    public final HandlerThread captureThread;
    public final Handler captureHandler;

    public long lastScreenshotTime;
    /**
     * Hand-off fields: the capturer callbacks or offerScreenshot write them, and captureTask reads
     * them on the capture thread.
     */
    public Bitmap screenshot = null;
    public FrameSource frame = null;
    public ViewTree viewTree = null;
    public Set textOnScreen = null;

    public final ViewIdFilter viewFilter;
    public List adViews = null;
    /**
     * Fingerprint of the last frame that passed the change check; a new frame that matches it is
     * dropped.
     */
    public BitmapFingerprint frameFilter = null;
    /**
     * Loaded by name in the constructor; it stays null when that class is absent, which turns off
     * the WebView capture path.
     */
    public Class webViewClass = null;

    public ScreenshotTask(EventQueue eventQueue, SessionOptions settings, AppConfig appSession, ActivityTracker activityProvider, ScreenshotListener listener) {
        try {
            webViewClass = Class.forName(Constants.WEB_VIEW_CLASS_NAME);
            String tag = LogTags.TAG;
        } catch (ClassNotFoundException e) {
            webViewClass = null;
        }

        this.eventSink = eventQueue;
        this.settings = settings;
        this.session = appSession;
        this.activityProvider = activityProvider;
        this.listener = listener;
        this.viewFilter = appSession.getSecureViews();
        this.intervalPolicy = new AdaptiveDelay(settings.getScreenshotInterval());
        this.setUploader(appSession.getSessionState().getSessionApi());
        // The callbacks only store results and post captureTask, so compression and upload run on
        // captureThread rather than on the thread that delivered the frame.
        this.capturer = new FrameCapturer(new FrameCallback() {
            @Override
            public void onFrameCaptured(Bitmap bitmap, ViewTree tree, Set texts, List ads) {
                screenshot = bitmap;
                adViews = ads;
                viewTree = tree;
                textOnScreen = texts;
                ScreenshotTask.this.captureHandler.post(ScreenshotTask.this.captureTask);
                session.getSessionState().setLastScreenshot(bitmap);
            }

            @Override
            public void onSurfaceFrameCaptured(FrameSource source, long captureDurationMillis) {
                lastScreenshotTime = captureDurationMillis;
                intervalPolicy.adjust(lastScreenshotTime);
                session.getSessionState().setLastFrame(source);
                screenshot = null;
                frame = source;
                adViews = null;
                viewTree = null;
                textOnScreen = null;
                ScreenshotTask.this.captureHandler.post(ScreenshotTask.this.captureTask);
            }

            @Override
            public SurfaceHolder adaptSurfaceHolder(SurfaceHolder holder) {
                return null;
            }
        });
        this.captureTask = new Runnable() {
            // Reused for every frame and reset before each compression; toByteArray() gives the
            // upload its own array, so reusing the buffer does not alter pendingFrame's data.
            public ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream();
            // Weakly keyed by WebView, so an entry does not keep its view alive; addAdExtras only
            // reads from it.
            public final WeakHashMap destinationUrls = new WeakHashMap<>(2);

            private void compressAndUpload(String screenName, Bitmap bitmap, ViewTree tree, Set texts) {
                // A blank bitmap is dropped without using up a sequence number; the capture slot
                // is released and the time stamped, so the next attempt waits a full delay.
                if (BitmapUtils.isBlank(bitmap)) {
                    String tag = LogTags.TAG;
                    String message = Constants.BLANK_SCREENSHOT_MESSAGE;
                    screenshot = null;
                    viewTree = null;
                    textOnScreen = null;
                    capturing = false;
                    lastCaptureTime = System.currentTimeMillis();
                    return;
                }
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    imageBuffer.reset();
                    int quality = settings.getJpegQuality();
                    // Both sides are scaled by the video quality factor and truncated to int: with
                    // a factor of 0.5, a 1080x1920 frame becomes 540x960 before JPEG compression
                    // at the configured quality.
                    Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * settings.getVideoQuality()),
                            (int) (bitmap.getHeight() * settings.getVideoQuality()), true)
                            .compress(Bitmap.CompressFormat.JPEG, quality, imageBuffer);
                    sequence++;
                    if (tree != null) {
                        Map viewNodeFields = new HashMap<>(2);
                        viewNodeFields.put("seq", sequence);
                        viewNodeFields.put("viewNode", tree);
                        // Event type 23 carries the view tree, tagged with the same seq as the
                        // image.
                        Event viewNodeEvent = new Event(23, viewNodeFields);
                        eventSink.addEvent(viewNodeEvent);
                    }
                    // An empty text set sends no event.
                    if (texts != null && texts.size() > 0) {
                        Map textFields = new HashMap<>(2);
                        textFields.put("seq", sequence);
                        textFields.put("textOnScreen", new ArrayList<>(texts));
                        Event textEvent = new Event(28, textFields);
                        eventSink.addEvent(textEvent);
                    }
                    // Every value in this map is a String, unlike the Integer seq in the event
                    // maps.
                    Map params = new HashMap<>(8);
                    params.put("sessionToken", session.getSessionState().getSessionToken());
                    params.put("seq", String.valueOf(sequence));
                    params.put("timestamp", String.valueOf(currentTimeMillis));
                    params.put(Constants.SCREEN_NAME_KEY, screenName);
                    params.put("type", String.valueOf(TYPE_SCREENSHOT));
                    params.put("lastScreenshotTime", String.valueOf(lastScreenshotTime));
                    params.put("interval", String.valueOf(intervalPolicy.getDelay()));
                    // Reads the adViews field rather than a parameter, so ad data comes only from
                    // the last onFrameCaptured call; the other paths set that field to null.
                    if (adViews != null && adViews.size() > 0) {
                        addAdExtras(adViews, params);
                    }
                    // The compressed size is recorded now, so a retry that reuses this callback
                    // reports the same byte count.
                    UploadCallback callback = new UploadCallback(imageBuffer.size());
                    byte[] imageData = imageBuffer.toByteArray();
                    // Kept so a failed upload can be sent again on the next run
                    pendingFrame = new PendingFrame(params, imageData, callback);
                    uploader.uploadImage(params, imageData, callback);
                } catch (Throwable e) {
                    String tag = LogTags.TAG;
                    String message = Constants.SCREENSHOT_FAILED_MESSAGE;
                    finishCapture();
                }
            }

            @Override
            public void run() {
                // A surface frame takes priority: its raw data goes through flipPixels into an
                // ARGB_8888 bitmap, and frame is then cleared so the bitmap is built only once.
                if (frame != null) {
                    frame.pixels = BitmapUtils.flipPixels(frame.getRawData(), frame.getWidth(), frame.getHeight());
                    screenshot = Bitmap.createBitmap(frame.pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                    frame = null;
                }
                // With nothing to process, the capture slot is released; unlike the other drop
                // paths, lastCaptureTime is not updated, so the delay still counts from the
                // previous stamp.
                if (screenshot == null) {
                    capturing = false;
                    return;
                }
                // Skip frames that have not changed since the last upload
                if (frameFilter != null && !frameFilter.isChangedFrom(screenshot)) {
                    screenshot = null;
                    viewTree = null;
                    textOnScreen = null;
                    capturing = false;
                    lastCaptureTime = System.currentTimeMillis();
                    return;
                }
                // The fingerprint is replaced before compressAndUpload's blank check, so a blank
                // frame also becomes the reference for the next comparison.
                frameFilter = new BitmapFingerprint(screenshot);
                compressAndUpload(session.getCurrentActivityName() != null ? session.getCurrentActivityName() : "NONE", screenshot, viewTree, textOnScreen);
            }

            // Only the first ad view is reported. It builds
            // {"ads":[{"network","rect":[left,top,right,bottom],"destinationUrl"}]} and
            // URI-encodes it into the extra param; destinationUrl is added only when the first
            // WebView inside the ad has an entry in destinationUrls.
            private void addAdExtras(List ads, Map params) throws JSONException {
                List webViews = ViewFinder.findViewsOfClass(((ViewInfo) ads.get(0)).getView(), WebView.class);
                String destinationUrl;
                if (webViews != null && webViews.size() > 0) {
                    WebView webView = (WebView) webViews.get(0);
                    if (destinationUrls.containsKey(webView)) {
                        destinationUrl = (String) destinationUrls.get(webView);
                    } else {
                        destinationUrl = null;
                    }
                } else {
                    destinationUrl = null;
                }
                JSONObject extra = new JSONObject();
                JSONArray adList = new JSONArray();
                JSONObject adEntry = new JSONObject();
                adEntry.put("network", ((ViewInfo) ads.get(0)).getName());
                JSONArray rect = new JSONArray();
                rect.put(((ViewInfo) ads.get(0)).getBounds().left);
                rect.put(((ViewInfo) ads.get(0)).getBounds().top);
                rect.put(((ViewInfo) ads.get(0)).getBounds().right);
                rect.put(((ViewInfo) ads.get(0)).getBounds().bottom);
                adEntry.put("rect", rect);
                if (destinationUrl != null) {
                    adEntry.put("destinationUrl", destinationUrl);
                }
                adList.put(adEntry);
                extra.put("ads", adList);
                params.put("extra", Uri.encode(extra.toString()));
            }
        };
        this.capturer.setSurfaceViewCaptureEnabled(settings.isInvalidateNativeScript());
        this.capturer.setViewTreeEnabled(settings.isRecordViewTree());
        this.capturer.setAdTrackingEnabled(settings.isInvalidateViewOnScreenshot());
        this.capturer.setTextCaptureEnabled(settings.isRecordTextOnScreen());
        this.capturer.setMaskingEnabled(settings.isHideUserInput());
        // captureTask runs on this thread's single looper, which handles one post at a time, so
        // frame processing never overlaps with itself.
        this.captureThread = new HandlerThread("lanviza-screenshot-handler", 1);
        this.captureThread.start();
        this.captureHandler = new Handler(this.captureThread.getLooper());
    }

    public void setUploader(SessionApi uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        if (this.stopped) {
            return;
        }

        if (this.uploader == null) {
            String tag = LogTags.TAG;
            return;
        }

        if (this.paused) {
            return;
        }

        // When either Wi-Fi-only option is on and Wi-Fi is not connected, the listener is told of
        // a failure and no capture is taken.
        if ((this.settings.isVideoOnlyWifi() || this.settings.isDataOnlyWifi()) && !NetworkStatus.isWifiConnected()) {
            this.listener.onFailed();
            return;
        }

        if (CrashHandler.isHandlingCrash()) {
            return;
        }

        if (!this.session.isSessionActive()) {
            return;
        }

        if (this.capturing) {
            return;
        }

        // Example: with lastCaptureTime 10000, a delay of 500 and a current time of 10300, the gap
        // is 300, which is less than 500, so this run is skipped.
        if (System.currentTimeMillis() - this.lastCaptureTime < this.intervalPolicy.getDelay()) {
            return;
        }

        // Re-send the frame whose previous upload failed
        if (this.retryPending && this.pendingFrame != null) {
            // A retry re-sends the stored bytes and params, so the same seq and timestamp go out
            // again; scheduleRetry stamped lastCaptureTime, so the retry has already waited a full
            // delay.
            this.capturing = true;
            this.uploadFrame(this.pendingFrame);
            return;
        }

        View[] allRootViews = RootViews.getRootViews();
        if (allRootViews != null && allRootViews.length != 0) {
            List visibleViews = getVisibleViews(allRootViews);
            this.capturing = true;
            // capturing stays set in both branches; captureTask or the upload callback releases it
            // later.
            View rootView = this.findRootView(allRootViews);
            // When a WebView is found, the whole frame comes from that one view and the window
            // capture is skipped.
            if (this.captureWebView(rootView)) {
                return;
            }

            this.captureFrame(visibleViews, this.viewFilter);
        }
    }

    /**
     * Prefers the tracked activity's decor view when it is shown; otherwise it falls back to the
     * first root view in RootViews order, not in the Z-sorted order.
     */
    private View findRootView(View[] rootViews) {
        Activity activity = this.activityProvider.getActivity();
        if (activity != null) {
            View rootView = activity.getWindow().getDecorView();
            if (rootView.isShown()) {
                return rootView;
            }
        }

        return rootViews[0];
    }

    /**
     * Reuses the stored callback, so the retry's success or failure goes through the same
     * finishCapture or scheduleRetry paths; a synchronous throw drops the frame.
     */
    private void uploadFrame(PendingFrame frame) {
        String tag;
        try {
            tag = LogTags.TAG;
            this.uploader.uploadImage(frame.params, frame.data, frame.callback);
        } catch (Throwable e) {
            tag = LogTags.TAG;
            String message = Constants.SCREENSHOT_FAILED_MESSAGE;
            this.finishCapture();
        }

    }

    /**
     * Searches only under the chosen root and uses the first match; returns true as soon as the
     * capture has been requested.
     */
    private boolean captureWebView(View rootView) {
        if (this.webViewClass == null) {
            return false;
        }

        ArrayList webViews = (ArrayList) ViewFinder.findViewsOfClass(rootView, this.webViewClass);
        if (webViews.isEmpty()) {
            return false;
        }

        View webView = (View) webViews.get(0);
        this.capturer.captureView(webView);
        return true;
    }

    /**
     * The capture size is computed on the calling thread; the capture itself is posted to the main
     * looper, where views are drawn, and its elapsed time feeds the adaptive delay.
     */
    private void captureFrame(final List<View> views, final ViewIdFilter filter) {
        final int maxHeight = maxViewHeight(views);
        final int maxWidth = maxViewWidth(views);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                capturer.capture(maxWidth, maxHeight, filter, views);
                lastScreenshotTime = System.currentTimeMillis() - startTime;
                intervalPolicy.adjust(lastScreenshotTime);
            }
        });
    }

    /**
     * Keeps pendingFrame and frees the capture slot; stamping the time makes the retry wait one
     * delay.
     */
    private void scheduleRetry() {
        this.retryPending = true;
        this.capturing = false;
        this.lastCaptureTime = System.currentTimeMillis();
    }

    /**
     * Ends a frame for good: it drops any retry and the bitmap reference, frees the capture slot
     * and starts the delay.
     */
    private void finishCapture() {
        this.retryPending = false;
        this.pendingFrame = null;
        this.screenshot = null;
        this.capturing = false;
        this.lastCaptureTime = System.currentTimeMillis();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Takes in a bitmap from outside, skipping the capturer and the gates in run(); the metadata
     * fields are cleared so the upload carries none from an earlier frame. It does not set
     * capturing.
     */
    public void offerScreenshot(Bitmap bitmap) {
        this.screenshot = bitmap;
        this.frame = null;
        this.viewTree = null;
        this.textOnScreen = null;
        this.adViews = null;
        this.captureHandler.post(this.captureTask);
    }

    /**
     * Quits the capture looper, discarding any queued captureTask posts; posts made after this are
     * not run. The stopped flag is separate and is not set here.
     */
    public void stop() {
        this.captureThread.quit();
    }

    /**
     * Sorts a copy, so the caller's array keeps its order. On API 21 and above the sort is
     * ascending by Z, so higher windows come later, and Arrays.sort on objects is stable, so views
     * with equal Z keep their original order. Only views whose isShown() is true are kept.
     */
    public static List<View> getVisibleViews(final View[] rootViews) {
        View[] sortedViews = Arrays.copyOf(rootViews, rootViews.length);
        if (Build.VERSION.SDK_INT >= 21) {
            Arrays.sort(sortedViews, new Comparator() {
                public int compareByZ(View first, View second) {
                    return Float.compare(first.getZ(), second.getZ());
                }

                @Override
                public int compare(Object first, Object second) {
                    return this.compareByZ((View) first, (View) second);
                }
            });
        }

        ArrayList visibleViews = new ArrayList();
        int count = sortedViews.length;


        for (int index = 0; index < count; ++index) {
            View view = sortedViews[index];
            if (view.isShown()) {
                visibleViews.add(view);
            }
        }

        return visibleViews;
    }

    /**
     * A one-off synchronous capture with its own FrameCapturer and no upload. The one-element
     * array lets the callback hand back its result, and the method returns whatever
     * onFrameCaptured stored by the time capture returns. It returns null when nothing was stored
     * or when there are no root views.
     */
    public static ScreenFrame captureScreenshot(AppConfig session) {
        View[] rootViews = RootViews.getRootViews();
        if (rootViews == null) {
            return null;
        }

        if (rootViews.length == 0) {
            return null;
        }

        final List visibleViews = getVisibleViews(rootViews);
        final int maxHeight = maxViewHeight(visibleViews);
        final int maxWidth = maxViewWidth(visibleViews);
        final ViewIdFilter viewIdFilter = session.getSecureViews();
        final ScreenFrame[] result = new ScreenFrame[1];
        FrameCapturer frameCapturer = new FrameCapturer(new FrameCallback() {
            @Override
            public void onFrameCaptured(Bitmap bitmap, ViewTree tree, Set texts, List ads) {
                if (bitmap != null) {
                    result[0] = new ScreenFrame(Bitmap.createBitmap(bitmap), tree);
                }

            }

            @Override
            public void onSurfaceFrameCaptured(FrameSource source, long captureDurationMillis) {
            }

            @Override
            public SurfaceHolder adaptSurfaceHolder(SurfaceHolder holder) {
                return null;
            }
        });
        frameCapturer.setViewTreeEnabled(session.getSessionOptions().isRecordViewTree());
        frameCapturer.setMaskingEnabled(session.getSessionOptions().isHideUserInput());
        frameCapturer.setTextCaptureEnabled(session.getSessionOptions().isRecordTextOnScreen());
        frameCapturer.capture(maxWidth, maxHeight, viewIdFilter, visibleViews);
        return result[0];
    }

    /**
     * Returns 0 for an empty list. Height and width are maximized separately, so views of 1080x200
     * and 400x1920 give a 1080x1920 capture size.
     */
    public static int maxViewHeight(List<View> views) {
        int maxHeight = 0;
        Iterator iterator = views.iterator();


        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            if (maxHeight < view.getHeight()) {
                maxHeight = view.getHeight();
            }
        }

        return maxHeight;
    }

    /**
     * The same scan as maxViewHeight, applied to widths.
     */
    public static int maxViewWidth(List<View> views) {
        int maxWidth = 0;
        Iterator iterator = views.iterator();


        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            if (maxWidth < view.getWidth()) {
                maxWidth = view.getWidth();
            }
        }

        return maxWidth;
    }

    /**
     * Handles the outcome of one upload: a failure notifies the listener and keeps the frame for a
     * retry, and a success reports the byte count and clears all capture state.
     */
    public class UploadCallback extends ApiCallback {
        public int byteCount;

        public UploadCallback(int byteCount) {
            this.byteCount = byteCount;
        }

        @Override
        public void onFailure(Throwable error, String response) {
            super.onFailure(error, response);
            String tag = LogTags.TAG;
            String message = "Failed to send screenshot # " + sequence + ", Message: " + error.getMessage();
            listener.onFailed();
            scheduleRetry();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            listener.onSent(this.byteCount);
            finishCapture();
        }
    }

    public interface ScreenshotListener {
        void onFailed();
        void onSent(int bytes);
        void onCaptureDuration(long captureDurationMillis);
    }
}
