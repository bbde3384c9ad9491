/*
 * Mutable holder of render settings, with plain getters and setters that store any value
 * unchecked. The blend mode and the blend-enabled flag are separate fields, so setting a mode does
 * not turn blending on.
 */
package render.state;

import shading.Shader;

public final class RenderState {

    private boolean depthTest;
    private boolean textureEnabled;
    private int blendMode;
    private Shader shader;
    private int cullFace;

    private boolean blendEnabled;


    private int stencilRef;
    private boolean stencilEnabled;

    /**
     * Defaults: every flag off, blend mode 0, cull face 1, stencil reference 0, and a null shader
     * since it is never assigned.
     */
    public RenderState() {
        textureEnabled = false;
        blendMode = 0;
        cullFace = 1;
        depthTest = false;
        stencilEnabled = false;
        stencilRef = 0;
        blendEnabled = false;
    }

    /**
     * Copies every field one by one. The copy shares the source's Shader object, while later
     * setter calls on either instance leave the other's fields unchanged.
     */
    public RenderState(RenderState renderState) {
        textureEnabled = renderState.textureEnabled;
        blendMode = renderState.blendMode;
        cullFace = renderState.cullFace;
        depthTest = renderState.depthTest;
        shader = renderState.shader;
        blendEnabled = renderState.blendEnabled;
        stencilEnabled = renderState.stencilEnabled;
        stencilRef = renderState.stencilRef;
    }

    /**
     * The reference comes first, then the flag; a disabled stencil still keeps its reference
     * value.
     */
    public final void setStencil(int stencilRef, boolean enabled) {
        this.stencilEnabled = enabled;
        this.stencilRef = stencilRef;
    }

    public final int getCullFace() {
        return cullFace;
    }

    public final int getBlendMode() {
        return blendMode;
    }

    public final Shader getShader() {
        return shader;
    }

    /**
     * Any int is stored; nothing here checks it against valid cull modes.
     */
    public final void setCullFace(int face) {
        cullFace = face;
    }

    public final void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public final void setBlendEnabled(boolean blendEnabled) {
        this.blendEnabled = blendEnabled;
    }

    public final void setDepthTest(boolean depthTest) {
        this.depthTest = depthTest;
    }

    public final void setTextureEnabled(boolean textureEnabled) {
        this.textureEnabled = textureEnabled;
    }

    public final void setShader(Shader shader) {
        this.shader = shader;
    }

    public final boolean isDepthTest() {
        return depthTest;
    }

    public final boolean isTextureEnabled() {
        return textureEnabled;
    }


    public final int getStencilRef() {
        return stencilRef;
    }

    public final boolean isStencilEnabled() {
        return stencilEnabled;
    }

    public final boolean isBlendEnabled() {
        return blendEnabled;
    }
}
