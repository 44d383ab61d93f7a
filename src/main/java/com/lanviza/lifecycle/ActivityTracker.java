package com.lanviza.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns activity lifecycle callbacks into foreground, background, pause, resume and screen-name
 * events on the given SessionCallbacks.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final SessionCallbacks callbacks;
    public boolean backgrounded = false;
    public String activityName;
    public WeakReference activityRef;
    public String lastReportedName;

    public ActivityTracker(final Context context, final SessionCallbacks callbacks) {
        this.callbacks = callbacks;

        // When built from an activity, that activity is tracked at once, before any resume
        // callback arrives.
        if (context instanceof Activity) {
            setActivity((Activity)context);
        }
    }

    /**
     * Tries to get the resumed activity using reflection, as a fallback.
     * @return resumed activity or null if not found
     */
    public static Activity findResumedActivity() {
        // Reads framework internals through reflection. Any failure, such as a missing field, ends
        // in null.
        try {
            final Class activityThreadClass = Class.forName("android.app.ActivityThread");
            final Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            // Returns the first record not marked paused, in the map's own iteration order.
            Iterator i = ((Map)activitiesField.get(activityThread)).values().iterator();
            while (i.hasNext()) {
                final Object activityRecord = i.next();
                final Class activityRecordClass = activityRecord.getClass();
                final Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    final Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity)activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            // just in case
        }

        return null;
    }

    public Activity getActivity() {
        // Once a reference is held, its referent is returned as is, even null after collection.
        // The reflective fallback runs only when no reference is held.
        if (null != activityRef) {
            final Activity activity = (Activity)activityRef.get();
            return  activity;
        }

        // no tracked activity, try another way
        final Activity resumedActivity = findResumedActivity();
        if (null != resumedActivity) {
            return resumedActivity;
        }

        return null;
    }

    /**
     * Fires onForeground only on a background-to-foreground transition, so repeated resumes report
     * nothing more.
     */
    private void onForegroundAgain(final Activity activity) {
        if (backgrounded) {
            callbacks.onForeground(activity);
        }

        backgrounded = false;
    }

    /**
     * Fires onBackground once per transition. Later stops while backgrounded are silent.
     */
    private void onBackgrounded() {
        if (!backgrounded) {
            callbacks.onBackground();
        }

        backgrounded = true;
    }

    private void reportActivityChange() {
        if (null != activityName) {
            // Only a name different from the last reported one is sent.
            if (!activityName.equals(lastReportedName)) {
                lastReportedName = activityName;
                callbacks.onTextChanged(activityName);
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        // A pause clears the reference, so a stop with no resumed activity found counts as going
        // to the background.
        if (null == getActivity()) {
            onBackgrounded();
        }
    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    public void onActivityResumed(Activity activity) {
        activityName = activity.getClass().getName();
        reportActivityChange();
        setActivity(activity);
        onForegroundAgain(activity);
        callbacks.onResumed(activity);
    }

    public void onActivityPaused(Activity activity) {
        // Cleared so a following stop can tell that nothing is in front.
        activityRef = null;
        callbacks.onPaused(activity);
    }

    public void onActivityDestroyed(Activity activity) {

    }

    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    public void setActivity(final Activity activity) {
        activityRef = new WeakReference(activity);
    }
}
