/*
 * A task that, when performed, takes the listener from the registry and asks it for the maximum
 * user properties of origin, reporting to callback; onFinished instead hands callback a null
 * bundle.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class GetMaxUserPropertiesTask extends MeasurementTask {
    public final ActivityRegistry clientHolder;
    public final String origin;
    public final BundleFuture callback;

    public GetMaxUserPropertiesTask(ActivityRegistry client, String origin, BundleFuture callback) {
        super(client, true);
        this.clientHolder = client;
        this.origin = origin;
        this.callback = callback;
    }

    @Override
    public final void performAction() throws RemoteException {
        ActivityResumeListener service = ActivityRegistry.getListener(this.clientHolder);
        // Throws when the registry has no listener, rather than calling through null.
        Preconditions.checkNotNull(service);
        service.getMaxUserProperties(this.origin, this.callback);
    }

    @Override
    public final void onFinished() {
        this.callback.onBundle(null);
    }
}
