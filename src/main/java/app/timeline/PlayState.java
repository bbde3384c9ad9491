/*
 * The three states a Timeline moves between; entering Stopped is the one that also sends a finish
 * callback.
 */
package app.timeline;

public enum PlayState {
  Running,
  Paused,
  Stopped
}
