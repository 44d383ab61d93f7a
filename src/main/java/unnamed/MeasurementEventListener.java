package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives logged events from the measurement service. identityHash tells listeners apart, so
 * the same listener can be unregistered later.
 */
public interface MeasurementEventListener extends IInterface {
    void onEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException;

    int identityHash() throws RemoteException;
}
