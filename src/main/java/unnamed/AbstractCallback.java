package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving end of a {@link MeasurementEventListener}: transaction 1 is onEvent, 2 is
 * identityHash.
 */
public abstract class AbstractCallback extends ServiceStub implements MeasurementEventListener {

    public AbstractCallback() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code == 1) {
            String origin = data.readString();
            String name = data.readString();
            Bundle params = ParcelUtils.createParcelable(data, Bundle.CREATOR);
            long timestamp = data.readLong();
            onEvent(origin, name, params, timestamp);
            reply.writeNoException();
            return true;
        }
        if (code == 2) {
            int hash = identityHash();
            reply.writeNoException();
            reply.writeInt(hash);
            return true;
        }
        return false;
    }
}
