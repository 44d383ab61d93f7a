/*
 * Measurement task that, when run, looks up the listener registered for its ActivityRegistry and
 * asks it for the conditional user properties matching the package and event name, passing it the
 * BundleFuture for the answer. performAction fails with a NullPointerException from Preconditions
 * if no listener is found. onFinished completes the future with a null bundle.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Task that requests the conditional user properties and reports them to a {@link BundleFuture}.
 */
public final class ConditionalUserPropertyTask extends MeasurementTask {
    public final ActivityRegistry service;
    public final String packageName;
    public final String eventName;
    public final BundleFuture callback;


    public ConditionalUserPropertyTask(
            ActivityRegistry service,
            String packageName,
            String eventName, BundleFuture callback) {
        super(service, true);
        this.service = service;
        this.packageName = packageName;
        this.eventName = eventName;
        this.callback = callback;
    }

    @Override
    public final void performAction() throws RemoteException {
        ActivityResumeListener androidApis = ActivityRegistry.getListener(this.service);
        Preconditions.checkNotNull(androidApis);
        androidApis.getConditionalUserProperties(
                packageName, eventName, callback);
    }

    @Override
    public final void onFinished() {
        callback.onBundle(null);
    }

}
