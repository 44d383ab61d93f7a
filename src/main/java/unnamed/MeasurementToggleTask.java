/*
 * Task that sets the listener's measurement-enabled state, or clears it when enabled is null,
 * stamped with the creation time that MeasurementTask captured.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class MeasurementToggleTask extends MeasurementTask {
    public final ActivityRegistry controller2;
    public final Boolean enabled;

    public MeasurementToggleTask(ActivityRegistry controller, Boolean enabled) {
        // With rethrowErrors true, any exception from performAction reaches the registry's error
        // handling with that flag set.
        super(controller, /* rethrowErrors= */ true);
        this.controller2 = controller;
        this.enabled = enabled;
    }

    @Override
    public final void performAction() throws RemoteException {
        if (enabled != null) {
            ActivityResumeListener listener = ActivityRegistry.getListener(controller2);
            // A missing listener makes checkNotNull throw NullPointerException, which
            // MeasurementTask.run catches and reports.
            Preconditions.checkNotNull(listener);
            listener.setMeasurementEnabled(enabled, startTimeMs);
        } else {
            // A null Boolean means clear, not false; only a non-null value is unboxed and set.
            ActivityResumeListener listener = ActivityRegistry.getListener(controller2);
            Preconditions.checkNotNull(listener);
            listener.clearMeasurementEnabled(startTimeMs);
        }
    }
}
