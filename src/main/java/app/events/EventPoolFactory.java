/*
 * Gives the ObjectPool base a fresh PooledEvent whenever it creates an entry.
 */
package app.events;

import app.pool.ObjectPool;

final class EventPoolFactory extends ObjectPool {
    public EventPoolFactory() {
        super(1);
    }

    @Override
    public final Object create() {
        return new PooledEvent();
    }
}
