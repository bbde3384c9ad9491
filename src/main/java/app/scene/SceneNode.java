/*
 * Keeps a tree of nodes, each with position, scale, rotation, size and pivot, and derives a cached
 * local affine transform from them. Geometry setters raise transformDirty and inverseDirty, and
 * getLocalTransform and parentToLocal rebuild their caches lazily on next use. Adding and removing
 * children maintains the parent link. It fires onAttach or onDetach only when the subtree hangs
 * under a ViewportScene root. Coordinate helpers chain local transforms along parent links to map
 * between local, parent and world space.
 */
package app.scene;

import app.geom.AffineTransform;
import geometry.MathUtils;
import geometry.Rect;
import geometry.Vector2;

import java.util.ArrayList;

public abstract class SceneNode implements Cloneable {
/**
 * Created lazily on the first add, so it can be null; getChildCount treats null as zero.
 */
protected ArrayList children;
protected float height;
protected String name;
protected SceneNode parent;
protected Vector2 position = new Vector2();
protected float rotation;
protected Vector2 scale = new Vector2(1.0f, 1.0f);
protected float width;
protected int zOrder;
protected Vector2 anchor = new Vector2(0.0f, 0.0f);
/**
 * Pivot is anchor times size in local units and is recomputed only in setAnchor, so a later
 * setSize leaves it where it was.
 */
protected Vector2 pivot = new Vector2();
protected AffineTransform transform;
/**
 * Both flags start true so the first use builds the caches.
 */
protected boolean transformDirty = true;
protected boolean inverseDirty = true;
protected AffineTransform inverseTransform;
protected boolean pivotEnabled = true;

public final void addChild(SceneNode node) {
	if (children == null) {
		children = new ArrayList();
	}
	// A node may have one parent; this throws before the child is linked, although this node's
	// child list may already have been created.
	if (node.parent != null) {
		throw new NodeHasParentException();
	}
	node.parent = this;
	children.add(node);
	// The attach callback fires only when the new child's ancestry ends at a ViewportScene.
	if (node.isAttachedToRoot()) {
		node.onAttach();
	}
}

public final void computeWorldBounds(Rect rect) {
	// Walks up the ancestors; each parent's local transform applies after what is gathered so far.
	SceneNode node = parent;
	// Copies are taken so that concatenate, whose result replaces the transform it is called on,
	// never touches a node's cached transform.
	AffineTransform affineTransform = new AffineTransform(getLocalTransform());
	while (node != null) {
		AffineTransform parentTransform = new AffineTransform(node.getLocalTransform());
		parentTransform.concatenate(affineTransform);
		affineTransform = parentTransform;
		node = node.parent;
	}
	// A temporary rectangle is borrowed and returned; the local box runs from (0,0) to
	// (width,height).
	Rect localBounds = Rect.obtain();
	localBounds.set(0.0f, 0.0f, width, height);
	affineTransform.transformBounds(localBounds, rect);
	Rect.recycle(localBounds);
}

@Override
public SceneNode clone() {
	try {
		// The shallow copy is then given its own vectors and transforms so it shares none with the
		// original. Its parent is cleared so it starts detached, and children are deep-cloned and
		// re-parented to the copy without firing attach callbacks.
		SceneNode node = (SceneNode) super.clone();
		node.parent = null;
		node.scale = scale.clone();
		node.position = position.clone();
		node.anchor = anchor.clone();
		node.pivot = pivot.clone();
		if (transform != null) {
			node.transform = transform.clone();
		}
		if (inverseTransform != null) {
			node.inverseTransform = inverseTransform.clone();
		}
		if (children == null) {
			return node;
		}
		node.children = new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			SceneNode clone = ((SceneNode) children.get(i)).clone();
			clone.parent = node;
			node.children.add(clone);
		}
		return node;
	} catch (CloneNotSupportedException e) {
		// Unreachable in practice because the class implements Cloneable.
		throw new AssertionError();
	}
}

public final Vector2 getPosition() {
	return position;
}

public final int getChildCount() {
	return children == null ? 0 : children.size();
}

protected abstract void onAttach();

protected abstract void onDetach();

protected abstract void onSizeChanged();

public void setSize(float width, float height) {
	// An unchanged size returns early, so onSizeChanged fires only on a real change.
	if (this.width == width && this.height == height) {
		return;
	}
	this.width = width;
	this.height = height;
	onSizeChanged();
}

public final void setHeight(float height) {
	setSize(width, height);
}
public final void setWidth(float width) {
	setSize(width, height);
}

public final void setName(String name) {
	this.name = name;
}

public final void setRotation(float degrees) {
	rotation = degrees;
	inverseDirty = true;
	transformDirty = true;
}

/**
 * For example, anchor (0.5, 0.5) on a 200 by 100 node gives pivot (100, 50).
 */
public final void setAnchor(float x, float y) {
	anchor.x = x;
	anchor.y = y;
	pivot.x = x * width;
	pivot.y = y * height;
	inverseDirty = true;
	transformDirty = true;
}

/**
 * onDetach runs while the child is still linked, so isAttachedToRoot can still reach the root.
 */
public final void removeChildAt(int index) {
	SceneNode node = (SceneNode) children.get(index);
	if (node.isAttachedToRoot()) {
		node.onDetach();
	}
	children.remove(index);
	node.parent = null;
}

public final void removeChild(DrawableNode drawableNode) {
	if (drawableNode.isAttachedToRoot()) {
		drawableNode.onDetach();
	}
	children.remove(drawableNode);
	drawableNode.parent = null;
}

public final void getTransformedBounds(Rect rect) {
	AffineTransform localTransform = getLocalTransform();
	Rect localBounds = Rect.obtain();
	localBounds.set(0.0f, 0.0f, width, height);
	localTransform.transformBounds(localBounds, rect);
	Rect.recycle(localBounds);
}

public final void insertChild(DrawableNode drawableNode, int index) {
	if (children == null) {
		children = new ArrayList();
	}
	if (drawableNode.parent != null) {
		throw new NodeHasParentException();
	}
	// Indices 0..count insert there, and negative indices count from the end, with -1 appending.
	// For example, count 3 and index -2 insert at 3 - 2 + 1 = 2. Anything else out of range
	// appends.
	if (index <= getChildCount() && index >= 0) {
		children.add(index, drawableNode);
	} else if (index <= -1 && index >= (-getChildCount()) - 1) {
		children.add((getChildCount() + index) + 1, drawableNode);
	} else {
		children.add(drawableNode);
	}
	drawableNode.parent = this;
	if (drawableNode.isAttachedToRoot()) {
		drawableNode.onAttach();
	}
}

public final void removeAllChildren() {
	// The attachment test is on this node, so it is the same for every child; the list is cleared
	// only after every child has been detached and unlinked.
	for (int i = 0; i < getChildCount(); i++) {
		DrawableNode child = ((DrawableNode) this).getChild(i);
		if (isAttachedToRoot()) {
			child.onDetach();
		}
		child.parent = null;
	}
	if (children != null) {
		children.clear();
	}
}

public final void setX(float x) {
	setPosition(x, position.y);
}

public final void setY(float y) {
	setPosition(position.x, y);
}

/**
 * x and y are fractions of the node's size, because localToParent multiplies them by width and
 * height; (0.5, 0.5) is the centre. Each ancestor's transform is then applied in turn.
 */
public final void localToWorld(float x, float y, Vector2 result) {
	localToParent(x, y, result);
	for (SceneNode node = parent; node != null; node = node.parent) {
		node.getLocalTransform().transformPoint(result, result);
	}
}

public final float getX() {
	return position.x;
}

public final float getY() {
	return position.y;
}

/**
 * Follows parent links to the topmost node; the node counts as attached only if that root is a
 * ViewportScene.
 */
public final boolean isAttachedToRoot() {
	SceneNode node = this;
	while (true) {
		SceneNode next = node.parent;
		if (next == null) {
			return node instanceof ViewportScene;
		}
		node = next;
	}
}

public final void localToParent(float x, float y, Vector2 result) {
	float scaledX = width * x;
	float scaledY = height * y;
	result.x = scaledX;
	result.y = scaledY;
	getLocalTransform().transformPoint(result, result);
}

public final float getHeight() {
	return height;
}

public final String getName() {
	return name;
}

public final ArrayList getChildren() {
	return children;
}

/**
 * Built in order: a pivot translate when pivot is disabled, then position, rotation and scale,
 * then a translate back by -pivot, so rotation and scale act about the pivot. Degrees become
 * radians with the sign flipped.
 */
protected final AffineTransform getLocalTransform() {
	if (transformDirty) {
		if (transform == null) {
			transform = new AffineTransform();
		}
		transform.setIdentity();
		if (!pivotEnabled) {
			transform.translate(pivot.x, pivot.y);
		}
		transform.translate(position.x, position.y);
		transform.rotate(rotation * (-0.017453292f));
		transform.scale(scale.x, scale.y);
		transform.translate(-pivot.x, -pivot.y);
		transformDirty = false;
	}
	return transform;
}

public final SceneNode getParent() {
	return parent;
}

public final void parentToLocal(float x, float y, Vector2 result) {
	result.x = x;
	result.y = y;
	if (inverseDirty) {
		// Invert the local transform; a singular matrix falls back to identity.
		AffineTransform localTransform = getLocalTransform();
		double scaleX = localTransform.scaleX;
		double scaleY = localTransform.scaleY;
		double shearX = localTransform.shearX;
		double shearY = localTransform.shearY;
		double det = (scaleX * scaleY) - (shearX * shearY);
		if (Math.abs(det) < 1.0E-10d) {
			inverseTransform = new AffineTransform();
		} else {
			// This is the 2x2 inverse with the translation mapped back. For example, uniform scale
			// 2 with translate (10, 0) gives det 4 and new translateX (0 - 2*10)/4 = -5.
			inverseTransform = new AffineTransform(scaleY / det, (-shearY) / det, (-shearX) / det, scaleX / det, ((shearX * localTransform.translateY) - (scaleY * localTransform.translateX)) / det, ((localTransform.translateX * shearY) - (scaleX * localTransform.translateY)) / det);
		}
		inverseDirty = false;
	}
	inverseTransform.transformPoint(result, result);
}

public final float getScaledHeight() {
	// Without rotation the size is size times scale, made positive so flips don't give negatives;
	// for example, height 50 with scale -2 gives 100. Otherwise the bounding box of the
	// transformed local box is used.
	if (rotation == 0.0f) {
		return MathUtils.abs(height * scale.y);
	}
	Rect bounds = Rect.obtain();
	getTransformedBounds(bounds);
	float scaledHeight = bounds.height;
	Rect.recycle(bounds);
	return scaledHeight;
}

public final float getScaledWidth() {
	if (rotation == 0.0f) {
		return MathUtils.abs(width * scale.x);
	}
	Rect bounds = Rect.obtain();
	getTransformedBounds(bounds);
	float scaledWidth = bounds.width;
	Rect.recycle(bounds);
	return scaledWidth;
}

public final float getWidth() {
	return width;
}

public final void setPosition(float x, float y) {
	position.x = x;
	position.y = y;
	inverseDirty = true;
	transformDirty = true;
}

public final void setScale(float value) {
	scale.x = value;
	scale.y = value;
	inverseDirty = true;
	transformDirty = true;
}
}
