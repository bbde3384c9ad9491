/*
 * Pairs a vertex float buffer with its element count and kind. Only the buffer has a getter, so
 * count and kind are stored but never read here.
 */
package render;

import java.nio.FloatBuffer;

/**
 * One per-vertex float array (kind 1 = positions, 0 = texture coordinates), direct and in native
 * order so GL can read it as a client array.
 */
public final class VertexAttribute {
    private final FloatBuffer buffer;
    private final int count;
    private final int kind;

    public VertexAttribute(FloatBuffer buffer, int count, int kind) {
        this.buffer = buffer;
        this.count = count;
        this.kind = kind;
    }

    public final FloatBuffer getBuffer() {
        return buffer;
    }
}
