/*
 * Abstract listener a Timeline notifies on play-state transitions and once its animation finishes.
 */
package app.timeline;

/**
 * Told by a Timeline when its play state changes and when it stops.
 */
public abstract class TimelineCallback {
    public abstract void onPlayStateChanged(PlayState from, PlayState to);

    public abstract void onAnimationFinished();
}
