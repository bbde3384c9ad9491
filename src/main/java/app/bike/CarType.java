/*
 * The kinds of traffic car; they are the keys for prototypes and pools.
 */
package app.bike;

public enum CarType{
  SUV, Sedan, Pickup, RoadSter, Taxi;
}
