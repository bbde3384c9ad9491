/*
 * Holds only the flick deceleration rate that each ScrollAxis passes to its FlickAnimator;
 * toString reports it beside fixed values no field here stores.
 */
package app.pager;

import scene.Util;

public final class ScrollParams {
    protected float decelerationRate;
    public ScrollParams(float decelerationRate) {
        this.decelerationRate = decelerationRate;
    }

    @Override
    public final String toString() {
        return "ScrollParam [scrollType=" + Util.scrollDirectionName(2) + ", boundBehavior=" + Util.dragStopName(4) + ", minimumFlickVelocity=" + 75.0f + ", flickThreshold=" + 15.0f + ", flickDcc=" + this.decelerationRate + ", gridCount=" + 0 + ", isAutoAlign=" + Boolean.toString(true) + "]";
    }
}
