/*
 * Shared queue of pooled input events: producers enqueue, and dispatchEvents offers each pending
 * event to ClientBuilder.sceneDirector, then removes the handled ones and returns them to the
 * pool. Unhandled events stay queued for the next dispatch. Every method that touches the lists
 * locks the manager.
 */
package app.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import app.pkg.ClientBuilder;
import racing.game.RaceTimer;

public final class EventManager {
    private ArrayList pendingEvents = new ArrayList();
    private ArrayList handledEvents = new ArrayList();
    /**
     * Dispatch never calls these objects; their count only caps how often each event is offered,
     * and with none registered nothing is offered or removed.
     */
    private ArrayList listeners    = new ArrayList();

    EventManager() {
    }

    public static EventManager getInstance() {
        return EventManagerHolder.MANAGER;
    }

    public final void addListener(RaceTimer listener) {
        synchronized (this) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public final void dispatchEvents() {
        synchronized (this) {
            this.handledEvents.clear();
            int pendingCount = this.pendingEvents.size();
            for (int i = 0; i < pendingCount; i++) {
                for (int j = 0; j < this.listeners.size(); j++) {
                    PooledEvent event = (PooledEvent) this.pendingEvents.get(i);
                    ClientBuilder.sceneDirector.dispatchInput(event);
                    if (event.handled) {
                        this.handledEvents.add(event);
                        break;
                    }
                }
            }
            // Handled events leave the queue and go back to the pool
            int handledSize = this.handledEvents.size();
            for (int i = 0; i < handledSize; i++) {
                PooledEvent handledEvent = (PooledEvent) this.handledEvents.get(i);
                // Removal waits until the scan is done so the indexes used in the first loop stay
                // valid.
                this.pendingEvents.remove(handledEvent);
                // Type 2 events carry a MotionEvent, which is recycled before the event goes back
                // to the pool.
                if (handledEvent.type == 2) {
                    ((MotionEvent) handledEvent.data).recycle();
                }
                PooledEvent.recycle(handledEvent);
            }
        }
    }

    public final void enqueue(PooledEvent event) {
        synchronized (this) {
            this.pendingEvents.add(event);
        }
    }

    public final void postEvent(int actionId) {
        PooledEvent event = PooledEvent.obtain();
        event.type    = 4;
        event.id      = actionId;
        event.data    = null;
        event.handled = false;
        enqueue(event);
    }
}
