/*
 * Base node for touchable UI groups. handleTouch maps each MotionEvent to one of seven touch
 * states and calls the listeners with press, move, leave, click, reset or cancel, depending on the
 * new and previous states. It then offers the touch to child groups, from the last child down.
 * relayout visits a group before its children, while layoutAll visits the children first, and both
 * need the group to have a parent.
 */
package app.ui;

import android.view.MotionEvent;

import app.scene.DrawableNode;
import geometry.Vector2;

import java.util.ArrayList;

public abstract class LayoutGroup extends DrawableNode {
    protected boolean enabled = true;
    protected boolean touchable = true;
    protected ArrayList listeners;
    /**
     * Previous touch state, starting at 7 (cancel). Move and leave callbacks fire only on a change
     * between 3 and 4.
     */
    protected int lastTouchState = 7;
    protected ButtonState state = ButtonState.DEFAULT;

    @Override // app.scene.DrawableNode
    public final boolean containsPoint(float x, float y) {
        // An untouchable group never contains a point, so its touches map to the outside states 2,
        // 4 and 6.
        if (!this.touchable) {
            return false;
        }
        return super.containsPoint(x, y);
    }

    @Override // app.scene.DrawableNode
    protected final void onSizeChanged() {
        super.onSizeChanged();
    }

    public final void addTouchListener(TouchListener listener) {
        // The list is created for the first listener, and groups without one skip the callback
        // loop.
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(listener);
    }

    public final void relayout() {
        if (this.parent == null) {
            throw new RuntimeException("You should add it to scene tree before it can be layout");
        }
        onRelayout();
        int c = getChildCount();
        for (int i = 0; i < c; i++) {
            DrawableNode n = getChild(i);
            if (n instanceof LayoutGroup) {
                ((LayoutGroup) n).relayout();
            }
        }
    }

    public final void layoutAll() {
        if (this.parent == null) {
            throw new RuntimeException("You should add it to scene tree before it can be layout");
        }
        int c = getChildCount();
        for (int i = 0; i < c; i++) {
            DrawableNode n = getChild(i);
            if (n instanceof LayoutGroup) {
                ((LayoutGroup) n).layoutAll();
            }
        }
        // onLayout runs after all nested groups, so a parent sees its children already laid out.
        onLayout();
    }

    protected boolean handleTouch(TouchInfo touch) {
        boolean hit;
        // A disabled or hidden group returns before updating lastTouchState or reaching its
        // children.
        if (!this.enabled || !isVisible()) {
            return false;
        }
        float x = touch.currentX;
        float y = touch.currentY;
        // Both start at the previous state, so an action not matched below repeats it. For 3 or 4
        // that calls nothing, since move and leave need a change.
        int lastState = this.lastTouchState;
        int touchState = this.lastTouchState;
        // Touch states: 1/2 down, 3/4 move, 5/6 up (inside/outside), 7 cancel
        switch (touch.event.getAction()) {
            // Any other action leaves the previous state in place.
            case MotionEvent.ACTION_DOWN:
                if (!containsPoint(x, y)) {
                    touchState = 2;
                    break;
                } else {
                    touchState = 1;
                    break;
                }
            case MotionEvent.ACTION_UP:
                if (!containsPoint(x, y)) {
                    touchState = 6;
                    break;
                } else {
                    touchState = 5;
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                if (!containsPoint(x, y)) {
                    touchState = 4;
                    break;
                } else {
                    touchState = 3;
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                touchState = 7;
                break;
        }
        if (this.listeners == null) {
            hit = false;
        } else {
            int c = this.listeners.size();
            hit = false;
            boolean pressed = false;
            for (int i = 0; i < c; i++) {
                TouchListener l = (TouchListener) this.listeners.get(i);
                // Example: a drag leaving the bounds goes from 3 to 4 and calls onLeave once.
                // Further moves outside stay at 4 and call nothing. Coming back gives 3 after 4,
                // which calls onMove.
                switch (touchState) {
                    case 1:
                        l.onPress();
                        pressed = true;
                        break;
                    case 2:
                        break;
                    case 3:
                        if (lastState == 4) {
                            l.onMove();
                        }
                        break;
                    case 4:
                        if (lastState == 3) {
                            l.onLeave();
                        }
                        break;
                    case 5:
                        l.onClick();
                        break;
                    case 6:
                        l.onReset();
                        break;
                    case 7:
                        l.onCancel();
                        break;
                }
                // Only a press inside (state 1) marks the touch as handled here, and the children
                // are still asked afterward.
                if (pressed) {
                    hit = true;
                }
            }
        }
        this.lastTouchState = touchState;
        // A child hit wins; otherwise the group's own press result is returned.
        if (dispatchTouchToChildren(touch)) {
            return true;
        }
        return hit;
    }

    protected final boolean dispatchTouchToChildren(TouchInfo touch) {
        boolean hit;
        float x = touch.currentX;
        float y = touch.currentY;
        // Pooled vector for coordinate conversion, recycled before returning.
        Vector2 point = Vector2.obtain();
        int c = getChildCount();
        while (true) {
            // Children are tried from the highest index down, and the loop stops at the first
            // group that handles the touch.
            int index = c - 1;
            if (index < 0) {
                hit = false;
                break;
            }
            DrawableNode child = getChild(index);
            if (child instanceof LayoutGroup) {
                LayoutGroup layout = (LayoutGroup) child;
                layout.parentToLocal(x, y, point);
                // The shared TouchInfo is overwritten with each child's local coordinates and not
                // restored. After this call, currentX and currentY hold the values of the last
                // child tried.
                touch.currentX = point.x;
                touch.currentY = point.y;
                if (layout.handleTouch(touch)) {
                    hit = true;
                    break;
                }
            }
            c = index;
        }
        Vector2.recycle(point);
        return hit;
    }

    /**
     * Hook for subclasses, called by layoutAll after the children.
     */
    protected void onLayout() {
    }

    protected void onRelayout() {
    }
}
