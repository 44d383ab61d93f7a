/*
 * Passes one piece of health data to the listener registered for an ActivityRegistry. The
 * constructor keeps the registry, name and data. performAction looks up the listener and logs the
 * name and wrapped data under code 5, with two wrapped nulls.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Health data task
 */
public final class HealthDataTask extends MeasurementTask {
    public final ActivityRegistry service;
    public final String name;
    public final Object data;

    public HealthDataTask(ActivityRegistry service, boolean userHasPermission, int dataPointTypeId, String name, Object data, Object secondData, Object thirdData) {
        super(service, false);
        this.service = service;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void performAction() throws RemoteException {
        ActivityResumeListener measurementService = ActivityRegistry.getListener(this.service);
        // Throws NullPointerException when the registry has no listener, so logHealthData is only
        // reached with a real listener.
        Preconditions.checkNotNull(measurementService);
        measurementService.logHealthData(5, this.name, ObjectWrapper.wrap(this.data), ObjectWrapper.wrap((Object) null), ObjectWrapper.wrap((Object) null));
    }
}
