/*
 * Pooled mutable UV pair. obtain takes the last recycled instance or makes a new one, and recycle
 * returns an instance to the pool. Both lock the shared pool, so calls from several threads do not
 * corrupt it.
 */
package coords;

import java.util.ArrayList;

/**
 * A texture coordinate pair, pooled for the quad builders.
 */
public final class UvCoord {
    private static final ArrayList<UvCoord> pool = new ArrayList<UvCoord>();
    public float u;
    public float v;

    public static UvCoord obtain() {
        synchronized (pool) {
            // Values are not reset, so a reused instance keeps its old u and v until the caller
            // sets them.
            return pool.isEmpty() ? new UvCoord() : pool.remove(pool.size() - 1);
        }
    }

    public static void recycle(UvCoord uv) {
        synchronized (pool) {
            pool.add(uv);
        }
    }
}
