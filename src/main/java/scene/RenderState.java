/*
 * Describes culling, depth and blending settings, each paired with an apply flag that marks it as
 * to be applied. A new state has every flag raised. Each setter stores a value and raises its
 * matching flag, and apply raises all ten flags again. Modes are plain int codes taken from the
 * constants, and toString turns them into names through Util.
 */
package scene;

public final class RenderState implements Cloneable {

    // culling
    public static final int CM_NONE = 1;
    public static final int CM_FRONT = 2;
    public static final int CM_BACK = 3;
    public static final int CM_FRONT_AND_BACK = 4;

    // blending
    public static final int BLEND_MODE_OFF = 1;
    /**
     * The blend codes reuse the values 1 to 4 of the culling codes, so a code only means something
     * next to the mode it belongs to. Pass blend codes to blendModeName and cull codes to
     * cullModeName.
     */
    public static final int BLEND_MODE_ADDITIVE = 2;
    public static final int BLEND_MODE_PREMULT_ALPHA = 3;
    public static final int BLEND_MODE_ALPHA_ADDITIVE = 4;
    public static final int BLEND_MODE_COLOR = 5;
    public static final int BLEND_MODE_ALPHA = 6;
    public static final int BLEND_MODE_MODULATE = 7;
    public static final int BLEND_MODE_MODULATE_X2 = 8;

    /**
     * These fields are package-private, so other classes in scene can write them directly, and
     * such writes raise no apply flag.
     */
    boolean applyCullMode;
    boolean applyPointSprite;
    boolean applyWireFrame;
    boolean depthWrite;
    boolean applyDepthWrite;
    boolean depthTest;
    boolean applyDepthTest;
    boolean applyColorWrite;
    boolean applyBlendMode;
    boolean applyAlphaTest;
    boolean applyAlphaFallOff;
    boolean applyPolyOffset;
    /**
     * Holds one of the BLEND_MODE codes. The setter checks nothing, so any int can be stored, and
     * toString prints an unknown code as "null".
     */
    int blendMode;
    int cullMode;

    static {
        final RenderState offState = new RenderState();

        final RenderState unappliedState = new RenderState();

        offState.cullMode = CM_NONE;

        offState.depthTest = false;

        unappliedState.applyCullMode = false;
        unappliedState.applyPointSprite = false;
        unappliedState.applyWireFrame = false;
        unappliedState.applyColorWrite = false;
        unappliedState.applyAlphaTest = false;
        unappliedState.applyPolyOffset = false;
        unappliedState.applyBlendMode = false;
        unappliedState.applyAlphaFallOff = false;
        unappliedState.applyDepthTest = false;
        unappliedState.applyDepthWrite = false;
    }

    /**
     * Every flag is raised, so a fresh state counts each setting as changed. The defaults are no
     * culling, depth test and depth write on, and plain alpha blending.
     */
    public RenderState() {
        applyPointSprite = true;
        applyWireFrame = true;
        applyCullMode = true;
        applyDepthWrite = true;
        applyDepthTest = true;
        applyColorWrite = true;
        applyBlendMode = true;
        applyAlphaTest = true;
        applyAlphaFallOff = true;
        applyPolyOffset = true;

        cullMode = CM_NONE;
        depthWrite = true;
        depthTest = true;
        blendMode = BLEND_MODE_ALPHA;
    }

    @Override
    public final RenderState clone() {
        try {
            // A field-by-field copy is enough here because every instance field is a primitive.
            return (RenderState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // impossible
        }
    }

    public final int getBlendMode() {
        return blendMode;
    }

    public final int getCullMode() {
        return cullMode;
    }

    public final boolean isDepthTest() {
        return depthTest;
    }

    public final boolean isDepthWrite() {
        return depthWrite;
    }

    public final void setBlendMode(final int blendMode) {
        // The flag is raised even when the new value equals the old one.
        applyBlendMode = true;
        this.blendMode = blendMode;
    }

    public final void setDepthTest(final boolean depthTest) {
        applyDepthTest = true;
        this.depthTest = depthTest;
    }

    public final void setDepthWrite(final boolean depthWrite) {
        applyDepthWrite = true;
        this.depthWrite = depthWrite;
    }

    public final void setCullModeFront() {
        applyCullMode = true;
        cullMode = CM_FRONT;
    }

    /**
     * Raises every apply flag again, so each setting counts as changed.
     */
    public final void apply() {
        applyCullMode = applyPointSprite = applyWireFrame = applyDepthWrite = applyDepthTest = true;
        applyColorWrite = applyBlendMode = applyAlphaTest = applyAlphaFallOff = applyPolyOffset = true;
    }

    @Override
    public final String toString() {
        // Point sprite, wireframe, color write, alpha test, alpha fall-off and polygon offset have
        // no value field, so fixed text is printed for them next to their real apply flags.
        // Unknown mode codes print as "null".
        return "RenderState[\n" +
            "pointSprite=false\n" +
            "applyPointSprite=" + applyPointSprite +
            "\nwireframe=false\n" +
            "applyWireFrame=" + applyWireFrame + "\n" +
            "cullMode=" + Util.cullModeName(cullMode) +
            "\napplyCullMode=" + applyCullMode +
            "\ndepthWrite=" + depthWrite +
            "\napplyDepthWrite=" + applyDepthWrite + "\n"+
            "depthTest=" + depthTest + "\n" +
            "applyDepthTest=" + applyDepthTest + "\n" +
            "colorWrite=true\n" +
            "applyColorWrite=" + applyColorWrite + "\n" +
            "blendMode=" + Util.blendModeName(blendMode) + "\n" +
            "applyBlendMode=" + applyBlendMode + "\n" +
            "alphaTest=false\n"+
            "applyAlphaTest=" + applyAlphaTest + "\n" +
            "alphaFallOff=0.0\n" +
            "applyAlphaFallOff=" + applyAlphaFallOff +
            "\noffsetEnabled=false\n"+
            "applyPolyOffset=" + applyPolyOffset +
            "\noffsetFactor=0.0\n"+
            "offsetUnits=0.0\n" +
            "]";
    }
}
