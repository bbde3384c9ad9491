/*
 * Recycles tween objects: release resets and stores an object, and acquire reuses the most
 * recently released one or creates one by the pool's kind.
 */
package tween;

import java.util.ArrayList;

abstract class ObjectPool {
    private final PoolCallback owner;
    private final ArrayList freeObjects;

    public ObjectPool(int initialCapacity, PoolCallback callback) {
        this.freeObjects = new ArrayList(initialCapacity);
        this.owner = callback;
    }

    public final void release(Object object) {
        // Releasing an object already in the pool is ignored, so it is not handed out twice.
        if (!this.freeObjects.contains(object)) {
            if (this.owner != null) {
                // Resetting happens only when a callback was given, which must be a PoolKey; kind
                // 0 means SimpleTween.
                if (((PoolKey)this.owner).kind == 0) {
                    ((SimpleTween) object).resetState();
                } else {
                    ((TweenTimeline) object).resetState();
                }
            }

            this.freeObjects.add(object);
        }
    }

    public final Object acquire() {
        // Taking from the end makes reuse last-in first-out, with no shifting of the list.
        Object object = this.freeObjects.isEmpty() ? (((TypedObjectPool)this).kind == 0 ? new SimpleTween() : new TweenTimeline()) : this.freeObjects.remove(this.freeObjects.size() - 1);
        if (this.owner != null) {
            if (((PoolKey)this.owner).kind == 0) {
                ((SimpleTween) object).resetState();
            } else {
                ((TweenTimeline) object).resetState();
            }
        }

        return object;
    }
}
