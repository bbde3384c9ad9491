/*
 * One-shot timeline for motion under constant deceleration: startFlick derives stop time and stop
 * position from the start velocity, and computeFlickPosition gives the position for the elapsed
 * time.
 */
package app.pager;

import app.timeline.PlayState;
import app.timeline.Timeline;

public final class FlickAnimator extends Timeline {
    private float deceleration;
    private float stopPosition;
    private float decelerationRate;

    public FlickAnimator(float decelerationRate) {
        this.decelerationRate = decelerationRate;
        setOneShot();
    }

    public final float computeFlickPosition() {
        if (this.state == PlayState.Stopped) {
            return this.stopPosition;
        }
        float a = this.deceleration;
        float b = this.duration;
        float t = this.elapsed;
        // This equals (duration - elapsed)^2 / 2; times deceleration it is the distance still to
        // go.
        float dist = (b * b) / 2.0f - b * t + (t * t) / 2.0f;
        return this.stopPosition - (dist * a);
    }

    public final void startFlick(float start, float target, float velocity) {
        float signedDeceleration;
        if (velocity > 0.0f) {
            signedDeceleration = this.decelerationRate;
        }  else {
            signedDeceleration = -this.decelerationRate;
        }
        this.deceleration  = signedDeceleration;
        // Rate 2, start 0, velocity 10: stop time 5, displacement 25, stopPosition 25; at elapsed
        // 0 the position is 25 - 12.5*2 = 0.
        float timeToStop   = velocity / signedDeceleration;
        float totalDisplacement = (velocity * timeToStop) / 2.0f;
        this.stopPosition  = start + totalDisplacement;
        setDuration(timeToStop);
        restart();
    }
}
