package unnamed;

import android.os.RemoteException;

/**
 * Health data task
 */
public final class HealthDataTask extends MeasurementTask {
    public final MeasurementController service;
    public final String name;
    public final Object data;

    public HealthDataTask(MeasurementController service, boolean userHasPermission, int dataPointTypeId, String name, Object data, Object secondData, Object thirdData) {
        super(service, false);
        this.service = service;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void performAction() throws RemoteException {
        MeasurementService measurementService = MeasurementController.getService(this.service);
        ArgumentChecks.checkNotNull(measurementService);
        // Only name and data are sent. The type is always 5, and the last two slots are always
        // wrapped nulls.
        measurementService.logHealthData(5, this.name, RemoteObjectWrapper.wrap(this.data), RemoteObjectWrapper.wrap((Object) null), RemoteObjectWrapper.wrap((Object) null));
    }
}
