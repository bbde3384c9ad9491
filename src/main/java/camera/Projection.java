/*
 * Holds a world-space view rectangle (size and centre, both starting at zero) and turns it into a
 * GL10 orthographic projection. It also converts linearly between viewport pixels and world
 * coordinates. setSize needs non-zero values before use: a zero width or height makes the ortho
 * degenerate and divides by zero in unprojectX and unprojectY.
 */
package camera;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2D orthographic projection: a world rectangle of the given size around a centre, y up, mapped
 * onto the viewport.
 */
public final class Projection {
    private float width;
    private float height;
    private float centerX;
    private float centerY;

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    public final float getWorldWidth() {
        return width;
    }

    public final float getWorldHeight() {
        return height;
    }

    /**
     * Loads the ortho projection and an identity model-view, since the 3D pass leaves its view
     * matrix loaded.
     */
    public final void apply(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Depth from -1 to 1 is enough for flat geometry at z = 0. Width 800 centred at x = 400
        // maps world x from 0 to 800.
        gl.glOrthof(centerX - width / 2, centerX + width / 2, centerY - height / 2, centerY + height / 2, -1.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /** Viewport pixel x to world x. */
    public final float projectX(float x, float viewportWidth) {
        // Width 20, centre 0 and a 400-pixel viewport map pixel 100 to -10 + 100 * 20 / 400 = -5.
        return centerX - width / 2 + x * width / viewportWidth;
    }

    /** Viewport pixel y (from the bottom) to world y. */
    public final float projectY(float y, float viewportHeight) {
        // The input counts from the bottom edge; a y measured from the top needs viewportHeight -
        // y first.
        return centerY - height / 2 + y * height / viewportHeight;
    }

    /** World x to viewport pixel x. */
    public final float unprojectX(float x, float viewportWidth) {
        // Inverse of projectX: with the same numbers, -5 maps back to (-5 + 10) * 400 / 20 = 100.
        return (x - (centerX - width / 2)) * viewportWidth / width;
    }

    /** World y to viewport pixel y (from the bottom). */
    public final float unprojectY(float y, float viewportHeight) {
        // Inverse of projectY; the result counts from the bottom edge.
        return (y - (centerY - height / 2)) * viewportHeight / height;
    }
}
