/*
 * Supplies blank RoadElement objects through create, for the pool that RoadElement.clone acquires
 * from.
 */
package road;

import app.pool.ObjectPool;

final class ElementPoolFactory extends ObjectPool {
	ElementPoolFactory() {
		super(1);
	}

	@Override
	public final Object create() {
		return new RoadElement();
	}
}
