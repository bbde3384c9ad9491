/*
 * Fills a mesh with one textured quad drawn as two triangles. The quad's corners and texture
 * coordinates are first clipped to the trimmed area of an atlas region. prepareMesh readies a mesh
 * for a number of quads and sizes its buffers through ensureCapacity. clipQuad then writes six
 * vertices into the rewound buffers through addVertex. The Rect, Vector2 and UvCoord objects come
 * from pools and are recycled before each method returns.
 */
package app.scene;

import graphics.Mesh;
import geometry.Rect;
import geometry.Vector2;
import geometry.Vector3;
import app.util.BufferUtil;
import coords.UvCoord;
import texture.AtlasRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class QuadBuilder {
	
	/**
	 * p..q are the quad corners and u..v are texture coordinates in the region's untrimmed frame.
	 * Parts outside the trimmed area trimRect are cut off, and the quad edges move in proportion.
	 * p, q, u and v are changed in place.
	 */
	public static void clipQuad(Vector2 p, Vector2 q, Vector2 u, Vector2 v,
			AtlasRegion region, Mesh mesh) {

		// The trimmed area's vertical position is flipped: originalHeight 100, offsetY 20 and
		// height 60 give top 20.
		Rect trimRect = Rect.obtain();
		trimRect.set(region.offsetX,
				region.originalHeight - region.offsetY - region.height,
				region.width, region.height);

		// Texture rectangle spanned by u..v and quad rectangle spanned by p..q
		Rect sourceRect = Rect.obtain();
		sourceRect.left = u.x;
		sourceRect.top = u.y;
		sourceRect.width = v.x - u.x;
		sourceRect.height = v.y - u.y;
		Rect quadRect = Rect.obtain();
		quadRect.left = p.x;
		quadRect.top = p.y;
		quadRect.width = q.x - p.x;
		quadRect.height = q.y - p.y;

		float sourceRight = sourceRect.left + sourceRect.width;
		float sourceBottom = sourceRect.top + sourceRect.height;

		// Source lies completely inside the region: nothing to clip
		if (sourceRect.left >= trimRect.left && sourceRect.left <= trimRect.left + trimRect.width
				&& sourceRight >= trimRect.left
				&& sourceRight <= trimRect.left + trimRect.width
				&& sourceRect.top >= trimRect.top
				&& sourceRect.top <= trimRect.top + trimRect.height
				&& sourceBottom >= trimRect.top
				&& sourceBottom <= trimRect.top + trimRect.height) {

			// Do nothing

		} else {

			// Partial overlap: each side of the source sticking out of trimRect is trimmed.
			if (trimRect.left <= sourceRight
					&& trimRect.left + trimRect.width >= sourceRect.left && trimRect.top <= sourceBottom
					&& trimRect.top + trimRect.height >= sourceRect.top) {

				// Example: trimRect (10,20,80,60), u (0,0), v (100,100), p (0,0), q (200,200).
				// Left: u.x 10, p.x 2*10 = 20. Right: v.x 90, q.x 180+20+2*(90-100) = 180. Bottom:
				// v.y 80, q.y 200+2*(80-100) = 160. Top: u.y 20, p.y 160/80*20 = 40. The result is
				// quad (20,40)-(180,160), keeping the 2:1 scale.
				Rect clipRect = Rect.obtain();
				clipRect.left = sourceRect.left;
				clipRect.top = sourceRect.top;
				clipRect.width = sourceRect.width;
				clipRect.height = sourceRect.height;

				// On the left
				if (sourceRect.left < trimRect.left) {
					clipRect.left = trimRect.left;
					u.x = trimRect.left;
					p.x = quadRect.width / sourceRect.width
							* (trimRect.left - sourceRect.left) + quadRect.left;
					sourceRect.width -= trimRect.left - sourceRect.left;
					sourceRect.left = trimRect.left;
					quadRect.width -= p.x - quadRect.left;
					quadRect.left = p.x;
				}

				// On the right
				float sourceLeft = sourceRect.left;
				if (sourceRect.width + sourceLeft > trimRect.left + trimRect.width) {
					clipRect.width = trimRect.left + trimRect.width - clipRect.left;
					v.x = clipRect.left + clipRect.width;
					q.x = quadRect.width + quadRect.left + quadRect.width
							/ sourceRect.width
							* (v.x - (sourceLeft + sourceRect.width));
					sourceRect.width = v.x - sourceLeft;
					quadRect.width = q.x - quadRect.left;
				}

				// On the bottom
				float sourceTop = sourceRect.top;
				if (sourceRect.height + sourceTop > trimRect.height + trimRect.top) {
					clipRect.height = trimRect.height + trimRect.top - clipRect.top;
					v.y = clipRect.top + clipRect.height;
					q.y = quadRect.height + quadRect.top + quadRect.height
							/ sourceRect.height
							* (v.y - (sourceTop + sourceRect.height));
					sourceRect.height = v.y - sourceTop;
					quadRect.height = q.y - quadRect.top;
				}

				// On top
				if (sourceTop < trimRect.top) {
					clipRect.top = trimRect.top;
					u.y = trimRect.top;
					p.y = quadRect.height / sourceRect.height
							* (trimRect.top - sourceRect.top) + quadRect.top;
					sourceRect.top = trimRect.top;
					quadRect.top = p.y;
				}

				Rect.recycle(clipRect);
			} else {

				// No overlap: at least one of these branches collapses the quad to zero width or
				// height, and the texture coordinates move onto the nearest trimRect edge.
				if (sourceRight <= trimRect.left) {
					v.x = trimRect.left;
					u.x = trimRect.left;

					p.x += quadRect.width;
					q.x = p.x;
				} else if (sourceRect.left >= trimRect.left + trimRect.width) {
					v.x = trimRect.left + trimRect.width;
					u.x= trimRect.left + trimRect.width;

					q.x = p.x;
				}

				if (sourceRect.top >= trimRect.top + trimRect.height) {
					v.y = trimRect.top + trimRect.height;
					u.y = trimRect.top + trimRect.height;

					q.y = p.y;
				} else if (sourceBottom <= trimRect.top) {
					v.y = trimRect.top;
					u.y= trimRect.top;

					p.y += quadRect.height;
					q.y = p.y;
				}

				// Keep the texture coordinates inside the region
				if (u.x < trimRect.left) {
					u.x = trimRect.left;
				}
				if (u.y < trimRect.top) {
					u.y = trimRect.top;
				}

				if (v.x > trimRect.left + trimRect.width) {
					v.x = trimRect.left + trimRect.width;
				}

				if (v.y > trimRect.height + trimRect.top) {
					v.y = trimRect.height + trimRect.top;
				}
			}
		}

		Rect.recycle(quadRect);
		Rect.recycle(sourceRect);
		Rect.recycle(trimRect);

		// The triangles are (p,p),(q,p),(p,q) and (q,p),(q,q),(p,q). The corners (q,p) and (p,q)
		// are each written twice, giving six vertices per quad.
		Vector2 point = Vector2.obtain();
		
		UvCoord uv = UvCoord.obtain();
		{
			point.x = p.x;
			point.y = p.y;

			region.fillUV(u.x, u.y, uv);
			addVertex(point, uv, mesh);

		}
		{
			point.x = q.x;
			point.y = p.y;
			
			region.fillUV(v.x, u.y, uv);
			addVertex(point, uv, mesh);

		}
		{
			point.x = p.x;
			point.y = q.y;

			region.fillUV(u.x, v.y, uv);
			addVertex(point, uv, mesh);

		}
		{
			point.x = q.x;
			point.y = p.y;
			region.fillUV(v.x, u.y, uv);
			addVertex(point, uv, mesh);

		}
		{
			point.x = q.x;
			point.y = q.y;

			region.fillUV(v.x, v.y, uv);
			addVertex(point, uv, mesh);

		}
		{
			point.x = p.x;
			point.y = q.y;

			region.fillUV(u.x, v.y, uv);
			addVertex(point, uv, mesh);

		}
		UvCoord.recycle(uv);
		Vector2.recycle(point);
	}

	
	
	/**
	 * Writes at each buffer's current position: three floats (x, y, 0) to vertices and two to
	 * texCoords. A full buffer makes put throw BufferOverflowException, so the buffers must be
	 * sized first.
	 */
	public static void addVertex(Vector2 v, UvCoord uv,
			Mesh mesh) {
		
		Vector3 vertex = Vector3.obtain();
		vertex.set(v.x, v.y, 0);
		FloatBuffer vertices = mesh.vertices;
		vertices.put(vertex.x);
		vertices.put(vertex.y);
		vertices.put(vertex.z);
		FloatBuffer texCoords = mesh.texCoords;
		texCoords.put(uv.u);
		texCoords.put(uv.v);
		Vector3.recycle(vertex);
	}
	
	/**
	 * Needs 3 floats per vertex for positions, 2 for texture coordinates and 4 for colors when
	 * those are enabled; 6 vertices need 18 and 12 floats. A buffer that is already large enough
	 * is kept, so buffers never shrink.
	 */
	public static void ensureCapacity(int vertexCount, Mesh mesh) {
		
		int capacity = vertexCount * 3;
		FloatBuffer verticesBuffer = mesh.vertices;
		if (verticesBuffer == null
				|| verticesBuffer.capacity() < capacity) {
			verticesBuffer = BufferUtil.createFloatBuffer(capacity);
		}
			
		mesh.vertices = verticesBuffer;

		if (mesh.hasTexCoords()) {
			FloatBuffer texCoordsBuffer = mesh.texCoords;
			capacity = vertexCount * 2;
			if (texCoordsBuffer == null
					|| texCoordsBuffer.capacity() < capacity) {
				texCoordsBuffer = BufferUtil.createFloatBuffer(capacity);
			}
			mesh.setTexCoords(texCoordsBuffer);
		}

		if (mesh.hasColors()) {
			FloatBuffer colorsBuffer = mesh.colors;
			capacity = vertexCount * 4;
			if (colorsBuffer == null
					|| colorsBuffer.capacity() < capacity) {
				colorsBuffer = BufferUtil.createFloatBuffer(capacity);
			}
			mesh.colors = colorsBuffer;
		}

		if (mesh.hasIndices()) {
			ShortBuffer indicesBuffer = mesh.indices;
			capacity = vertexCount * 0;
			if (indicesBuffer == null
					|| indicesBuffer.capacity() < capacity) {
				indicesBuffer = ByteBuffer.allocateDirect(capacity)
						.order(ByteOrder.nativeOrder()).asShortBuffer();
				indicesBuffer.clear();
			}

			mesh.setIndices(indicesBuffer);
		}

		mesh.rewind();
	}
	
	/**
	 * A null mesh is replaced by a new one; otherwise the given mesh is reused in place. One quad
	 * gives a vertex count of 6.
	 */
	public static Mesh prepareMesh(int quads, Mesh mesh) {
		if (null == mesh) {
			mesh = new Mesh();
		}

		mesh.setTexCoordsEnabled(true);
		mesh.rewind();
		mesh.unbind();

		mesh.setColorsEnabled(false);
		int numVerts = quads * 6;
		ensureCapacity(numVerts, mesh);

		mesh.setVertexCount(numVerts);

		return mesh;
	}
	
	
}
