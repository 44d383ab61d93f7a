/*
 * Client-side IPC proxy around a binder and its interface descriptor. Build a request with
 * obtainParcelWithToken and fill it, then send it with transact when no result is needed, or with
 * transactAndRead to get the reply. Both methods recycle the request parcel in every case. Both
 * also call readException, which rethrows an exception that the remote side wrote into the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {

    public final IBinder binder;

    public final String descriptor;

    public RemoteServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * The caller owns the returned reply and must recycle it. Here the reply is recycled only when
     * a RuntimeException escapes.
     */
    public final Parcel transactAndRead(int transactionId, Parcel parcel) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(transactionId, parcel, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
        return reply;
    }

    /**
     * For calls without a result: the request and the reply are both recycled here.
     */
    public final void transact(int transactionId, Parcel parcel) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(transactionId, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    public final Parcel obtainParcelWithToken() {
        Parcel parcel = Parcel.obtain();
        // The descriptor is written first because binder convention has the receiving side check
        // this interface token before reading the arguments.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
