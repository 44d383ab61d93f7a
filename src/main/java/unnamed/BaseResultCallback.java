package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving end of a {@link BundleCallback}: transaction 1 carries the Bundle to onBundle.
 */
public abstract class BaseResultCallback extends ServiceStub implements BundleCallback {

    public BaseResultCallback() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code != 1) {
            return false;
        }
        onBundle(ParcelUtils.createParcelable(data, Bundle.CREATOR));
        reply.writeNoException();
        return true;
    }
}
