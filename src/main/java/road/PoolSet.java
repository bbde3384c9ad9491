/*
 * Keeps one ElementPool per type, made on first use, for indices 0 to 9. The index obtain gets is
 * also the prototype index, and recycle picks the pool by the element's type.
 */
package road;

import java.util.ArrayList;

final class PoolSet {
	private ElementPool[] pools = new ElementPool[10];

	public PoolSet() {
	}

	public final RoadElement obtain(int index, ArrayList elements) {
		if (this.pools[index] == null) {
			this.pools[index] = new ElementPool();
		}

		return this.pools[index].obtain(index, elements);
	}

	public final void recycle(RoadElement element) {
		this.pools[element.type].recycle(element);
	}
}
