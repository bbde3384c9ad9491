/*
 * Abstract per-frame hook; a subclass supplies the work in onFrame.
 */
package app.scene3;

/**
 * Work run once per rendered frame, after the scene nodes are updated and before drawing.
 */
public abstract class Overlay
{
	public abstract void onFrame();
}
