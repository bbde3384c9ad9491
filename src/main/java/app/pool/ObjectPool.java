/*
 * Keeps a stack of reusable objects made by the subclass's create. The first acquire fills it with
 * poolSize (5) objects. Later acquires pop the newest object, or create one when the stack is
 * empty, and release pushes objects back.
 */
package app.pool;

import java.util.ArrayList;

public abstract class ObjectPool {
    private ArrayList pool;
    private int poolSize;

    /**
     * Mode 1 skips registering in the PoolRegistry singleton; every other mode registers the pool.
     */
    public ObjectPool(int mode) {
        switch (mode) {
            default: {
                this.poolSize = 5;
                this.pool = null;
                PoolRegistry.getInstance().pools.add(this);
                return;
            }

            case 1: {
                this.poolSize = 5;
                this.pool = null;
                return;
            }
        }
    }

    public abstract Object create();

    public final synchronized Object acquire() {
        Object pooled;
        Object result;
        if (this.pool == null) {
            this.pool = new ArrayList();
            int idx = 0;
            while (idx < this.poolSize) {
                this.pool.add(this.create());
                ++idx;
            }
        }
        synchronized (this.pool) {
            if (this.pool.size() > 0) {
                pooled = this.pool.remove(this.pool.size() - 1);
            } else {
                pooled = null;
            }
            // A released null is popped like any other object and then replaced by a fresh
            // create().
            if (pooled == null) {
                result = this.create();
            } else {
                result = pooled;
            }
        }
        return result;
    }

    /**
     * The list only exists after the first acquire, so release needs an acquire before it. Nothing
     * caps the list at poolSize.
     */
    public final void release(Object obj) {
        synchronized (this.pool) {
            this.pool.add(obj);
        }
    }
}
