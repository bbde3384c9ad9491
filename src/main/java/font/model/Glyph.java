package font.model;

import java.util.ArrayList;

/**
 * One character of a bitmap font: its cell on the page (u, v to u2, v2 as fractions of the page,
 * v from the top), its size and offsets in pixels, and how far the pen moves after it.
 */
public final class Glyph {
    public float u;
    public float v;
    public float u2;
    public float v2;
    public int width;
    public int height;
    public int xOffset;
    public int yOffset;
    public int xAdvance;
    public final ArrayList<Object> kernings = new ArrayList<Object>();

    public final void addKerning(Object kerning) {
        kernings.add(kerning);
    }
}
