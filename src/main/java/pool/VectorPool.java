/*
 * Free list of scratch vector sets shared across threads. obtain reuses the most recently freed
 * set or makes a new one, and free returns a set to the list. Both lock on the same list.
 */
package pool;

import geometry.Vector3;

import java.util.ArrayList;

/**
 * A set of six scratch vectors, taken together and given back together.
 */
public final class VectorPool {
    private static final ArrayList<VectorPool> free = new ArrayList<VectorPool>();
    public final Vector3 vec1 = new Vector3();
    public final Vector3 vec2 = new Vector3();
    public final Vector3 vec3 = new Vector3();
    public final Vector3 vec4 = new Vector3();
    public final Vector3 vec5 = new Vector3();
    public final Vector3 vec6 = new Vector3();

    public static VectorPool obtain() {
        synchronized (free) {
            return free.isEmpty() ? new VectorPool() : free.remove(free.size() - 1);
        }
    }

    /**
     * Vectors keep their old values. The list accepts duplicates, so freeing a set twice would
     * give the same set to two callers.
     */
    public final void free() {
        synchronized (free) {
            free.add(this);
        }
    }
}
