/*
 * Pool whose kind chooses what acquire creates: 0 a SimpleTween, else a TweenTimeline.
 */
package tween;

final class TypedObjectPool extends ObjectPool {

    public final int kind;

    public TypedObjectPool(int initialCapacity, PoolCallback key, int kind) {
        super(initialCapacity, key);
        this.kind = kind;
    }
}
