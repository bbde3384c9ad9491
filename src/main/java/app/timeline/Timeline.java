/*
 * Base for a time-driven animation that advances through update and either loops or stops. restart
 * zeroes progress and sets Running; update adds dt and, once past duration, wraps elapsed and
 * counts a loop until loopLimit is reached. State changes go through setState, which informs the
 * listener.
 */
package app.timeline;

public abstract class Timeline
{
  protected float duration;
  protected float elapsed;
  protected PlayState state = PlayState.Stopped;
  protected int loopCount;
  protected TimelineCallback listener = null;
  
  /**
   * -1 means loop forever; setOneShot sets 1, so the first pass ends in stop.
   */
  protected int loopLimit = -1;
  
  protected final void setState(PlayState newState)
  {
    PlayState prevState = state;
    state = newState;
    
    if (listener == null)
      return;
    
    listener.onPlayStateChanged(prevState, state);  

    // Besides the state change itself, only stopping is reported
    switch (state)
    {
      case Stopped:
        listener.onAnimationFinished();
        break;
      default:
        break;
    }
  }

  public final void setListener(TimelineCallback listener)
  {
    this.listener = listener;
  }
  
  public final void setDuration(float duration)
  {
    this.duration = duration;
  }
  
  public final void setOneShot()
  {
    loopLimit = 1;
  }

  public final void restart()
  {
    elapsed = 0.0f;
    loopCount = 0;
    setState(PlayState.Running);
  }

  public final void stop()
  {
    // Stops onAnimationFinished from firing twice for one stop.
    if( state == PlayState.Stopped )
      return;
    
    setState(PlayState.Stopped);
  }
  
  public final void update( float dt )
  {
    if( state != PlayState.Running )
      return;
    
    elapsed += dt;
    
    if( elapsed >= duration )
    {
      // Example with loopLimit 2 and duration 1: at the first crossing loopCount is 0 and 1 < 2,
      // so elapsed wraps and loopCount becomes 1; at the next crossing 2 < 2 fails and stop runs.
      // Only one duration is taken off per update.
      if( loopLimit == -1 || (loopCount + 1) < loopLimit)
      {
        elapsed -= duration;
        ++loopCount;
      }
      else
      {
        stop();
      }
    }
  }

}
