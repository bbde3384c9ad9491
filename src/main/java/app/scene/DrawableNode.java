/*
 * Draws a tree of nodes, each showing its own mesh (by default one textured quad) and then its
 * children. draw calls applyTransform, drawSelf, drawChildren and restoreTransform in that order,
 * so children inherit the parent's matrix and tint until the pop. Unless setMesh installed a
 * custom mesh, the mesh is rebuilt from the atlas region whenever the size or the texture changes.
 * onAttach prepares the mesh's region and onDetach releases it.
 */
package app.scene;

import graphics.Mesh;
import geometry.Color;
import geometry.Vector2;
import texture.AtlasRegion;

import javax.microedition.khronos.opengles.GL10;

public class DrawableNode extends SceneNode {
	
	/**
	 * When false, draw skips the whole subtree and containsPoint reports no hit.
	 */
	protected boolean visible = true;
	
	protected Mesh mesh;
	
	/**
	 * Tint pushed onto the renderer's color stack during draw; a white tint causes no setColor
	 * call.
	 */
	protected Color color = new Color();
	
	/**
	 * Extra translation applied only around this node's own mesh, not around its children.
	 */
	protected Vector2 offset = new Vector2();
	
	/**
	 * Set by setOffset so drawSelf can skip both translations when the offset is (0,0).
	 */
	protected boolean hasOffset = false;
	
	protected boolean customMesh = false;

	protected void drawSelf(GL10 gl) {
		if (null != mesh) {
			// The reverse translation after drawing matters: without it the children drawn next
			// would be shifted too.
			if (hasOffset) {
			gl.glTranslatef(offset.x, offset.y, 0);
			}
			GlRenderer.getInstance().drawMesh(mesh);
			if (hasOffset) {
				gl.glTranslatef(-offset.x, -offset.y, 0);
			}
		}
	}

	public void draw(GL10 gl) {
		if (!visible) {
			return;
		}
		applyTransform(gl);
		drawSelf(gl);
		drawChildren(gl);
		restoreTransform(gl);
	}
	
	/**
	 * Builds a one-quad mesh spanning 0..width by 0..height whose texture covers the region's full
	 * untrimmed size, then lets clipQuad shrink both to the trimmed part. Passing the current mesh
	 * to prepareMesh reuses its buffers. A null region returns null, and drawSelf then draws
	 * nothing.
	 */
	private Mesh buildMesh(AtlasRegion region) {
		if (region == null) {
			return null;
		}

		Mesh result = QuadBuilder.prepareMesh(1, mesh);

		result.setRegion(region);
		
		// Rewound so the relative puts in clipQuad write from the start of the buffers.
		result.rewind();
		
		// Pooled vectors, changed in place by clipQuad and recycled afterwards.
		Vector2 p = Vector2.obtain();
		Vector2 q = Vector2.obtain();
		Vector2 u = Vector2.obtain();
		Vector2 v = Vector2.obtain();

		p.x = 0;
		p.y = 0;

		q.x = width;
		q.y = height;

		u.x = 0;
		u.y = 0;

		v.x = region.originalWidth;
		v.y = region.originalHeight;
		QuadBuilder.clipQuad(p, q, u, v, region, result);
		
		Vector2.recycle(p);
		Vector2.recycle(q);
		Vector2.recycle(u);
		Vector2.recycle(v);

		result.rewind();
		result.setRegion(region);
		result.unbind();
		return result;
	}

	public final void drawChildren(GL10 gl) {
		if (children != null) {
			// Every child must be a DrawableNode, since getChild casts.
			for (int i = 0; i < children.size(); i++) {
				getChild(i).draw(gl);
			}
		}
	}

	public final DrawableNode getChild(int index) {
		return (DrawableNode)children.get(index);
	}
	
	public final Mesh getMesh() {
		return mesh;
	}
	
	public final AtlasRegion getTexture() {
		if (null != mesh) {
			return mesh.getRegion();
		}
		return null;
	}

	/**
	 * Expects a point in this node's local coordinates; the edges miss, so with width 10 both x 0
	 * and x 10 return false.
	 */
	public boolean containsPoint(float x, float y) {
		if (!visible) {
			return false;
		}
		return (x > 0 && x < width && y > 0 && y < height);
	}
	
	/**
	 * Pushes the matrix, translates to position (plus the pivot when it is non-zero), rotates by
	 * the negated angle around z, scales, then translates back by the pivot, so rotation and scale
	 * act around it. Example: position (100,50) and pivot (8,8) give translate (108,58), rotate,
	 * scale, translate (-8,-8). restoreTransform must follow to pop the matrix and the tint.
	 */
	protected void applyTransform(GL10 gl) {
		gl.glPushMatrix();

		if (pivotEnabled && !pivot.equals(Vector2.ZERO)) {
			gl.glTranslatef(-pivot.x, -pivot.y, 0);
		}

		float tx, ty;
		if (!pivot.equals(Vector2.ZERO)) {
			tx = position.x + pivot.x;
			ty = position.y + pivot.y;
		} else {
			tx = position.x;
			ty = position.y;
		}

		gl.glTranslatef(tx, ty, 0);
		
		if (rotation != 0.0f) {
			gl.glRotatef(-rotation, 0, 0, 1);
		}

		if (!scale.equals(Vector2.ONE)) {
			gl.glScalef(scale.x, scale.y, 1.0f);
		}

		if (!pivot.equals(Vector2.ZERO)) {
			gl.glTranslatef(-pivot.x, -pivot.y, 0);
		}

		if (color != null) {
			GlRenderer renderer = GlRenderer.getInstance();
			
			// Pushed even when white, so the pop in restoreTransform has a matching entry.
			renderer.state.colorStack.push(color);
			if (!color.equals(Color.WHITE)) {
				renderer.setColor(color);
			}
		}
	}

	public final boolean isVisible() {
		return visible;
	}

	/**
	 * A root gets depth 0, its child 1 and a grandchild 2; the parent's value is set before the
	 * children are visited, because they read it.
	 */
	@Override
	protected void onAttach() {
		if (null != this.parent) {
			this.zOrder = this.parent.zOrder + 1;
		} else {
			this.zOrder = 0;
		}
		int i = 0;
		int max = getChildCount();
		while (i < max) {
			DrawableNode child = getChild(i);
			child.onAttach();
			i += 1;
		}
		if (null != mesh) {
			AtlasRegion region = mesh.getRegion();
			if (region != null) {
				region.prepare();
			}
		}
	}

	@Override
	protected void onSizeChanged() {
		// The pivot is the anchor scaled by size: anchor (0.5,0.5) on a 64 by 32 node gives pivot
		// (32,16).
		pivot.x = anchor.x * width;
		pivot.y = anchor.y * height;
		transformDirty = true;
		inverseDirty = true;
		
		// A mesh set through setMesh marks customMesh. Such a mesh is kept as is and not rebuilt on
		// resize.
		if (!customMesh) {
			// With no region, getTexture returns null and the mesh becomes null.
			mesh = buildMesh(this.getTexture());
		}
	}

	@Override
	protected void onDetach() {
		if (null != mesh) {
			AtlasRegion region = mesh.getRegion();
			if (region != null) {
				region.release();
			}
		}

		int i = 0;
		int count = getChildCount();
		while (i < count) {
			DrawableNode child = getChild(i);
			child.onDetach();
			i += 1;
		}
	}

	/**
	 * When the popped tint was not white, the tint now on top of the stack is sent to GL again.
	 * The base entry pushed by GlRenderer.init keeps peek from running on an empty stack.
	 */
	protected void restoreTransform(GL10 gl) {
		gl.glPopMatrix();

		if (color != null) {
			GlRenderer renderer = GlRenderer.getInstance();
			
			if (!((Color) renderer.state.colorStack.pop()).equals(Color.WHITE)) {
				renderer.setColor((Color) renderer.state.colorStack.peek());
			}
		}
	}
	
	/**
	 * Resets the tint to white first, so any earlier color is lost: 0.5 gives (1,1,1,0.5).
	 */
	public final void setOpacity(float opacity) {
		this.color.set(Color.WHITE);
		this.color.alpha = opacity;
	}

	/**
	 * While attached, the old region is released and the new one prepared; newMesh must be
	 * non-null. customMesh stops later resizes from rebuilding it.
	 */
	public final void setMesh(Mesh newMesh) {
		if (isAttachedToRoot()) {
			if (null != mesh && null != mesh.getRegion()) {
				mesh.getRegion().release();
			}
			if (null != newMesh.getRegion()) {
				newMesh.getRegion().prepare();
			}
		}
		this.mesh = newMesh;
		this.customMesh = true;
	}
	
	public final void setTexture(AtlasRegion newTexture) {
		// newTexture must be non-null. The same key does nothing. When customMesh is set, mesh must
		// already exist.
		if (null == getTexture() || !getTexture().getKey().equals(newTexture.getKey())) {
			
			// Only attached nodes hold a prepared region; a detached node gets its region prepared
			// in onAttach.
			if (isAttachedToRoot()) {
				if (null != getTexture()) {
					getTexture().release();
				}
				newTexture.prepare();
			}
			
			if (customMesh) {
				mesh.setRegion(newTexture);
			} else {
				mesh = buildMesh(newTexture);
			}
		}
	}
	
	public final void setOffset(float x, float y) {
		offset.x = x;
		offset.y = y;
		// Any non-zero component turns the offset on; (0,0) turns it off.
		hasOffset = x != 0 || y != 0;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void update(long dt) {
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				getChild(i).update(dt);
			}
		}
	}

	public final @Override SceneNode clone() {
		DrawableNode clone = (DrawableNode) super.clone();
		
		if (null != mesh) {
			clone.mesh = mesh.clone();
		}
		// The tint and offset are changed in place, so the clone gets its own.
		clone.color = new Color(color.red, color.green, color.blue, color.alpha);
		clone.offset = offset.clone();
		
		return clone;
	}

	public @Override String toString() {
		return "SceneNode [_visible=" + visible + ", animation=null"
				+ ", _width=" + width + ", _height=" + height
				+ ", _position=" + position + ", _scale=" + scale
				+ ", _rotation=" + rotation + ", vertexZ=" + 0.0f + ", dit="
				+ zOrder + ", level=" + 0 + ", anchorPoint=" + anchor
				+ ", anchorPointInPixels=" + pivot + ", isRelativeAnchorPoint="
				+ pivotEnabled + ", _uid=" + 0 + ", _name=" + name
				+ ", _children=" + children + "]";
	}
}
