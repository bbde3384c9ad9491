/*
 * Fills the gauge with one textured quad that grows with progress, clipped either horizontally or
 * vertically. The screen and source rectangles are scaled by the same progress, so the texture is
 * cropped rather than stretched.
 */
package app.game.hud;

import app.scene.QuadBuilder;
import geometry.Vector2;
import graphics.Mesh;
import texture.AtlasRegion;
import texture.TextureManager;

public final class LinearGauge extends Gauge {
	/**
	 * 1: horizontal <br>
	 * 2: vertical
	 */
	private int mode = 1;

	public LinearGauge() {
		// The mesh is prepared for a single quad, which is all that rebuildMesh writes.
		Mesh mesh = QuadBuilder.prepareMesh(1, null);
		mesh.rewind();
		setMesh(mesh);

		AtlasRegion region = TextureManager.getInstance()
				.getRegion("L2");
		setTexture(region);
		setSize(region.originalWidth, region.originalHeight);
		setProgress(progress);
	}

	public void rebuildMesh() {
		Mesh mesh = getMesh();
		AtlasRegion region = mesh.getRegion();
		mesh.rewind();

		Vector2 dst0;
		Vector2 dst1;
		dst0 = Vector2.obtain();
		dst1 = Vector2.obtain();

		Vector2 src0;
		Vector2 src1;
		src0 = Vector2.obtain();
		src1 = Vector2.obtain();

		if (mode == 1)
		{
			dst0.x = 0;
			dst0.y = 0;
			// For example, progress 0.5 on a 140-wide gauge gives a 70-wide quad sampling the left
			// half of the original image.
			dst1.x = getWidth() * progress;
			dst1.y = getHeight();

			src0.x = 0;
			src0.y = 0;
			src1.x = region.originalWidth * progress;
			src1.y = region.originalHeight;
		} 
		else
		{
			dst0.x = 0;
			dst0.y = 0;
			dst1.x = getWidth();
			dst1.y = getHeight() * progress;

			src0.x = 0;
			src0.y = 0;
			src1.x = region.originalWidth;
			src1.y = region.originalHeight * progress;
		}

		// The four pooled vectors are returned right after the quad is written, so none are held
		// between rebuilds.
		QuadBuilder.clipQuad(dst0, dst1, src0, src1, region, mesh);

		Vector2.recycle(dst0);
		Vector2.recycle(dst1);
		Vector2.recycle(src0);
		Vector2.recycle(src1);

		mesh.rewind();
	}
}
