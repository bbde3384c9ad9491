/*
 * Callback for scroll-axis state changes, delivered as a plain int code.
 */
package app.pager;

/**
 * Hears a ScrollAxis change state (1 settled, 2 dragging, 3 flicking, 4 bouncing back).
 */
public interface AxisListener {
    void onStateChanged(int state);
}
