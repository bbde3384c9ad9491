/*
 * Axis-aligned box for body tests. setTransform recomputes the centre and half extents from a node
 * matrix. overlaps compares, on each axis, the distance between centres with the summed half
 * extents plus the margin.
 */
package physics;

import geometry.Matrix4;
import geometry.Vector3;

/**
 * A body's box: its centre and the half extents of the box around the rotated width x height
 * rectangle.
 */
public final class Shape {
    public final Vector3 center = new Vector3();
    public final float width;
    public final float height;
    public float halfX;
    public float halfY;

    Shape(float width, float height) {
        this.width = width;
        this.height = height;
        this.halfX = width / 2.0F;
        this.halfY = height / 2.0F;
    }

    /** Takes the centre from the matrix's translation and the extents from its rotation. */
    public void setTransform(Matrix4 m) {
        m.getTranslation(this.center);
        float[] v = m.values;
        // Bounding box of the rotated rectangle. With a 90-degree turn (v[0]=0, v[4]=1, v[1]=1,
        // v[5]=0), a 4x2 body gets halfX = 2/2 = 1 and halfY = 4/2 = 2, so width and height swap.
        this.halfX = (Math.abs(v[0]) * this.width + Math.abs(v[4]) * this.height) / 2.0F;
        this.halfY = (Math.abs(v[1]) * this.width + Math.abs(v[5]) * this.height) / 2.0F;
    }

    /** True when the boxes, each grown by margin on every side, overlap. */
    public boolean overlaps(Shape other, float margin) {
        // The margin counts once for each box. Two boxes whose edges are 1 apart overlap only when
        // the margin exceeds 0.5.
        return Math.abs(this.center.x - other.center.x) < this.halfX + other.halfX + 2.0F * margin
                && Math.abs(this.center.y - other.center.y) < this.halfY + other.halfY + 2.0F * margin;
    }
}
