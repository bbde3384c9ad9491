package app.pager;

import java.util.Objects;

import app.timeline.PlayState;
import app.timeline.TimelineCallback;

final class ScrollCallback extends TimelineCallback {
    public final int kind;
    final ScrollAxis owner;

    public ScrollCallback(ScrollAxis scrollAxis, int i) {
        this.kind = i;
        this.owner = scrollAxis;
    }

    /**
     * Kind 0 listens to the flick: when it ends, onRelease bounces back if the position is out of
     * bounds. Any other kind listens to the bounce and returns the axis to state 1.
     */
    @Override
    public final void onAnimationFinished() {
        int i = this.kind;
        ScrollAxis scrollAxis = this.owner;
        switch (i) {
            case 0:
                scrollAxis.onRelease();
                return;
            default:
                scrollAxis.setState(1);
                return;
        }
    }

    @Override
    public final void onPlayStateChanged(PlayState playState, PlayState playState2) {
        switch (this.kind) {
            case 0:
                Objects.toString(playState);
                Objects.toString(playState2);
                return;
            default:
                Objects.toString(playState);
                Objects.toString(playState2);
                return;
        }
    }
}
