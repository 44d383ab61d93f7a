package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder base class that checks the interface descriptor before handing
 * transactions to {@link #onCustomTransact}.
 */
public class ServiceStub extends Binder implements IInterface {
    /**
     * Create a new service.
     *
     * @param descriptor Interface name.
     */
    public ServiceStub(String descriptor) {
        // Lets queryLocalInterface return this object for callers in the same process. It also
        // supplies the descriptor that onTransact checks.
        attachInterface(this, descriptor);
    }

    /**
     * Called when the service should handle a transaction. The important
     * difference with {@link Binder#onTransact} is that you do not have to
     * call {@link Parcel#enforceInterface} with the interface name.
     *
     * @param code    The action to perform, see {@link IBinder} for implementation
     *                details.
     * @param data    The data to supply to the action.
     * @param reply   The destination for a reply, see {@link IBinder} for
     *                implementation details.
     * @param flags   Additional operation flags.
     * @return Whatever action returns.
     * @throws RemoteException
     */
    public boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }

    /**
     * System transactions go to the superclass, all others are checked against
     * the interface descriptor; unhandled ones go to {@link #onCustomTransact}.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above LAST_CALL_TRANSACTION are system transactions handled by Binder, and they
        // skip the descriptor check.
        if (code > Binder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException when the caller's interface token differs from this
            // descriptor, so onCustomTransact never sees such calls.
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        }
        // Anything left unhandled reaches onCustomTransact, including system codes that Binder
        // declines.
        return handled || onCustomTransact(code, data, reply, flags);
    }

    /**
     * @return Basic implementation returns this.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }
}
