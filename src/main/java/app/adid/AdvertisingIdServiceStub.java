/*
 * Turns an IBinder into an AdvertisingIdService: a local object registered under the service
 * descriptor is returned directly, otherwise calls go through a new AdvertisingIdServiceProxy.
 */
package app.adid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub
  extends Binder implements AdvertisingIdService, IInterface
{

  public static AdvertisingIdService asInterface(IBinder iBinder) {
    IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    return localInterface instanceof AdvertisingIdService ?
      (AdvertisingIdService)localInterface : new AdvertisingIdServiceProxy(iBinder);
  }
}
