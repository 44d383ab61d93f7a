/*
 * Measurement task that, when run, fetches the listener for its ActivityRegistry and asks it to
 * reset analytics data, passing the inherited startTimeMs.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Task that resets analytics data.
 */
public final class AnalyticsResetCallback extends MeasurementTask {
    public final ActivityRegistry connection;

    public AnalyticsResetCallback(ActivityRegistry connection) {
        super(connection, true);
        this.connection = connection;
    }

    @Override
    public final void performAction() throws RemoteException {
        ActivityResumeListener activityResumeListener = ActivityRegistry.getListener(connection);
        // Throws NullPointerException before any reset if getListener returned null for this
        // connection.
        Preconditions.checkNotNull(activityResumeListener);
        activityResumeListener.resetAnalyticsData(startTimeMs);
    }
}
