/*
 * Finish handler for a ScrollAxis timeline: kind 0, used for the flick, re-runs onRelease so a
 * stop outside the bounds bounces back, and any other kind, used for the bounce, settles the axis
 * in state 1.
 */
package app.pager;

import app.timeline.PlayState;
import app.timeline.TimelineCallback;

final class ScrollCallback extends TimelineCallback {
    public final int kind;
    final ScrollAxis owner;

    public ScrollCallback(ScrollAxis scrollAxis, int kind) {
        this.kind = kind;
        this.owner = scrollAxis;
    }

    @Override
    public final void onAnimationFinished() {
        switch (this.kind) {
            case 0:
                this.owner.onRelease();
                return;
            default:
                this.owner.setState(1);
                return;
        }
    }

    @Override
    public final void onPlayStateChanged(PlayState from, PlayState to) {
    }
}
