/*
 * Wraps a GL10 context in one shared instance that mirrors, in a GlState, the GL state it last
 * set, so binds and client-state switches are skipped when nothing changes. init must run first:
 * it stores the context, sets up the viewport, blending and client arrays, and resets the mirror
 * to match. drawMesh points GL at vertex, texture-coordinate and color data, either in GL buffer
 * objects or in client-side buffers, and then issues the draw. Color and scissor stacks let nested
 * nodes push and pop a tint or a clip rectangle.
 */
package app.scene;

import graphics.Mesh;
import geometry.Color;
import geometry.Rect;
import texture.AtlasRegion;
import texture.TextureFile;
import texture.GlTextures;
import app.pkg.ClientBuilder;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GlRenderer {
	
	/**
	 * Created eagerly, but gl stays null until init, so any GL call before init throws
	 * NullPointerException.
	 */
	private static GlRenderer instance = new GlRenderer();
	public GlState state;
	private GL10 gl;

	private GlRenderer() {
		state = new GlState();
	}

	/**
	 * glBindTexture is skipped when the id matches the mirrored binding. Parameters are applied
	 * once after the texture marks them dirty. The cache holds only if no code outside this class
	 * binds textures.
	 */
	public final void bindTexture(TextureFile texture) {
		int newTexture = texture.getGlId();

		if (state.boundTexture != newTexture) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, newTexture);
			state.boundTexture = newTexture;
		}

		if (texture.isParametersDirty()) {
			GlTextures.setTextureParams(texture);
			texture.clearParametersDirty();
		}
	}

	/**
	 * Cached the same way as textures; binding 0 detaches the array buffer.
	 */
	public final void bindVertexBuffer(int vbo) {
		if (state.boundVertexBuffer == vbo) {
			return;
		}
		((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo);

		state.boundVertexBuffer = vbo;
	}

	public final void bindIndexBuffer(int ibo) {
		if (state.boundIndexBuffer == ibo) {
			return;
		}
		((GL11) gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, ibo);

		state.boundIndexBuffer = ibo;
	}

	public final void disableColorArray() {
		if (!state.clientColorEnabled) {
			return;
		}
		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
		
		state.clientColorEnabled = false;
	}
	
	/**
	 * A mesh with a count of zero draws nothing. Every client state is set to match this mesh
	 * before the draw call.
	 */
	public final void drawMesh(Mesh mesh) {
		if (mesh.getCount() == 0) {
			return;
		}
		// Storage mode 2: the mesh data lives in GL buffer objects
		if (mesh.getStorageMode() == 2) {
			GL11 gl11 = (GL11) gl;
			// A vertex buffer id that is not positive means the buffers have not been created yet,
			// so they are created on the first draw.
			if (mesh.getVertexBufferId() <= 0) {
				mesh.createBuffers(gl11);
			}
			bindVertexBuffer(mesh.getVertexBufferId());
			if (mesh.hasIndices()) {
				bindIndexBuffer(mesh.getIndexBufferId());
			} else {
				bindIndexBuffer(0);
			}

			// Textured meshes enable texturing and bind the region's texture. Untextured ones
			// switch texturing off so the texture bound last is not applied to them.
			if (mesh.hasTexCoords()) {
				enableTexture();

				final AtlasRegion region = mesh.getRegion();
				if (region != null) {
					bindTexture(region.getTexture());
				}
				gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mesh.getTexCoordsOffset());
			} else {
				if (state.texCoordEnabled) {
					gl.glDisable(GL10.GL_TEXTURE_2D);
					gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					state.texCoordEnabled = false;
				}
			}

			// Positions are read from offset 0 of the bound vertex buffer, three floats per
			// vertex.
			gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

			if (mesh.hasColors()) {
				if (!state.clientColorEnabled) {
					gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
					state.clientColorEnabled = true;
				}
				gl11.glColorPointer(4, GL10.GL_FLOAT, 0, mesh.getColorsOffset());
			} else {
				disableColorArray();
			}
		} else {
			// Unbind both buffers first: while a buffer is bound, GL reads the pointer arguments
			// below as offsets into it instead of as client buffers.
			bindIndexBuffer(0);
			bindVertexBuffer(0);

			if (mesh.hasTexCoords()) {
				enableTexture();

				final AtlasRegion region = mesh.getRegion();
				if (region != null) {
					bindTexture(region.getTexture());
				}
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mesh.texCoords);
			} else {
				if (state.texCoordEnabled) {
					gl.glDisable(GL10.GL_TEXTURE_2D);
					gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					state.texCoordEnabled = false;
				}
			}

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mesh.vertices);

			if (mesh.hasColors()) {
				if (!state.clientColorEnabled) {
					gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
					state.clientColorEnabled = true;
				}
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, mesh.colors);
			} else {
				disableColorArray();
			}
		}

		// Indexed meshes use unsigned 16-bit indices, read from offset 0 of the index buffer in
		// mode 2 or from mesh.indices otherwise.
		if (mesh.getStorageMode() == 2) {
			if (mesh.hasIndices()) {
				((GL11) gl).glDrawElements(mesh.getPrimitiveType(), mesh.getCount(),
						GL10.GL_UNSIGNED_SHORT, 0);
			} else {
				((GL11) gl).glDrawArrays(mesh.getPrimitiveType(), 0, mesh.getCount());
			}
		} else if (mesh.hasIndices()) {
			gl.glDrawElements(mesh.getPrimitiveType(), mesh.getCount(),
					GL10.GL_UNSIGNED_SHORT, mesh.indices);
		} else {
			gl.glDrawArrays(mesh.getPrimitiveType(), 0, mesh.getCount());
		}
	}

	/**
	 * MODULATE multiplies each texel by the current color, which is how setColor tints textured
	 * meshes.
	 */
	public final void enableTexture() {
		if (state.texCoordEnabled) {
			return;
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);
		
		state.texCoordEnabled = true;
	}

	/**
	 * With the stack empty after the pop, scissoring is switched off; otherwise the rectangle now
	 * on top is applied again. Calling this on an empty stack throws EmptyStackException.
	 */
	public final void popScissor() {
		state.scissorStack.pop();

		if (state.scissorStack.size() == 0) {
			gl.glDisable(GL10.GL_SCISSOR_TEST);
			state.scissorEnabled = false;

			return;
		}

		Rect currentScissor = (Rect) state.scissorStack.peek();

		gl.glScissor((int) currentScissor.left, (int) currentScissor.top,
				(int) currentScissor.width, (int) currentScissor.height);

	}

	/**
	 * The pushed rectangle becomes the active clip as is: it replaces the outer clip rather than
	 * intersecting with it. Its fields are cut to int.
	 */
	public final void pushScissor(Rect rect) {
		state.scissorStack.push(rect);
		if (!state.scissorEnabled) {
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			
			state.scissorEnabled = true;
		}
		Rect currentScissor = (Rect) state.scissorStack.peek();
		gl.glScissor((int) currentScissor.left, (int) currentScissor.top,
				(int) currentScissor.width, (int) currentScissor.height);
	}
	
	/**
	 * Alpha below 1 selects SRC_ALPHA as the source factor so the alpha fades the color; opaque
	 * colors use ONE, as init sets.
	 */
	public final void setColor(Color color) {
		
		state.color = color;
		
		gl.glColor4f(color.red, color.green, color.blue, color.alpha);
		
		if (color.alpha < 1.0f) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

	}
	
	public static GlRenderer getInstance() {
		return instance;
	}

	/**
	 * The context must also implement GL11, since the buffer calls cast to it. Each field of the
	 * state mirror is reset to the value just sent to GL, so the caches start out correct.
	 */
	public final void init(GL10 gl) {
		this.gl = gl;
		
		gl.glViewport(0, 0, ClientBuilder.renderer.getWidth(), ClientBuilder
				.renderer.getHeight());
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glClearDepthf(1.0f);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		state.texCoordEnabled = true;

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		state.boundTexture = 0;

		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		state.clientColorEnabled = false;

		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		GL11 gl11 = (GL11) gl;
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		state.boundVertexBuffer = 0;

		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		state.boundIndexBuffer = 0;

		state.color = new Color();
		gl.glColor4f(state.color.red, state.color.green, state.color.blue,
				state.color.alpha);

		// This base entry lets restoreTransform peek after a node's tint is popped.
		state.colorStack.clear();
		state.colorStack.push(state.color);

		state.scissorStack.clear();
		state.scissorEnabled = false;
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
}
