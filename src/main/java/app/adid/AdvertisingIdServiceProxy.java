/*
 * Client-side Binder proxy that sends Parcel transactions to a remote advertising-ID service and
 * decodes the replies. Each query writes the service's interface token into a fresh request and
 * passes it to transact with a transaction code: 1 for the ID string, 6 and 2 for the two boolean
 * queries. transact always recycles the request and hands the reply back, so each caller reads its
 * result from the reply and then recycles it.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy
  implements AdvertisingIdService, IInterface
{

  private final IBinder remote;


  AdvertisingIdServiceProxy(IBinder iBinder){
    this.remote = iBinder;
  }

  /**
   * The caller owns the returned reply and must recycle it; the request is recycled in the finally
   * block whether or not the call succeeds.
   */
  protected final Parcel transact(Parcel data, int code)
    throws RemoteException
  {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      // Rethrows any exception the remote side wrote into the reply, before the caller reads a
      // result.
      reply.readException();
      return reply;
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
  }

  public final String getAdvertisingId() throws RemoteException {
    Parcel request = Parcel.obtain();
    request.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    Parcel result = transact(request, 1);
    String returnValue = result.readString();
    result.recycle();
    return returnValue;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  public final boolean isLimitAdTrackingEnabled() throws RemoteException {
    Parcel request = Parcel.obtain();
    request.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    Parcel result = transact(request, 6);
    int codecVersion = ParcelCodecs.version;
    boolean returnValue;
    // The reply carries the boolean as an int; any nonzero value reads as true.
    if(result.readInt() != 0) {
      returnValue = true;
    } else {
      returnValue = false;
    }

    result.recycle();
    return returnValue;
  }

  public final boolean queryLimitAdTracking() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    int codecVersion = ParcelCodecs.version;
    // Writes 1 as the single argument sent with transaction code 2.
    data.writeInt(1);
    Parcel result = transact(data, 2);
    boolean returnValue;
    if(result.readInt() != 0) {
      returnValue = true;
    } else {
      returnValue = false;
    }

    result.recycle();
    return returnValue;
  }
}
