/*
 * Holds a triangle mesh's buffers and how to draw them. In client mode, GL reads the FloatBuffers
 * directly. createBuffers packs positions, optional texture coordinates and optional colours into
 * one static GL array buffer and records byte offsets, and copies indices into an element buffer.
 * clone gives each copy its own float buffers and no buffer objects, so the copy can be rebuilt
 * and uploaded on its own.
 */
package graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import texture.AtlasRegion;

/**
 * A 2D triangle list: 3 position floats, 2 texture floats and, when enabled, 4 colour floats per
 * vertex. Builders append at the buffers' current position; the buffers are rewound to 0 before
 * GL reads them.
 */
public final class Mesh implements Cloneable {
	public FloatBuffer vertices;
	public FloatBuffer texCoords;
	public FloatBuffer colors;
	/**
	 * Optional; null means the mesh is drawn without an index buffer.
	 */
	public ShortBuffer indices;

	/**
	 * Texture coordinates are on by default and colours are off; these flags decide what
	 * createBuffers packs.
	 */
	private boolean texCoordsEnabled = true;
	private boolean colorsEnabled = false;
	/**
	 * Set by the builders; createBuffers sizes and limits every copy with it.
	 */
	private int vertexCount = 0;
	private AtlasRegion region;

	/** 1: drawn from client memory; 2: from GL buffer objects made by createBuffers. */
	private int storageMode = 1;
	/**
	 * 0 means no buffer object has been made yet.
	 */
	private int vertexBufferId = 0;
	private int indexBufferId = 0;
	/**
	 * Byte offsets inside the packed array buffer, set by createBuffers.
	 */
	private int texCoordsOffset = 0;
	private int colorsOffset = 0;

	public final void setTexCoordsEnabled(boolean enabled) {
		texCoordsEnabled = enabled;
	}

	public final void setColorsEnabled(boolean enabled) {
		colorsEnabled = enabled;
	}

	public final boolean hasTexCoords() {
		return texCoordsEnabled;
	}

	public final boolean hasColors() {
		return colorsEnabled;
	}

	public final boolean hasIndices() {
		return indices != null;
	}

	public final void setTexCoords(FloatBuffer texCoords) {
		this.texCoords = texCoords;
	}

	public final void setIndices(ShortBuffer indices) {
		this.indices = indices;
	}

	public final void setVertexCount(int count) {
		vertexCount = count;
	}

	public final int getCount() {
		return vertexCount;
	}

	public final int getPrimitiveType() {
		return GL10.GL_TRIANGLES;
	}

	public final void rewind() {
		// Only positions move; limits are left as they are.
		if (vertices != null) vertices.position(0);
		if (texCoords != null) texCoords.position(0);
		if (colors != null) colors.position(0);
		if (indices != null) indices.position(0);
	}

	/**
	 * Forgets the GL buffer objects, so a buffer-object mesh makes new ones on its next draw.
	 */
	public final void unbind() {
		// No GL call is made here, so it can run without a current GL context.
		vertexBufferId = 0;
		indexBufferId = 0;
	}

	public final AtlasRegion getRegion() {
		return region;
	}

	public final void setRegion(AtlasRegion region) {
		this.region = region;
	}

	public final int getStorageMode() {
		return storageMode;
	}

	public final int getVertexBufferId() {
		return vertexBufferId;
	}

	public final int getIndexBufferId() {
		return indexBufferId;
	}

	public final int getTexCoordsOffset() {
		return texCoordsOffset;
	}

	public final int getColorsOffset() {
		return colorsOffset;
	}

	/**
	 * Copies positions, texture coordinates and colours one after another into one array buffer
	 * (the offsets are in bytes), and the indices into an element buffer.
	 */
	public final void createBuffers(GL11 gl) {
		int[] ids = new int[2];
		gl.glGenBuffers(2, ids, 0);
		vertexBufferId = ids[0];
		indexBufferId = ids[1];
		// Six vertices with texture coordinates and no colours give 18 + 12 = 30 floats, which is
		// 120 bytes.
		int floats = vertexCount * 3 + (texCoordsEnabled ? vertexCount * 2 : 0) + (colorsEnabled ? vertexCount * 4 : 0);
		FloatBuffer data = ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Moves every source buffer to 0. The duplicates below share content but have their own
		// limits, so the mesh's buffers keep theirs.
		rewind();
		data.put((FloatBuffer) vertices.duplicate().limit(vertexCount * 3));
		// With six vertices, texture data starts at 18 * 4 = 72 bytes. colorsOffset is then 120
		// even when colours are off.
		texCoordsOffset = data.position() * 4;
		if (texCoordsEnabled) data.put((FloatBuffer) texCoords.duplicate().limit(vertexCount * 2));
		colorsOffset = data.position() * 4;
		if (colorsEnabled) data.put((FloatBuffer) colors.duplicate().limit(vertexCount * 4));
		// glBufferData reads from the current position, so it must start at 0.
		data.position(0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, floats * 4, data, GL11.GL_STATIC_DRAW);
		// Unbinding lets later client-memory draws read from arrays again instead of this buffer.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		if (indices != null) {
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
			// The whole index capacity is uploaded at 2 bytes per short, from position 0 set by
			// rewind above.
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.capacity() * 2, indices, GL11.GL_STATIC_DRAW);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	private static FloatBuffer copy(FloatBuffer source) {
		if (source == null) return null;
		// Copies the full capacity regardless of the source's position or limit; the copy is
		// direct, in native order, with position 0.
		FloatBuffer copy = ByteBuffer.allocateDirect(source.capacity() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		copy.put((FloatBuffer) source.duplicate().clear());
		copy.position(0);
		return copy;
	}

	/**
	 * The copy gets its own buffers, so rebuilding one mesh leaves the other as it was.
	 */
	public final Mesh clone() {
		try {
			// Shallow copy first: indices, region and flags stay shared with the original.
			Mesh copy = (Mesh) super.clone();
			copy.vertices = copy(vertices);
			copy.texCoords = copy(texCoords);
			copy.colors = copy(colors);
			// The copy starts without buffer-object ids, so it makes its own instead of reusing
			// the original's.
			copy.unbind();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
