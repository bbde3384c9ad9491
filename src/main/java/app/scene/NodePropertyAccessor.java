/*
 * Lets a tween engine read and write DrawableNode properties as float arrays, keyed by an int
 * property code that getValues and setValues share. getValues fills the array and returns how many
 * slots it used: 1, 2 or 3, or -1 for an unknown code. setValues reads the same slots back and
 * applies them to the node, through its setters or by writing fields and marking the transforms
 * dirty.
 */
package app.scene;

import geometry.Color;

import aurelienribon.tweenengine.TweenAccessor;

public final class NodePropertyAccessor implements TweenAccessor<Object> {
/**
 * The caller's array must hold at least as many slots as the code uses; code 9 needs three.
 */
public final int getValues(Object obj, int property, float[] floats) {
	DrawableNode drawableNode = (DrawableNode) obj;
	switch (property) {
	case 1:
		floats[0] = drawableNode.position.x;
		return 1;
	case 2:
		floats[0] = drawableNode.position.y;
		return 1;
	case 3:
		floats[0] = drawableNode.position.x;
		floats[1] = drawableNode.position.y;
		return 2;
	case 4:
		floats[0] = drawableNode.scale.x;
		return 1;
	case 5:
		floats[0] = drawableNode.scale.y;
		return 1;
	case 6:
		floats[0] = drawableNode.scale.x;
		floats[1] = drawableNode.scale.y;
		return 2;
	// Code 7 is uniform scale, so only x is reported; setValues writes the value to both axes
	// through setScale.
	case 7:
		floats[0] = drawableNode.scale.x;
		return 1;
	case 8:
		floats[0] = drawableNode.rotation;
		return 1;
	case 9:
		Color color = drawableNode.color;
		floats[0] = color.red;
		floats[1] = color.green;
		floats[2] = color.blue;
		return 3;
	case 10:
		floats[0] = drawableNode.color.alpha;
		return 1;
	default:
		return -1;
	}
}

public final void setValues(Object obj, int property, float[] floats) {
	DrawableNode drawableNode = (DrawableNode) obj;
	switch (property) {
	case 1:
		drawableNode.setX(floats[0]);
		return;
	case 2:
		drawableNode.setY(floats[0]);
		return;
	case 3:
		drawableNode.setPosition(floats[0], floats[1]);
		return;
	// Writing scale directly bypasses the setters, so both dirty flags are set here to force the
	// cached transform and its inverse to be rebuilt.
	case 4:
		drawableNode.scale.x = floats[0];
		drawableNode.inverseDirty = true;
		drawableNode.transformDirty = true;
		return;
	case 5:
		drawableNode.scale.y = floats[0];
		drawableNode.inverseDirty = true;
		drawableNode.transformDirty = true;
		return;
	case 6: {
		drawableNode.scale.x = floats[0];
		drawableNode.scale.y = floats[1];
		drawableNode.inverseDirty = true;
		drawableNode.transformDirty = true;
		return;
	}
	case 7:
		drawableNode.setScale(floats[0]);
		return;
	case 8:
		drawableNode.setRotation(floats[0]);
		return;
	case 9: {
		Color color = drawableNode.color;
		Color target;
		if (color == null) {
			target = new Color();
		} else {
			target = color;
		}
		// Alpha is forced to 1 whatever it was; opacity is tweened separately through code 10.
		target.red = floats[0];
		target.green = floats[1];
		target.blue = floats[2];
		target.alpha = 1.0f;
		color.set(target);
		return;
	}
	case 10:
		drawableNode.setOpacity(floats[0]);
		return;
	// Unknown codes leave the node unchanged.
	default:
		return;
	}
}
}
