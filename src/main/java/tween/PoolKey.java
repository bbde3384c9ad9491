/*
 * Callback holding only a kind; ObjectPool reads 0 as SimpleTween.
 */
package tween;

final class PoolKey implements PoolCallback {

    public final int kind;

    public PoolKey(int kind) {
        this.kind = kind;
    }

}
