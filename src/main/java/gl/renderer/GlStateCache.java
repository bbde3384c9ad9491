package gl.renderer;

import scene.RenderState;

/**
 * Mirrors the GL settings the renderer last sent; applyState skips any setting that already
 * matches.
 */
public final class GlStateCache {

    // Mode 1 means culling is disabled.
    public int cullMode = RenderState.CM_NONE;

    /**
     * These starting values match the GL defaults, so no call is needed until a setting changes.
     */
    public boolean depthTest = false;

    public boolean depthMask = true;

    public boolean colorMask = true;

    public SingleSlotPool matrixPool = new SingleSlotPool(this);

    /**
     * -1 matches no GL matrix mode, so the first model-view load always sets the mode.
     */
    public int matrixMode = -1;

    // Mode 1 means blending is disabled.
    public int blendMode = RenderState.BLEND_MODE_OFF;

}
