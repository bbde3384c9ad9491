/*
 * Holds a 2D affine transform as the matrix [scaleX shearX translateX; shearY scaleY translateY]
 * and maps points and rectangles through it. rotate, scale and translate each build a one-step
 * matrix and post-multiply it into this one with concatenate, so the step added last is applied to
 * a point first. transformBounds maps a rectangle's four corners with transformPoint and returns
 * their axis-aligned bounding box. equals and hashCode both cover all six fields, using
 * HashAccumulator for the hash.
 */
package app.geom;

import geometry.Rect;
import geometry.Vector2;

import java.io.Serializable;

public final class AffineTransform implements Serializable, Cloneable
{
    public double scaleY;
    public double scaleX;
    public double translateY;
    public double translateX;
    public double shearX;
    public double shearY;

    public AffineTransform()
    {
        this.scaleY = 1.0;
        this.scaleX = 1.0;
        this.translateY = 0.0;
        this.translateX = 0.0;
        this.shearX = 0.0;
        this.shearY = 0.0;
    }

    /**
     * The arguments run down the matrix columns: scaleX, shearY, then shearX, scaleY, then
     * translateX, translateY, an order unlike the field order.
     */
    public AffineTransform(double scaleX, double shearY, double shearX, double scaleY, double translateX, double translateY)
    {
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public AffineTransform(AffineTransform other)
    {
        this.scaleX = other.scaleX;
        this.shearY = other.shearY;
        this.shearX = other.shearX;
        this.scaleY = other.scaleY;
        this.translateX = other.translateX;
        this.translateY = other.translateY;
    }

    /**
     * Every field is a primitive double, so the shallow copy from Object.clone is fully
     * independent; the InternalError cannot be reached while the class implements Cloneable.
     */
    @Override
    public final AffineTransform clone()
    {
        try
        {
            return (AffineTransform)super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            throw new InternalError();
        }
    }

    /**
     * Replaces this with this times other, so a mapped point goes through other first, then
     * through the old this. All six results are computed before any field is written, because each
     * formula reads fields that the others overwrite.
     */
    public final void concatenate(AffineTransform other)
    {
        double newScaleX = other.scaleX * this.scaleX + other.shearY * this.shearX;
        double newShearY = other.shearY * this.scaleY + other.scaleX * this.shearY;
        double newShearX = other.scaleY * this.shearX + other.shearX * this.scaleX;
        double newScaleY = other.scaleY * this.scaleY + other.shearX * this.shearY;
        double newTranslateX = other.translateX * this.scaleX + other.translateY * this.shearX + this.translateX;
        double newTranslateY = other.translateX * this.shearY + other.translateY * this.scaleY + this.translateY;
        this.scaleX = newScaleX;
        this.shearY = newShearY;
        this.shearX = newShearX;
        this.scaleY = newScaleY;
        this.translateX = newTranslateX;
        this.translateY = newTranslateY;
    }

    public final void setIdentity()
    {
        this.scaleY = 1.0;
        this.scaleX = 1.0;
        this.translateY = 0.0;
        this.translateX = 0.0;
        this.shearX = 0.0;
        this.shearY = 0.0;
    }

    /**
     * Theta is in radians, as Math.sin and Math.cos take it. At theta of pi/2, cos comes out near
     * 6e-17 and is snapped to 0 with sin set to 1, so the point (1,0) maps to exactly (0,1).
     */
    public final void rotate(double theta)
    {
        AffineTransform affineTransform = new AffineTransform();
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        // snap nearly axis-aligned angles to exact values
        if(Math.abs(cos) < 1.0E-10)
        {
            cos = 0.0;
            sin = sin > 0.0 ? 1.0 : -1.0;
        }
        else if(Math.abs(sin) < 1.0E-10)
        {
            sin = 0.0;
            cos = cos > 0.0 ? 1.0 : -1.0;
        }
        affineTransform.scaleY = cos;
        affineTransform.scaleX = cos;
        affineTransform.shearX = -sin;
        affineTransform.shearY = sin;
        affineTransform.translateY = 0.0;
        affineTransform.translateX = 0.0;
        this.concatenate(affineTransform);
    }

    /**
     * Post-multiplied, so the scale acts before earlier steps: after translate(10,0) then
     * scale(2,2), the point (1,0) maps to (2,0) and then to (12,0).
     */
    public final void scale(double sx, double sy)
    {
        AffineTransform affineTransform = new AffineTransform();
        affineTransform.scaleX = sx;
        affineTransform.scaleY = sy;
        affineTransform.translateY = 0.0;
        affineTransform.translateX = 0.0;
        affineTransform.shearX = 0.0;
        affineTransform.shearY = 0.0;
        this.concatenate(affineTransform);
    }

    /**
     * The six fields are compared with exact == after an identity check, so transforms that differ
     * by rounding are unequal.
     */
    @Override
    public final boolean equals(Object object)
    {
        if(object == this)
        {
            return true;
        }
        if(!(object instanceof AffineTransform))
        {
            return false;
        }
        AffineTransform affineTransform = (AffineTransform)object;
        return this.scaleX == affineTransform.scaleX && this.shearX == affineTransform.shearX && this.translateX == affineTransform.translateX && this.shearY == affineTransform.shearY && this.scaleY == affineTransform.scaleY && this.translateY == affineTransform.translateY;
    }

    /**
     * Rotated rectangles give their bounding box. After rotate(pi/2), a rect at left 0, top 0,
     * width 2, height 1 has corners that map to (0,0), (0,2), (-1,2) and (-1,0), giving left -1,
     * top 0, width 1, height 2.
     */
    public final void transformBounds(Rect source, Rect result)
    {
        float left = source.left;
        float right = source.width + left;
        float top = source.top;
        float bottom = source.height + top;
        // The four corner vectors come from Vector2.obtain and are handed back with
        // Vector2.recycle once the bounds are written.
        Vector2 topLeft = Vector2.obtain();
        topLeft.x = left;
        topLeft.y = top;
        Vector2 topRight = Vector2.obtain();
        topRight.x = right;
        topRight.y = top;
        Vector2 bottomRight = Vector2.obtain();
        bottomRight.x = right;
        bottomRight.y = bottom;
        Vector2 bottomLeft = Vector2.obtain();
        bottomLeft.x = left;
        bottomLeft.y = bottom;
        this.transformPoint(topLeft, topLeft);
        this.transformPoint(topRight, topRight);
        this.transformPoint(bottomRight, bottomRight);
        this.transformPoint(bottomLeft, bottomLeft);
        float minX = Math.min(Math.min(topLeft.x, topRight.x), Math.min(bottomRight.x, bottomLeft.x));
        float maxX = Math.max(Math.max(topLeft.x, topRight.x), Math.max(bottomRight.x, bottomLeft.x));
        float minY = Math.min(Math.min(topLeft.y, topRight.y), Math.min(bottomRight.y, bottomLeft.y));
        float maxY = Math.max(Math.max(topLeft.y, topRight.y), Math.max(bottomRight.y, bottomLeft.y));
        result.left = minX;
        result.top = minY;
        result.width = maxX - minX;
        result.height = maxY - minY;
        Vector2.recycle(topLeft);
        Vector2.recycle(topRight);
        Vector2.recycle(bottomLeft);
        Vector2.recycle(bottomRight);
    }

    /**
     * src and dst may be the same vector, since both coordinates are read into locals before dst
     * is written; the maths is done in double and narrowed to float.
     */
    public final void transformPoint(Vector2 src, Vector2 dst)
    {
        if(dst == null)
        {
            dst = new Vector2();
        }
        float x = src.x;
        float y = src.y;
        dst.x = (float)((double)x * this.scaleX + (double)y * this.shearX + this.translateX);
        dst.y = (float)((double)x * this.shearY + (double)y * this.scaleY + this.translateY);
    }

    /**
     * Post-multiplied like scale, so the offset is expressed in the coordinates of the steps
     * already added.
     */
    public final void translate(double tx, double ty)
    {
        AffineTransform affineTransform = new AffineTransform();
        affineTransform.scaleY = 1.0;
        affineTransform.scaleX = 1.0;
        affineTransform.shearY = 0.0;
        affineTransform.shearX = 0.0;
        affineTransform.translateX = tx;
        affineTransform.translateY = ty;
        this.concatenate(affineTransform);
    }

    /**
     * Folds the fields in the same order that toString prints them.
     */
    @Override
    public final int hashCode()
    {
        HashAccumulator hashAccumulator = new HashAccumulator();
        hashAccumulator.accumulate(this.scaleX);
        hashAccumulator.accumulate(this.shearX);
        hashAccumulator.accumulate(this.translateX);
        hashAccumulator.accumulate(this.shearY);
        hashAccumulator.accumulate(this.scaleY);
        hashAccumulator.accumulate(this.translateY);
        return hashAccumulator.hashCode();
    }

    /**
     * Prints the matrix row by row: [[scaleX, shearX, translateX], [shearY, scaleY, translateY]].
     */
    @Override
    public final String toString()
    {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(AffineTransform.class.getName()).append("[[").append(this.scaleX);
        sBuilder.append(", ").append(this.shearX);
        sBuilder.append(", ").append(this.translateX);
        sBuilder.append("], [").append(this.shearY);
        sBuilder.append(", ").append(this.scaleY);
        sBuilder.append(", ").append(this.translateY);
        sBuilder.append("]]");
        return sBuilder.toString();
    }
}
