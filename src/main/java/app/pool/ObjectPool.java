package app.pool;

import java.util.ArrayList;

/**
 * Holds objects made by create(). It is filled with poolSize objects on the first acquire.
 */
public abstract class ObjectPool {
    private ArrayList pool;
    private int poolSize;

    /**
     * Mode 1 skips registration in PoolRegistry; every other mode registers the pool.
     */
    public ObjectPool(int mode) {
        switch (mode) {
            default: {
                this.poolSize = 5;
                this.pool = null;
                PoolRegistry instance = PoolRegistry.getInstance();
                instance.pools.add(this);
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

    public final Object obtain() { return acquire(); }
    public final void free(Object obj) { release(obj); }

    public final synchronized Object acquire() {
        Object obj;
        Object obj1;
        if (this.pool == null) {
            this.pool = new ArrayList();
            int idx = 0;
            while (idx < this.poolSize) {
                this.pool.add(this.create());
                ++idx;
            }
        }
        ArrayList pool = this.pool;
        synchronized (pool) {
            if (this.pool.size() > 0) {
                ArrayList pool2 = this.pool;
                obj = pool2.remove(pool2.size() - 1);
            } else {
                obj = null;
            }
            // An empty pool falls back to create() instead of waiting.
            if (obj == null) {
                obj1 = this.create();
            } else {
                obj1 = obj;
            }
        }
        return obj1;
    }

    /**
     * The list only exists after the first acquire, and released objects are not checked for
     * duplicates.
     */
    public final void release(Object obj) {
        ArrayList pool = this.pool;
        synchronized (pool) {
            this.pool.add(obj);
        }
    }
}
