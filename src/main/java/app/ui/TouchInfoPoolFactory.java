/*
 * Pool of TouchInfo objects; create supplies a new one when the pool needs one.
 */
package app.ui;

import app.pool.ObjectPool;

final class TouchInfoPoolFactory extends ObjectPool {
    TouchInfoPoolFactory() {
        super(1);
    }

    @Override // app.pool.ObjectPool
    public final Object create() {
        return new TouchInfo();
    }
}
