/*
 * Plain per-character record; kernings maps the following character to an extra advance.
 */
package font.model;

import java.util.HashMap;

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
    /** Extra advance by the id of the glyph that follows. */
    public final HashMap<Character, Float> kernings = new HashMap<Character, Float>();

    public final void addKerning(char id, float advance) {
        // Adding a kerning for the same following character again replaces the earlier value.
        kernings.put(id, advance);
    }
}
