/*
 * Callbacks for an object attached to a TimelineOwner and notified at start, on each tick and at
 * stop.
 */
package app.timeline;

public interface TimelineListener
{
  public void attach(TimelineOwner owner);
  public void onStart();
  public void onTick();
  public void onStop();
}
