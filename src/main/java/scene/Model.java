/*
 * Holds a named list of parts with one render state, a color and an integer opacity, and copies
 * itself deeply through clone. The named constructor chains to the no-argument one, which builds
 * the render state and the parts list, and only then sets the name.
 */
package scene;

import geometry.Color;

import java.util.ArrayList;

/**
 * A named scene model made of {@link Part}s that share one {@link RenderState}.
 */
public final class Model implements Cloneable {

    private int opacity = 50;
    private RenderState renderState;
    private ArrayList parts;
    private String name;
    private Color color = Color.WHITE;

    public Model(final String name) {
        this();
        this.name = name;
    }

    public Model() {
        renderState = new RenderState();
        // Replaces the BLEND_MODE_ALPHA default that the RenderState constructor sets, and marks
        // the blend mode as applied.
        renderState.setBlendMode(RenderState.BLEND_MODE_PREMULT_ALPHA);
        parts = new ArrayList<Part>();
    }

    public final void addPart(final Part part) {
        parts.add(part);
    }

    @Override
    public final Model clone() {
        // super.clone shares the name and the Color reference with the copy. The parts and render
        // state are then replaced by copies, so changing one model's nodes or depth settings
        // leaves the other model alone.
        try {
            // shallow copy
            final Model model = (Model) super.clone();
            // deep copy parts
            model.parts = new ArrayList<Part>();
            for (int i = 0; i < parts.size(); i++) {
                final Part part = (Part) parts.get(i);
                final Part clone = part.clone();
                model.parts.add(clone);
            }
            // deep copy render state
            model.renderState = renderState.clone();
            return model;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public final String getName() {
        return name;
    }

    public final Part getFirstPart() {
        // Throws IndexOutOfBoundsException when no part has been added.
        return (Part) parts.get(0);
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(final Color color) {
        this.color = color;
    }

    public final int getOpacity() {
        return opacity;
    }

    public final RenderState getRenderState() {
        return renderState;
    }

    public final void setDepthTest(final boolean flag) {
        renderState.setDepthTest(flag);
    }

    public final void setDepthWrite(final boolean flag) {
        renderState.setDepthWrite(flag);
    }

    public final void setOpacity(final int opacity) {
        this.opacity = opacity;
    }

    /**
     * Only ever turns depth writing off; passing false leaves the current setting and its apply
     * flag untouched.
     */
    public final void disableDepthWriteIf(final boolean flag) {
        if (flag) {
            renderState.setDepthWrite(false);
        }
    }
}
