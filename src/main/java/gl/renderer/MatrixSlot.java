/*
 * Single mutable flag shared between render steps, starting false.
 */
package gl.renderer;

/**
 * Set when a non-identity texture matrix was loaded, so the next hidden node reloads identity.
 */
public final class MatrixSlot {
    public boolean dirty = false;
}
