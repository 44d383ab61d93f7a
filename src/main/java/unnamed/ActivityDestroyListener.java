/*
 * Task that, when run, looks up the resume listener registered for the holder's owner and reports
 * the wrapped activity's destruction to it, together with the task's end time.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class ActivityDestroyListener extends MeasurementTask {
    public final Activity activity;
    public final ActivityHolder holder;

    public ActivityDestroyListener(ActivityHolder holder, Activity activity) {
        super(holder.owner, true);
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void performAction() throws RemoteException {
        ActivityResumeListener listener = ActivityRegistry.getListener(holder.owner);
        // Fails fast with an exception when no listener is registered for this owner.
        Preconditions.checkNotNull(listener);
        ((ActivityResumeListener) listener).onActivityDestroyed(ObjectWrapper.wrap(activity), endTimeMs);
    }
}
