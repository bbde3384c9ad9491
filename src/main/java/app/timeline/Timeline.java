package app.timeline;

import app.pkg.ClientBuilder;

public abstract class Timeline
{
  protected float duration;
  protected float elapsed;
  protected PlayState state = PlayState.Stopped;
  protected int loopCount;
  protected ClientBuilder listener = null;
  
  protected int loopLimit = -1;
  
  protected final void setState(PlayState st)
  {
    PlayState prevState = state;
    state = st;
    
    if (listener == null)
      return;
    
    listener.onStateChanged(prevState, state);  

    // Besides the state change itself, only stopping is reported
    switch (state)
    {
      case Stopped:
        listener.onStopped();
        break;
      default:
        break;
    }
  }

  public final void setListener(ClientBuilder listener)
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
