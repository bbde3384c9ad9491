/*
 * Keeps released cars for reuse: obtain returns the last released car, or clones the given
 * prototype when none is stored.
 */
package app.bike;

import java.util.ArrayList;

final class CarPool {
  private ArrayList items;

  public CarPool(){
    items = new ArrayList();
  }

  public final Car obtain(Car car){
    Car pooled = null;
    if(items.size() > 0){
      pooled = (Car)items.remove(items.size() - 1);
    }
    if(pooled == null)
      pooled = car.clone();
    return pooled;
  }

  public final void release(Car car){
    items.add(car);
  }
}
