/*
 * Base for Binder client proxies that hold a remote IBinder and its interface descriptor.
 * Subclasses build a request with newRequestParcel and write their arguments. They then send it
 * with transactAndReadReply, which waits and rethrows a remote exception, or with transactOneWay,
 * which returns without a reply.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BinderProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transactAndReadReply(Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Both parcels are recycled in finally, even when the call throws, so callers must not
            // reuse the request parcel afterwards.
            this.remote.transact(12, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final void transactOneWay(Parcel parcel) {
        try {
            try {
                // Any failure here, checked or not, escapes unchecked through sneakyThrow after
                // the parcel is recycled.
                this.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including the checked RemoteException, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
