/*
 * One-shot timeline that eases a value into a target: startDrag stores distance and target and
 * restarts, and computeDragPosition reads the eased value.
 */
package app.pager;

import app.timeline.PlayState;
import app.timeline.Timeline;

public final class DragAnimator extends Timeline {
    private float distance;
    private float target;

    public DragAnimator() {
        setOneShot();
    }

    public final float computeDragPosition() {
        if (this.state == PlayState.Stopped) {
            return this.target;
        }
        // Start 0, target 100, duration 0.4, elapsed 0.2: remaining 0.5 gives 100 - 25 = 75; once
        // stopped it returns 100 exactly.
        float remaining = (this.duration - this.elapsed) / this.duration;
        float deltaValue = remaining * remaining * this.distance;
        return this.target - (deltaValue);
    }

    public final void startDrag(float start, float target, float duration) {
        this.distance      = target - start;
        this.target        = target;
        setDuration(duration);
        restart();
    }
}
