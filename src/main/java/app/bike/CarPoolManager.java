/*
 * Keeps one CarPool per CarType, created on first request. obtain passes the type's prototype from
 * track.carPrototypes so that an empty pool can clone it. recycle needs a pool already created by
 * obtain.
 */
package app.bike;

import java.util.HashMap;

final class CarPoolManager {
  final Track track;
  private HashMap pools;

  CarPoolManager(Track track) {
    this.track = track;
    pools = new HashMap();
  }

  public final Car obtain(CarType carType){
    Car car = (Car)track.carPrototypes.get(carType);
    boolean found = pools.containsKey(carType);
    if(!found)
      pools.put(carType, new CarPool());
    return ((CarPool)pools.get(carType)).obtain(car);
  }

  public final void recycle(Car car){
    ((CarPool)pools.get(car.carType)).release(car);
  }
}
