/*
 * Tracks a scroll position on one axis with a small state machine: onDrag follows the drag,
 * onRelease either settles or starts a bounce of duration 0.4 back to the exceeded bound, onFling
 * starts a decelerating flick, and updatePosition advances whichever timeline the state selects.
 * The timelines report their end through ScrollCallback, and each real state change goes to the
 * listener.
 */
package app.pager;

import scene.Util;

public final class ScrollAxis {
    private DragAnimator bounce;
    protected FlickAnimator flick;
    ScrollParams params;
    private AxisListener listener;
    protected float axisLength;
    /**
     * 1 settled, 2 dragging, 3 flicking, 4 bouncing; only 3 and 4 let updatePosition move the
     * position.
     */
    protected int state = 1;
    private float minBound;
    private float maxBound;
    protected float currPos;
    protected float visibleLength;
    protected float pressPos;

    public ScrollAxis(ScrollParams params) {
        this.params = params;
        this.flick = new FlickAnimator(params.decelerationRate);
        this.flick.setListener(new ScrollCallback(this, 0));
        this.bounce = new DragAnimator();
        this.bounce.setListener(new ScrollCallback(this, 1));
    }

    protected final void setState(int state) {
        // Setting the same state again is a no-op, so the listener hears each change once; reset
        // writes the field directly and tells no one.
        if (this.state != state) {
            this.state = state;
            if (this.listener != null) {
                this.listener.onStateChanged(state);
            }
        }
    }

    public final void onDrag(float dragPos) {
        float pos;
        setState(2);
        float handlePos = this.pressPos + dragPos;
        float dragLimit = this.maxBound;
        // Past a bound the position only follows half of the drag
        if (!(handlePos > dragLimit)) {
            dragLimit = this.minBound;
            if (handlePos < dragLimit) {
                // With minBound 0 a handle at -40 gives -20; with maxBound 500 a handle at 560
                // gives 530.
                pos = ((handlePos - dragLimit) / 2.0f) + dragLimit;
            } else {
                pos = handlePos;
            }
        } else {
            pos = ((handlePos - dragLimit) / 2.0f) + dragLimit;
        }
        this.currPos = pos;
    }

    /**
     * Also runs when a flick ends, through ScrollCallback kind 0, so a flick stopping past a bound
     * bounces back.
     */
    public final void onRelease() {
        float clippedPos = this.currPos;
        if (clippedPos > this.maxBound) {
            setState(4);
            this.bounce.startDrag(this.currPos, this.maxBound, 0.4f);
        } else if (clippedPos < this.minBound) {
            setState(4);
            this.bounce.startDrag(this.currPos, this.minBound, 0.4f);
        } else {
            setState(1);
        }
    }

    public final void onFling(float flingVelocity) {
        float flickTarget;
        setState(3);
        // Zero velocity counts as negative and picks minBound; the stop point itself comes from
        // the start, velocity and deceleration rate.
        if (flingVelocity > 0.0f) {
            flickTarget = this.maxBound;
        } else {
            flickTarget = this.minBound;
        }
        this.flick.startFlick(this.currPos, flickTarget, flingVelocity);
    }

    public final void reset() {
        this.state = 1;
        this.flick.stop();
        this.bounce.stop();
    }

    public final void setListener(AxisListener listener) {
        this.listener = listener;
    }

    public final void setMaxBound(float bound) {
        this.maxBound = bound;
    }

    public final void setMinBound(float bound) {
        this.minBound = bound;
    }

    public final void updatePosition(float deltaTime) {
        float flightPosition;
        if (this.state == 4) {
            // The timeline advances before the read, so currPos reflects this frame; in states 1
            // and 2 only onDrag moves it.
            this.bounce.update(deltaTime);
            flightPosition = this.bounce.computeDragPosition();
        } else if (this.state == 3) {
            this.flick.update(deltaTime);
            flightPosition = this.flick.computeFlickPosition();
        } else {
            return;
        }
        this.currPos = flightPosition;
    }

    @Override
    public final String toString() {
        return "AxisData [minBound=" + this.minBound + ", maxBound=" + this.maxBound + ", axisLength=" + this.axisLength + ", visibleLength=" + this.visibleLength + ", startMargin=0.0, endMargin=0.0, isMoved=false, dragStartOffset=0.0, pressPos=" + this.pressPos + ", currVelocity=0.0, currMoveValue=" + this.currPos + ", flickTarget=0.0, state=" + Util.scrollStateName(this.state) + "]";
    }
}
