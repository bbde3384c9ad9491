/*
 * Wraps a short buffer of triangle indices together with its triangle count. getCount gives the
 * number of indices to draw, and rewind moves reading back to the first index.
 */
package render;

import java.nio.ShortBuffer;

/**
 * Unsigned 16-bit triangle indices.
 */
public final class IndexBuffer {
    private final ShortBuffer buffer;
    private final int triangles;

    public IndexBuffer(ShortBuffer buffer, int triangles) {
        this.buffer = buffer;
        this.triangles = triangles;
    }

    public final ShortBuffer getBuffer() {
        return buffer;
    }

    /**
     * The number of indices, three per triangle, as glDrawElements takes it.
     */
    public final int getCount() {
        // For example, 12 triangles give 36 indices.
        return triangles * 3;
    }

    public final void rewind() {
        buffer.position(0);
    }
}
