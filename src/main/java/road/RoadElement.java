package road;

import app.scene3.Node3D;

public final class RoadElement {
	private static final ElementPoolFactory POOL = new ElementPoolFactory();
	protected Node3D node;
	protected float length;
	protected int type;

	RoadElement() {
	}

	/**
	 * The model is wrapped in a new Node3D, so each element owns its parent node.
	 */
	public RoadElement(Node3D node) {
		if (this.node == null) {
			this.node = new Node3D();
		}

		this.node.addChild(node);
	}

	@Override
	public final RoadElement clone() {
		RoadElement out = (RoadElement) POOL.acquire();
		out.length = this.length;
		out.type = this.type;
		// The node is a copy, so each element can be positioned on its own.
		out.node = this.node.clone();
		return out;
	}
}
