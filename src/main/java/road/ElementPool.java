/*
 * Reuses road elements of one type: obtain pops the element recycled most recently, or clones the
 * prototype at the given index when none is stored.
 */
package road;

import java.util.ArrayList;

final class ElementPool {
	ArrayList items = new ArrayList();

	public ElementPool() {
	}

	public final RoadElement obtain(int type, ArrayList elements) {
		RoadElement element = null;
		if (this.items.size() > 0) {
			element = (RoadElement) this.items.remove(this.items.size() - 1);
		}
		if (element == null) {
			element = ((RoadElement) elements.get(type)).clone();
		}
		return element;
	}

	public final void recycle(RoadElement element) {
		this.items.add(element);
	}
}
