/*
 * Drives the fixed-function OpenGL ES 1.x pipeline through a GL10 handle that setGl must supply
 * before any other method runs. Render state passes through a GlStateCache: applyState issues a GL
 * call only when a setting differs from the cached value. applyStateFull issues every call and
 * rewrites the cache, which brings the cache back in line if GL state was changed elsewhere. The
 * renderer keeps the last view and model matrices so the modelview matrix is always rebuilt as
 * view times model, and drawMesh draws indexed triangles with one tint color.
 */
package gl.renderer;

import geometry.Color;
import geometry.Matrix4;
import render.Geometry;
import scene.RenderState;
import scene.Util;
import texture.AtlasRegion;

import javax.microedition.khronos.opengles.GL10;

import java.util.Objects;

public final class GlRenderer {

    /**
     * Mirrors GL state as last set here; applyState trusts it, so it must match the real context.
     */
    protected GlStateCache state = new GlStateCache();

    private GL10 gl;

    /**
     * Last model and view matrices, combined on every modelview load.
     */
    private Matrix4 modelMatrix;
    private Matrix4 viewMatrix;

    public GlRenderer() {
        this.modelMatrix = new Matrix4();
        this.viewMatrix = new Matrix4();
    }

    /**
     * Applies the settings of the given {@link RenderState} that differ from the cached state.
     */
    public final void applyState(RenderState renderState) {

        // Enabling the depth test also sets GL_LEQUAL, so a fragment at the same depth as the
        // stored one still passes.
        if (renderState.isDepthTest() && !state.depthTest) {
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
            state.depthTest = true;
        } else if (!renderState.isDepthTest() && state.depthTest) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
            state.depthTest = false;
        }

        if (renderState.isDepthWrite() && !state.depthMask) {
            gl.glDepthMask(true);
            state.depthMask = true;
        } else if (!renderState.isDepthWrite() && state.depthMask) {
            gl.glDepthMask(false);
            state.depthMask = false;
        }

        // No render-state setting controls the color mask; this class only ever turns it back on.
        if (!state.colorMask) {
            gl.glColorMask(true, true, true, true);
            state.colorMask = true;
        }

        if (renderState.getCullMode() != state.cullMode) {
            // Mode 1 disables culling.
            if (renderState.getCullMode() == RenderState.CM_NONE) {
                gl.glDisable(GL10.GL_CULL_FACE);
            } else {
                gl.glEnable(GL10.GL_CULL_FACE);
            }
            // Example: mode 3 gives case 2 and GL_BACK, modes 2 and 4 pick front and both faces,
            // and case 0 sets no face. Any other value throws after GL_CULL_FACE was toggled, with
            // the cache left unchanged.
            switch (renderState.getCullMode() - 1) {
                case 0:
                    break;
                case 1:
                    gl.glCullFace(GL10.GL_FRONT);
                    break;
                case 2:
                    gl.glCullFace(GL10.GL_BACK);
                    break;
                case 3:
                    gl.glCullFace(GL10.GL_FRONT_AND_BACK);
                    break;
                default:
                    throw new UnsupportedOperationException("Unrecognized face cull mode: " + Util.cullModeName(renderState.getCullMode()));
            }
            // Recorded only after success, so a mode that threw is tried again on the next call.
            state.cullMode = renderState.getCullMode();
        }

        if (renderState.getBlendMode() != state.blendMode) {
            // Mode 1 disables blending.
            if (renderState.getBlendMode() == RenderState.BLEND_MODE_OFF) {
                gl.glDisable(GL10.GL_BLEND);
            } else {
                gl.glEnable(GL10.GL_BLEND);
                // Example: mode 6 gives case 5, source alpha over one minus source alpha. Modes 2
                // to 8 map to the seven factor pairs below, and other values throw after blending
                // was enabled.
                switch (renderState.getBlendMode() - 1) {
                    case 0:
                        break;
                    case 1:
                        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                        break;
                    case 2:
                        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        break;
                    case 3:
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                        break;
                    case 4:
                        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
                        break;
                    case 5:
                        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        break;
                    case 6:
                        gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
                        break;
                    case 7:
                        gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
                        break;
                    default:
                        throw new UnsupportedOperationException("Unrecognized blend mode: " + Util.blendModeName(renderState.getBlendMode()));
                }
            }

            state.blendMode = renderState.getBlendMode();
        }
    }

    public final void clear() {
        // Uses the color from clearColor and the depth from clearDepth, if those ran on this
        // context.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    public final void drawMesh(Geometry geometry) {
        // An invalid mesh always throws NullPointerException: from requireNonNull when its
        // vertex data is null, otherwise explicitly.
        if (geometry.isInvalid()) {
            Objects.requireNonNull(geometry.getVertexData());
            throw new NullPointerException();
        }

        // Normal and per-vertex color arrays are switched off, so no normal array is read and the
        // single glColor4f tint colors every vertex.
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

        geometry.prepare();

        Color tint = geometry.getColor();
        gl.glColor4f(tint.red, tint.green, tint.blue, tint.alpha);

        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        // Texture state set here is not tracked in the cache; each mesh sets it explicitly.
        if (geometry.hasTexCoords()) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Two floats per vertex with stride 0, so coordinates are tightly packed.
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, geometry.getVertexData().getTexCoords().getBuffer());
        } else {
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, geometry.getVertexData().getPositions().getBuffer());
        // Indices are unsigned shorts, so a mesh can address at most 65536 vertices. With
        // GL_TRIANGLES every three indices form one triangle, for example 6 indices for a quad.
        gl.glDrawElements(GL10.GL_TRIANGLES, geometry.getIndexBuffer().getCount(), GL10.GL_UNSIGNED_SHORT, geometry.getIndexBuffer().getBuffer());
    }

    /**
     * Applies every setting of the given {@link RenderState}, whatever the cached state holds.
     *
     * @param renderState The render state to apply
     */
    public final void applyStateFull(RenderState renderState) {
        // Unlike applyState, every branch here issues its GL call, so the cache and GL agree
        // afterwards whatever either held before.
        if (renderState.isDepthTest()) {
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
            state.depthTest = true;
        } else if (!renderState.isDepthTest()) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
            state.depthTest = false;
        }

        if (renderState.isDepthWrite()) {
            gl.glDepthMask(true);
            state.depthMask = true;
        } else if (!renderState.isDepthWrite()) {
            gl.glDepthMask(false);
            state.depthMask = false;
        }

        // Alpha testing is turned off only here; applyState never touches it.
        gl.glDisable(GL10.GL_ALPHA_TEST);

        Objects.requireNonNull(state);
        gl.glColorMask(true, true, true, true);
        state.colorMask = true;

        // Mode 1 disables culling.
        if (renderState.getCullMode() == RenderState.CM_NONE) {
            gl.glDisable(GL10.GL_CULL_FACE);
        } else {
            gl.glEnable(GL10.GL_CULL_FACE);
        }
        // Same mode mapping as applyState, here applied without comparing to the cache.
        switch (renderState.getCullMode() - 1) {
            case 0:
                break;
            case 1:
                gl.glCullFace(GL10.GL_FRONT);
                break;
            case 2:
                gl.glCullFace(GL10.GL_BACK);
                break;
            case 3:
                gl.glCullFace(GL10.GL_FRONT_AND_BACK);
                break;
            default:
                throw new UnsupportedOperationException("Unrecognized face cull mode: " + Util.cullModeName(renderState.getCullMode()));
        }
        state.cullMode = renderState.getCullMode();

        // Mode 1 disables blending.
        if (renderState.getBlendMode() == RenderState.BLEND_MODE_OFF) {
            gl.glDisable(GL10.GL_BLEND);
        } else {
            gl.glEnable(GL10.GL_BLEND);
            switch (renderState.getBlendMode() - 1) {
                case 0:
                    break;
                case 1:
                    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
                    break;
                case 2:
                    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case 3:
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                    break;
                case 4:
                    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
                    break;
                case 5:
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case 6:
                    gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
                    break;
                case 7:
                    gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
                    break;
                default:
                    throw new UnsupportedOperationException("Unrecognized blend mode: " + Util.blendModeName(renderState.getBlendMode()));
            }
        }

        // Written for every blend mode that did not throw, including the disabled one.
        state.blendMode = renderState.getBlendMode();
    }

    public final void clearColor() {
        // Only sets the value used by later clears; nothing is cleared here.
        Color clearColor = Color.BLACK;
        gl.glClearColor(clearColor.red, clearColor.green, clearColor.blue, clearColor.alpha);
    }

    public final void clearDepth() {
        // 1 is the farthest depth, so after a clear any fragment passes the GL_LEQUAL test on its
        // first draw.
        gl.glClearDepthf(1f);
    }

    /**
     * Must be called before any other method, since all of them dereference gl.
     */
    public final void setGl(GL10 gl) {
        this.gl = gl;
    }

    public final void loadProjection(Matrix4 projectionMatrix) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadMatrixf(projectionMatrix.values, 0);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Leaves GL in modelview mode and records it, so later modelview loads skip glMatrixMode.
        state.matrixMode = GL10.GL_MODELVIEW;
    }

    public final void bindTexture(AtlasRegion region) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, region.getTexture().getGlId());
    }

    public final void loadTextureMatrix(Matrix4 textureMatrix) {
        gl.glMatrixMode(GL10.GL_TEXTURE);
        // Switches back to modelview without updating the cache; a later load may then repeat
        // glMatrixMode, which changes nothing.
        gl.glLoadMatrixf(textureMatrix.values, 0);
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        // acquire always returns the same single slot, created on first use, and that slot is
        // flagged dirty.
        MatrixSlot slot = state.matrixPool.acquire();
        slot.dirty = true;
    }

    public final void loadModelViewMatrix(Matrix4 viewMatrix) {
        // Stored through set, so this is the view that multiplyModelViewMatrix combines with
        // later.
        this.viewMatrix.set(viewMatrix);

        if (state.matrixMode != GL10.GL_MODELVIEW) {
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            state.matrixMode = GL10.GL_MODELVIEW;
        }
        gl.glLoadMatrixf(viewMatrix.values, 0);
        // glMultMatrixf post-multiplies, giving view times model, so model transforms apply to
        // vertices first.
        gl.glMultMatrixf(modelMatrix.values, 0);
    }

    public final void multiplyModelViewMatrix(Matrix4 modelMatrix) {
        // Keeps the caller's object itself, so later changes to it show up in the next
        // loadModelViewMatrix.
        this.modelMatrix = modelMatrix;

        if (state.matrixMode != GL10.GL_MODELVIEW) {
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            state.matrixMode = GL10.GL_MODELVIEW;
        }
        gl.glLoadMatrixf(viewMatrix.values, 0);
        gl.glMultMatrixf(modelMatrix.values, 0);
    }
}
