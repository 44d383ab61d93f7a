/*
 * Measurement task that fetches the listener registered for its ActivityRegistry and removes the
 * given MeasurementEventListener from it; performAction throws NullPointerException through
 * Preconditions when no registered listener exists.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Task that unregisters a {@link MeasurementEventListener}.
 */
public final class UnregisterMeasurementListenerTask extends MeasurementTask {
    public final ActivityRegistry service;
    public final MeasurementEventListener listener;

    public UnregisterMeasurementListenerTask(ActivityRegistry service, MeasurementEventListener listener) {
        super(service, true);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void performAction() throws RemoteException {
        ActivityResumeListener androidApis = ActivityRegistry.getListener(this.service);
        Preconditions.checkNotNull(androidApis);
        androidApis.unregisterOnMeasurementEventListener(listener);
    }

}
