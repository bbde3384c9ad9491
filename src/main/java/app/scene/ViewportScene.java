/*
 * Node that draws into its own viewport rectangle with its own projection, and maps points and
 * rectangles between screen and world coordinates. draw sets the GL viewport and applies the
 * projection, then runs the usual transform, self, children and restore steps. The viewport starts
 * at the full screen size.
 */
package app.scene;

import geometry.Rect;
import geometry.Vector2;
import camera.Projection;
import app.pkg.ClientBuilder;

import javax.microedition.khronos.opengles.GL10;

public abstract class ViewportScene extends DrawableNode {
	protected Rect viewport;
	protected Projection projection;

	@Override
	public final void draw(GL10 gl) {
		if (!visible) {
			return;
		}

		// The viewport and projection are set on each draw, before the node's matrix is pushed.
		gl.glViewport((int) viewport.left, (int) viewport.top,
				(int) viewport.width, (int) viewport.height);

		projection.apply(gl);

		applyTransform(gl);
		drawSelf(gl);
		drawChildren(gl);
		restoreTransform(gl);
	}

	public final void mapRect(Rect input, Rect output) {
		Vector2 v = Vector2.obtain();
		v.x = input.left;
		v.y = input.top;

		v.x = projection.unprojectX(v.x, viewport.width);
		v.y = viewport.height - projection.unprojectY(v.y, viewport.height);

		float w = (viewport.width / projection.getWorldWidth()) * input.width;
		float h = (viewport.height / projection.getWorldHeight()) * input.height;

		output.set(v.x, v.y, w, h);

		Vector2.recycle(v);
	}

	public final float mapX(float x) {
		float nX = x - viewport.left;
		return projection.projectX(nX, viewport.width);
	}

	public final float mapY(float y) {
		// Screen y counts from the top, so it is flipped with the screen height, then made
		// relative to the viewport: height 800, y 100 and top 0 give 700.
		float nY = (ClientBuilder.renderer.getHeight() - y) - viewport.top;

		return projection.projectY(nY, viewport.height);
	}

	/**
	 * Reset this scene viewport to be the same as the screen.
	 */
	public void resetViewport() {
		viewport.set(0, 0, ClientBuilder.renderer.getWidth(),
				ClientBuilder.renderer.getHeight());

	}
	
	{
		viewport = new Rect(ClientBuilder.renderer.getWidth(),
				ClientBuilder.renderer.getHeight());

		projection = new Projection();
	}
}
