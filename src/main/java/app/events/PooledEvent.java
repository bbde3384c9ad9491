/*
 * Event record drawn from and returned to one static pool; recycle clears no fields, so builders
 * such as obtainWithId set all four after obtain.
 */
package app.events;

public final class PooledEvent {
    private static EventPoolFactory pool = new EventPoolFactory();
    public Object data;
    public int id;
    public boolean handled;
    public int type;

    /**
     * Protected, so new instances come from the pool factory in this package.
     */
    protected PooledEvent() {
    }

    public static PooledEvent obtain() {
        return (PooledEvent) pool.acquire();
    }

    public static PooledEvent obtainWithId(int eventId) {
        PooledEvent event = obtain();
        event.type    = 3;
        event.id      = eventId;
        event.data    = null;
        event.handled = false;
        return event;
    }

    public static void recycle(PooledEvent event) {
        pool.release(event);
    }

    @Override
    public final String toString() {
        return "type:" + type + "  id:" + id + "  data:" + data + " isHandled: " + handled;
    }
}
