/*
 * Runs the third-party consent call, passing the constructor's Bundle and the task's start time to
 * the listener found for the registry. Preconditions.checkNotNull throws NullPointerException when
 * no listener is registered.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Represents a setConsentThirdParty task.
 */
public final class ConsentThirdPartyTask extends MeasurementTask {
    public final ActivityRegistry owner;

    public final Bundle bundle;

    public ConsentThirdPartyTask(ActivityRegistry registry, Bundle bundle) {
        super(registry, true);
        this.owner = registry;
        this.bundle = bundle;
    }

    @Override
    public final void performAction() throws RemoteException {
        ActivityResumeListener onEventListener = ActivityRegistry.getListener(owner);
        Preconditions.checkNotNull(onEventListener);
        onEventListener.setConsentThirdParty(bundle, startTimeMs);
    }
}
