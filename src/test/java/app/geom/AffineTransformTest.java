/*
 * Checks the order in which AffineTransform composes, where the operation added last acts on a
 * point first, and that transformBounds returns the axis-aligned box around all four transformed
 * corners.
 */
package app.geom;

import static org.junit.Assert.assertEquals;

import geometry.Rect;
import geometry.Vector2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 2D node transform: operations compose so the last one added moves points first. */
@RunWith(RobolectricTestRunner.class)
public class AffineTransformTest {
    @Test
    public void translateThenRotateMovesPointsByRotationFirst() {
        AffineTransform t = new AffineTransform();
        t.translate(10, 0);
        t.rotate(Math.PI / 2);
        Vector2 p = new Vector2();
        p.x = 1;
        p.y = 0;
        // (1, 0) is rotated 90 degrees to (0, 1) and then moved to (10, 1); translating first
        // would give (0, 11).
        t.transformPoint(p, p);
        assertEquals(10f, p.x, 1e-5f);
        assertEquals(1f, p.y, 1e-5f);
    }

    @Test
    public void boundsOfRotatedRectCoverAllCorners() {
        AffineTransform t = new AffineTransform();
        t.rotate(Math.PI / 2);
        Rect r = new Rect(2, 1);
        // The 2 by 1 rect's corners rotate to x from -1 to 0 and y from 0 to 2, so left is -1, top
        // is 0, width 1 and height 2.
        t.transformBounds(r, r);
        assertEquals(-1f, r.left, 1e-5f);
        assertEquals(0f, r.top, 1e-5f);
        assertEquals(1f, r.width, 1e-5f);
        assertEquals(2f, r.height, 1e-5f);
    }
}
