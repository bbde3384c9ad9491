/*
 * Draws the gauge as a pie sweep: onSizeChanged turns the texture's trimmed area into gauge-space
 * bounds and eight boundary angles, and rebuildMesh turns the current progress into up to eight
 * triangles fanned from the centre. Each triangle's outer corners are found by arcX and arcY,
 * which project an angle onto whichever edge of the bounds it hits. drawArcPoint maps each corner
 * back into texture space for its UV coordinates.
 */
package app.game.hud;

import app.scene.QuadBuilder;
import geometry.MathUtils;
import geometry.Rect;
import geometry.Vector2;
import graphics.Mesh;
import texture.AtlasRegion;
import texture.TextureManager;
import coords.UvCoord;

public final class ArcGauge extends Gauge {

	/**
	 * Boundary angles in descending order: straight up, the corner at (right, top+height), zero,
	 * the corner at (right, top), straight down, the corner at (left, top) shifted by -π, -π, then
	 * the corner at (left, top+height) shifted by -π.
	 */
	private float[] angles = new float[8];

	private Rect bounds;
	private float centerX;
	private float centerY;

	private float scaleX;
	private float scaleY;

	private void drawArcPoint(float arcX, float arcY, Mesh mesh, AtlasRegion region) {
		Vector2 dst = Vector2.obtain();
		Vector2 src = Vector2.obtain();
		UvCoord uv = UvCoord.obtain();

		dst.x = arcX;
		dst.y = arcY;

		// The scale factors convert gauge units into the region's original texture units before
		// the UV lookup.
		src.x = scaleX * arcX;
		src.y = scaleY * arcY;

		region.fillUV(src.x, src.y, uv);
		QuadBuilder.addVertex(dst, uv, mesh);

		UvCoord.recycle(uv);

		Vector2.recycle(src);
		Vector2.recycle(dst);
	}

	/**
	 * Picks the edge from the bracket the angle falls in; anything above angles[1] or at or below
	 * angles[7] lands on the top+height edge, where the tan period makes the angle near -3π/2 work
	 * too.
	 */
	private float arcX(float angle) {
		
		if (angle <= angles[1] && angle > angles[3]) {
			
			return bounds.left + bounds.width;
			
		} else if (angle <= angles[3] && angle > angles[5]) {
			
			return centerX + (bounds.top - centerY) / MathUtils.tan(angle);
			
		} else if (angle <= angles[5] && angle > angles[7]) {
			
			return bounds.left;
		}
		
		return centerX + (bounds.top + bounds.height - centerY) / MathUtils.tan(angle);
	}

	
	private float arcY(float angle) {

		if (angle <= angles[1] && angle > angles[3])
		{
			return centerY + MathUtils.tan(angle) * (bounds.left + bounds.width - centerX);
		}
		else if (angle <= angles[3] && angle > angles[5]) {
			return bounds.top;
		} else if (angle <= angles[5] && angle > angles[7]) {
			return centerY + MathUtils.tan(angle) * (bounds.left - centerX);
		}

		return bounds.top + bounds.height;
	}

	public void rebuildMesh() {
		AtlasRegion region = getMesh().getRegion();
		Mesh mesh = getMesh();

		int vertexCount = 0;
		// Progress runs the sweep clockwise from π/2; for example progress 0.25 gives angle 0, and
		// 1 gives -3π/2.
		float angle = 1.5707964f - progress * 3.1415927f * 2;

		// count the corner angles still covered by the current progress
		int sectors;
		// With 100x100 untrimmed bounds and progress 0.25, angles[0]=π/2 and angles[1]=π/4 are
		// above 0 and angles[2]=0 stops the loop, so sectors is 2.
		for (sectors = 0; sectors < angles.length; sectors++) {
			if (angle >= angles[sectors]) {
				break;
			}
		}

		vertexCount = 3 * sectors;
		QuadBuilder.ensureCapacity(vertexCount, mesh);

		for (int j = 0; j < sectors; j++) {
			float startAngle;
			float endAngle;

			// The last sector stops at the live angle instead of the next boundary, so the fill
			// ends exactly at the progress.
			if (j + 1 >= sectors) {
				startAngle = angles[j];
				endAngle = angle;
			} else {
				startAngle = angles[j];
				endAngle = angles[j + 1];
			}

			float x; 
			float y;
			x = arcX(endAngle);
			y = arcY(endAngle);
			drawArcPoint(x, y, mesh, region);

			x = arcX(startAngle);
			y = arcY(startAngle);
			drawArcPoint(x, y, mesh, region);

			drawArcPoint(centerX, centerY, mesh, region);			
		}

		mesh.rewind();
		mesh.setVertexCount(vertexCount);
		mesh.rewind();
	}

	protected void onSizeChanged() {
		super.onSizeChanged();

		// Angles are measured around the gauge's centre, not around the centre of the bounds.
		centerX = width / 2;
		centerY = height / 2;
		
		scaleX = getTexture().originalWidth / width;
		scaleY = getTexture().originalHeight / height;

		Rect rect = Rect.obtain();

		AtlasRegion region = getTexture();
		// The y origin is flipped, so top is measured from the far edge of the original image.
		rect.set(region.offsetX, region.originalHeight - region.offsetY
				- region.height, region.width, region.height);

		float left = rect.left / scaleX;
		float top = rect.top / scaleY;
		float width = rect.width / scaleX;
		float height = rect.height / scaleY;

		Rect.recycle(rect);

		bounds.set(left, top, width, height);

		angles[0] = 1.5707964f;
		// With 100x100 untrimmed bounds, the centre is (50, 50) and the angles are π/2, π/4, 0,
		// -π/4, -π/2, -3π/4, -π and -5π/4.
		angles[1] = (float) Math.atan((bounds.top + bounds.height - centerY)
				/ (bounds.left + bounds.width - centerX));
		angles[2] = 0;
		angles[3] = (float) Math.atan((bounds.top - centerY)
				/ (bounds.left + bounds.width - centerX));
		angles[4] = -1.5707964f;
		angles[5] = (float) Math.atan((bounds.top - centerY)
				/ (bounds.left - centerX)) - 3.1415927f;
		angles[6] = (float) (-Math.PI);
		angles[7] = (float) Math.atan((bounds.top + bounds.height - centerY)
				/ (bounds.left - centerX)) - 3.1415927f;
	}

	public ArcGauge() {
		// bounds is allocated once here and only refilled in place by onSizeChanged.
		bounds = new Rect(0, 0);

		Mesh mesh = new Mesh();
		mesh.rewind();
		setMesh(mesh);

		AtlasRegion region = TextureManager.getInstance()
				.getRegion("L2");
		setTexture(region);
		setSize(region.originalWidth, region.originalHeight);
		setProgress(progress);
	}
}
