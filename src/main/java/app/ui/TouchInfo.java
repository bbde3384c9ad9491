/*
 * Pooled touch record: the raw MotionEvent plus the current coordinates, which LayoutGroup
 * rewrites into each child's local space during dispatch. obtain takes one from a shared pool, and
 * recycle returns it.
 */
package app.ui;

import android.view.MotionEvent;

public final class TouchInfo {
    private static TouchInfoPoolFactory pool = new TouchInfoPoolFactory();
    public float currentX;
    public float currentY;
    public MotionEvent event;

    public static TouchInfo obtain() {
        return (TouchInfo) pool.acquire();
    }

    public static void recycle(TouchInfo touchInfo) {
        pool.release(touchInfo);
    }

    @Override
    public final String toString() {
        // Reads the event, so event must be set.
        return "{screen = [" + this.event.getX() + ", " + this.event.getY() + "], current = [" + this.currentX + ", " + this.currentY + "] event = " + this.event + " }";
    }
}
