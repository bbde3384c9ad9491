/*
 * Reads a strong binder from the parcel, wraps it with RemoteObjectStub.asInterface and recycles
 * the parcel, so callers must not touch it afterwards.
 */
package app.race.state;

import android.os.IBinder;
import android.os.Parcel;

import app.wrapper.RemoteObject;
import app.wrapper.RemoteObjectStub;

public abstract class ParcelUtils {
    public static RemoteObject readInterface(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        RemoteObject result = RemoteObjectStub.asInterface(binder);
        parcel.recycle();
        return result;
    }
}
