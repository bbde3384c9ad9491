/*
 * Scrolls a content group vertically inside a clipped area by turning touch drags and flings into
 * positions on a vertical scroll axis. handleTouch records the press, cancels the children's touch
 * once a move passes the drag threshold, feeds the drag offset to rightScroller, and on release
 * either flings with a velocity averaged from recent samples or calls onRelease. update advances
 * the scroller each frame, copies its position onto the content and repositions the overscroll
 * page. Layout, update and touch handling use the content and pages without null checks, so
 * setContent and setPages must come first.
 */
package app.pager;

import android.text.format.DateUtils;
import android.view.MotionEvent;

import app.pkg.ClientBuilder;
import app.scene.GlRenderer;
import app.ui.LayoutGroup;
import app.ui.TouchInfo;
import app.scroll.ScrollLayer;
import geometry.MathUtils;
import geometry.Rect;
import geometry.Vector2;
import javax.microedition.khronos.opengles.GL10;
import layout.Anchor;
import layout.OrientedBoxLayout;

public abstract class PagerLayer extends LayoutGroup {
    /**
     * Capacity of the sample arrays in VelocityTracker; the scans below assume it equals their
     * length of 10.
     */
    private static final int MAX_TRACKED_POINTERS = 10;

    /**
     * Where the current press began; drag offsets are measured from here, not from the previous
     * move.
     */
    private Vector2 downPoint = new Vector2();
    private Vector2 prevPoint = new Vector2();
    private Vector2 lastPoint = new Vector2();
    private Vector2 deltaPoint = new Vector2();

    /**
     * Set only when ACTION_DOWN lands inside this layer; later moves and the up are ignored
     * otherwise.
     */
    protected boolean pressed = false;
    /**
     * Becomes true once the finger passes the drag threshold; from then on children get no more of
     * the gesture, and the up flings or releases the scroller.
     */
    protected boolean dragStarted = false;
    private boolean moveEnabled = true;

    private VelocityTracker velocityTracker = VelocityTracker.create();

    private ScrollParams params;
    protected LayoutGroup content;
    protected OverscrollLayout leftPage;
    protected OverscrollLayout rightPage;

    protected ScrollAxis leftScroller;
    protected ScrollAxis rightScroller;

    /**
     * Reused each frame for the scissor rectangle, so none is allocated while drawing.
     */
    private Rect bounds = new Rect(0, 0);

    /**
     * Both axes share the same params; their listeners are attached later in setPages.
     */
    public PagerLayer(ScrollParams params) {
        this.params = params;
        this.leftScroller = new ScrollAxis(params);
        this.rightScroller = new ScrollAxis(params);
    }

    // Sends a cancelled copy of the touch to the children.
    private void dispatchCancel(TouchInfo info) {
        // The caller's coordinates and action are saved so the original touch is restored after
        // the cancel copy is dispatched.
        final float prevX = info.currentX;
        final float prevY = info.currentY;
        final int action = info.event.getAction();
        final TouchInfo cloneInfo = TouchInfo.obtain();
        cloneInfo.currentX = info.currentX;
        cloneInfo.currentY = info.currentY;
        cloneInfo.event = info.event;
        // The MotionEvent is copied so that setting ACTION_CANCEL leaves the event the caller is
        // still handling unchanged.
        final MotionEvent cloneEvt = MotionEvent.obtain(cloneInfo.event);
        cloneEvt.setAction(MotionEvent.ACTION_CANCEL);
        cloneInfo.event = cloneEvt;

        dispatchTouchToChildren(cloneInfo);
        // Both pooled objects go back to their pools right after the children have seen the
        // cancel.
        TouchInfo.recycle(cloneInfo);
        cloneEvt.recycle();

        info.currentX = prevX;
        info.currentY = prevY;
        info.event.setAction(action);
    }

    /**
     * Hides the left page and places the right page, passing the view height, the content height
     * and how far the content's bottom lies past the view's bottom; e.g. content top -300, height
     * 1000 and view height 500 give 200.
     */
    private void layoutPages() {
        Rect area = Rect.obtain();

        content.getTransformedBounds(area);

        leftPage.setVisible(false);

        rightPage.setVisible(true);
        rightPage.updateOffset(getHeight(), area.height, area.top + area.height - getHeight());

        // Returns the pooled rectangle; area must not be used after this.
        Rect.recycle(area);
    }

    @Override
    protected final void applyTransform(GL10 gl) {
        super.applyTransform(gl);

        // World bounds are mapped by the scene manager before being used as the scissor, so
        // children drawn outside this layer are cut off.
        computeWorldBounds(bounds);

        ClientBuilder.sceneManager.mapRect(bounds, bounds);

        // Each push here is paired with the pop in restoreTransform.
        GlRenderer.getInstance().pushScissor(bounds);
    }

    @Override
    protected final void restoreTransform(GL10 gl) {
        super.restoreTransform(gl);

        GlRenderer.getInstance().popScissor();
    }

    @Override
    public void update(long tpf) {
        super.update(tpf);

        // tpf is in milliseconds; e.g. 16 gives dt of 0.016 seconds.
        float dt = tpf / 1000.0f;

        // Only the vertical (right) scroller is in use.
        switch (1) {
        case 0:
            leftScroller.updatePosition(dt);
            break;
        case 1:
            rightScroller.updatePosition(dt);
            break;
        case 2:
        case 3:
            leftScroller.updatePosition(dt);
            rightScroller.updatePosition(dt);
            break;
        }

        // Positions are copied only when they differ, so an idle frame leaves the content
        // untouched.
        if (content.getPosition().x != leftScroller.currPos) {
            content.setX(leftScroller.currPos);
        }

        if (content.getPosition().y != rightScroller.currPos) {
            content.setY(rightScroller.currPos);
        }

        // Runs every frame so the overscroll page follows the content as it moves.
        layoutPages();
    }

    @Override
    protected final void onLayout() {
        // The content is pinned to the top-left before updateBounds, which reads the content's
        // position as each axis's current position.
        ClientBuilder.alignInParent(content, Anchor.LEFT_TOP, Anchor.LEFT_TOP, 0.0f, 0.0f);

        updateBounds();

        ClientBuilder.alignInParent(leftPage, Anchor.LEFT_BOTTOM, Anchor.LEFT_BOTTOM, 0.0f, leftPage.getWidth());
        ClientBuilder.alignInParent(rightPage, Anchor.RIGHT_TOP, Anchor.RIGHT_TOP, 0.0f, 0.0f);
    }

    @Override
    protected final boolean handleTouch(TouchInfo touchInfo) {
        boolean isConsumed = false;

        // A disabled or hidden layer lets the touch pass without consuming it.
        if (!enabled || !isVisible()) {
            return isConsumed;
        }

        final float touchX = touchInfo.currentX;
        final float touchY = touchInfo.currentY;

        final int action = touchInfo.event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (containsPoint(touchX, touchY)) {
                isConsumed = true;
                pressed = true;
                dragStarted = false;

                // Bounds are recomputed at each press, so a change in content size since the last
                // layout is picked up before dragging.
                updateBounds();

                leftScroller.pressPos = leftScroller.currPos;
                rightScroller.pressPos = rightScroller.currPos;

                downPoint.x = touchX;
                downPoint.y = touchY;
                lastPoint.x = touchX;
                lastPoint.y = touchY;
                prevPoint.x = touchX;
                prevPoint.y = touchY;
                // The velocity samples start again with each gesture.
                velocityTracker.times[0] = 0;

                // Children first get a cancel to end any touch they still hold, then the fresh
                // down so they can react to a tap.
                dispatchCancel(touchInfo);
                dispatchTouchToChildren(touchInfo);
            } else {
                pressed = false;
                dragStarted = false;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (pressed && dragStarted) {
                lastPoint.x = touchX;
                lastPoint.y = touchY;
                deltaPoint.x = lastPoint.x - downPoint.x;
                deltaPoint.y = lastPoint.y - downPoint.y;

                // value * 1000 (msf) / time = velocity in pixel/s
                final VelocityTracker tracker = velocityTracker;
                // The oldest sample is the reference; each later sample gives a velocity over the
                // time since it.
                final float startX = tracker.xs[0];
                final float startY = tracker.ys[0];
                final long startTime = tracker.times[0];

                // Compute the average velocity.
                float xVelocity = 0;
                float yVelocity = 0;
                int sampleCount = 0;

                // The samples end at the first zero time or at the array's end.
                while (sampleCount < MAX_TRACKED_POINTERS && tracker.times[sampleCount] != 0) {
                    sampleCount++;
                }

                if (sampleCount > 3) {
                    // Leave out the last sample.
                    sampleCount -= 1;
                }

                // Each velocity is folded into a running mean by halving, so later samples weigh
                // more; e.g. start y 0 at 1000 ms, y 10 at 1050 gives 200 px/s, y 30 at 1100 gives
                // 300, and the mean becomes 250. A mean of exactly zero counts as empty and is
                // replaced.
                for (int i = 1; i < sampleCount; ++i) {
                    final int diffTime = (int) (tracker.times[i] - startTime);

                    // Samples with the same time as the start are skipped, which avoids dividing
                    // by zero.
                    if (diffTime != 0) {
                        final float dist = tracker.xs[i] - startX;
                        final float mx = dist / diffTime * DateUtils.SECOND_IN_MILLIS;
                        xVelocity = xVelocity != 0 ? (xVelocity + mx) * 0.5f : mx;

                        final float yDist = tracker.ys[i] - startY;
                        final float my = yDist / diffTime * DateUtils.SECOND_IN_MILLIS;
                        yVelocity = yVelocity != 0 ? (yVelocity + my) * 0.5f : my;
                    }
                }

                // Only the vertical velocity is kept, matching the vertical-only scrolling.
                tracker.velocity = yVelocity;

                // A fling needs at least 75 px/s and 15 units of vertical travel from the press;
                // anything slower or shorter calls onRelease instead.
                if (MathUtils.abs(velocityTracker.velocity) >= 75.0f
                        && MathUtils.abs(deltaPoint.y) >= 15.0f) {
                    float flingVelocity = velocityTracker.velocity;
                    // The fling speed is clamped to plus or minus 600, so e.g. -900 becomes -600.
                    if (flingVelocity > 600.0f) {
                        flingVelocity = 600.0f;
                    } else if (flingVelocity < -600.0f) {
                        flingVelocity = -600.0f;
                    }
                    rightScroller.onFling(flingVelocity);
                } else {
                    rightScroller.onRelease();
                }
            } else if (pressed) {
                // A press that never became a drag is a tap, so the up goes to the children.
                dispatchTouchToChildren(touchInfo);
            }

            pressed = false;
            dragStarted = false;
            break;

        case MotionEvent.ACTION_MOVE:
            if (pressed && moveEnabled) {
                prevPoint.x = lastPoint.x;
                prevPoint.y = lastPoint.y;
                lastPoint.x = touchX;
                lastPoint.y = touchY;

                final VelocityTracker tracker = velocityTracker;
                // Samples are stamped with the event's own time, so the 200 ms window uses the
                // same clock as the touch events.
                final long curTime = touchInfo.event.getEventTime();

                // Find drop-out point for velocity measuring.
                int lastPtrIdx = 0;
                int lastPtrDropOut = -1;
                // Scans the filled samples; lastPtrIdx ends at the sample count and lastPtrDropOut
                // at the newest sample older than 200 ms before this move.
                while (lastPtrIdx < MAX_TRACKED_POINTERS) {
                    if (tracker.times[lastPtrIdx] != 0) {
                        if (tracker.times[lastPtrIdx] < curTime - 200L) {
                            lastPtrDropOut = lastPtrIdx;
                        }
                    } else {
                        break;
                    }
                    ++lastPtrIdx;
                }

                // With all 10 slots full and none stale, the oldest is dropped to make room.
                if (lastPtrIdx == MAX_TRACKED_POINTERS && lastPtrDropOut < 0) {
                    lastPtrDropOut = 0;
                }

                if (lastPtrDropOut == lastPtrIdx) {
                    --lastPtrDropOut;
                }

                // Drop out unused pointers.
                final float[] xPtrsBuf = tracker.xs;
                final float[] yPtrsBuf = tracker.ys;
                final long[] timesBuf = tracker.times;
                if (lastPtrDropOut >= 0) {
                    // Shifts the kept samples to the front; e.g. 6 samples with indices 0 to 2
                    // stale give dropOut 2, samples 3 to 5 move to 0 to 2, and lastPtrIdx becomes
                    // 3.
                    System.arraycopy(xPtrsBuf, lastPtrDropOut + 1, xPtrsBuf, 0, MAX_TRACKED_POINTERS - lastPtrDropOut - 1);
                    System.arraycopy(yPtrsBuf, lastPtrDropOut + 1, yPtrsBuf, 0, MAX_TRACKED_POINTERS - lastPtrDropOut - 1);
                    System.arraycopy(timesBuf, lastPtrDropOut + 1, timesBuf, 0, MAX_TRACKED_POINTERS - lastPtrDropOut - 1);
                    lastPtrIdx -= lastPtrDropOut + 1;
                }

                // Append current position along with time stamp.
                xPtrsBuf[lastPtrIdx] = touchX;
                yPtrsBuf[lastPtrIdx] = touchY;
                timesBuf[lastPtrIdx] = curTime;

                // A zero time after the newest sample marks where the samples end, unless the
                // arrays are full.
                if (++lastPtrIdx < MAX_TRACKED_POINTERS) {
                    timesBuf[lastPtrIdx] = 0;
                }

                deltaPoint.x = lastPoint.x - downPoint.x;
                deltaPoint.y = lastPoint.y - downPoint.y;
                // Dragging starts after a move of more than 12 units.
                if (!dragStarted && deltaPoint.y * deltaPoint.y + deltaPoint.x * deltaPoint.x > 144.0f) {
                    // 144 is 12 squared, so no square root is needed; once dragging, children
                    // receive a cancel and see no more of this gesture.
                    dragStarted = true;
                    dispatchCancel(touchInfo);
                }

                if (dragStarted) {
                    // Only vertical travel drives the scroller, though horizontal movement still
                    // counts toward the threshold.
                    rightScroller.onDrag(deltaPoint.y);
                }
            }
            break;
        }

        // Only a press inside the layer is reported as consumed; moves and ups return false even
        // while dragging.
        return isConsumed;
    }

    public final LayoutGroup getContent() {
        return content;
    }

    public final OverscrollLayout getRightPage() {
        return rightPage;
    }

    /**
     * Fixed answers matching the vertical-only scrolling.
     */
    public final boolean canScrollLeft() {
        return false;
    }

    public final boolean canScrollRight() {
        return true;
    }

    /**
     * Resets both axes, then gives each its limits from resolved anchor offsets of the content,
     * its scaled length against the visible length, and its current position from the content,
     * before placing the pages.
     */
    protected final void updateBounds() {
        leftScroller.reset();
        rightScroller.reset();

        {
            final ScrollAxis axis = leftScroller;
            final Vector2 tmp = Vector2.obtain();
            // The right-top anchor offset sets the lower x limit; the left-top offset in the next
            // block sets the upper one.
            ClientBuilder.resolveAnchorOffset(content, Anchor.RIGHT_TOP.getX(), Anchor.RIGHT_TOP.getY(), null, Anchor.RIGHT_TOP.getX(), Anchor.RIGHT_TOP.getY(), -0.0f, 0.0f, tmp);
            final float minX = tmp.x;
            Vector2.recycle(tmp);
            axis.setMinBound(minX);
        }

        {
            final ScrollAxis axis = leftScroller;
            final Vector2 tmp = Vector2.obtain();
            ClientBuilder.resolveAnchorOffset(content, Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), null, Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), 0.0f, 0.0f, tmp);
            final float maxX = tmp.x;
            Vector2.recycle(tmp);
            axis.setMaxBound(maxX);
        }

        leftScroller.axisLength = content.getScaledWidth();
        leftScroller.visibleLength = getWidth();

        {
            final ScrollAxis axis = rightScroller;
            final Vector2 tmp = Vector2.obtain();
            // Likewise vertically, the left-top offset sets the lower y limit and the left-bottom
            // offset below sets the upper one.
            ClientBuilder.resolveAnchorOffset(content, Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), null, Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), 0.0f, -0.0f, tmp);
            final float minY = tmp.y;
            Vector2.recycle(tmp);
            axis.setMinBound(minY);
        }

        {
            final ScrollAxis axis = rightScroller;
            final Vector2 tmp = Vector2.obtain();
            ClientBuilder.resolveAnchorOffset(content, Anchor.LEFT_BOTTOM.getX(), Anchor.LEFT_BOTTOM.getY(), null, Anchor.LEFT_BOTTOM.getX(), Anchor.LEFT_BOTTOM.getY(), 0.0f, 0.0f, tmp);
            final float maxY = tmp.y;
            Vector2.recycle(tmp);
            axis.setMaxBound(maxY);
        }

        rightScroller.axisLength = content.getScaledHeight();
        rightScroller.visibleLength = getHeight();

        // Current positions come from the content, so the axes start where the content already is.
        leftScroller.currPos = content.getX();
        rightScroller.currPos = content.getY();

        layoutPages();
    }

    public final void setContent(OrientedBoxLayout c) {
        if (content != null) {
            removeChild(content);
        }
        content = c;
        // The content is inserted first among the children, ahead of the pages that setPages
        // appends.
        insertChild(content, 0);
    }

    public final void setPages(OverscrollLayout lp, OverscrollLayout rp) {
        if (leftPage != null) {
            removeChild(leftPage);
        }
        if (rightPage != null) {
            removeChild(rightPage);
        }
        leftPage = lp;
        rightPage = rp;
        // The left page is turned a quarter turn; layoutPages hides it every frame.
        leftPage.setRotation(90.0f);
        addChild(leftPage);
        addChild(rightPage);

        // This layer must be a ScrollLayer at runtime or the cast throws; 0 and 1 identify the two
        // scrollers.
        leftScroller.setListener(new AxisStateListener((ScrollLayer) this, 0));
        rightScroller.setListener(new AxisStateListener((ScrollLayer) this, 1));
    }
}
