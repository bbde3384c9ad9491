/*
 * Holds one eagerly created shared instance whose package-visible pools list collects pools added
 * by ObjectPool constructors.
 */
package app.pool;

import java.util.ArrayList;

public final class PoolRegistry {

    ArrayList pools;
    private static PoolRegistry instance = new PoolRegistry();

    public PoolRegistry() {
        this.pools = new ArrayList();
    }

    public static PoolRegistry getInstance() {
        return PoolRegistry.instance;
    }
}
