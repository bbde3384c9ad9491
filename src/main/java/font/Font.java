/*
 * Bitmap font data: glyph metrics keyed by character, the atlas region holding the glyph page, and
 * the lookup name. One constructor fills it from a BMFont descriptor through FontLoader; the other
 * slices a region into equal cells for a fixed character string.
 */
package font;

import files.FileHandle;

import font.model.Glyph;
import font.xml.FontLoader;

import java.util.HashMap;
import java.util.Map;

import texture.AtlasRegion;

/**
 * A bitmap font: glyphs by character, placed on one page region. path is the name the font
 * registry looks it up by.
 */
public class Font {
    public int size;
    public int lineHeight;
    public final Map<Character, Glyph> glyphs = new HashMap<Character, Glyph>();
    public AtlasRegion region;
    public String path;

    /**
     * Reads a BMFont descriptor; the page region is set by the caller.
     */
    public Font(FileHandle file) {
        // FontLoader fills size, line height and glyphs; region stays null until the caller sets
        // it.
        FontLoader.loadFont(this, file);
    }

    /**
     * A strip of count equal-width cells across the region, one per character of chars; spacing
     * is added to each advance (negative draws them closer).
     */
    public Font(AtlasRegion region, String chars, int count, int spacing) {
        this.region = region;
        // Integer division: originalWidth 105 with count 10 gives cells 10 wide, leaving the last
        // 5 pixels unused.
        int cellWidth = region.originalWidth / count;
        size = region.originalHeight;
        lineHeight = region.originalHeight;
        for (int i = 0; i < count; i++) {
            Glyph g = new Glyph();
            g.width = cellWidth;
            g.height = region.originalHeight;
            // A cell 10 wide with spacing -2 gives an advance of 8.
            g.xAdvance = cellWidth + spacing;
            // Cell i covers i/count to (i+1)/count of the width when it divides evenly: with width
            // 100 and count 10, cell 3 spans u from 0.3 to 0.4.
            g.u = (float) (i * cellWidth) / region.originalWidth;
            g.u2 = (float) ((i + 1) * cellWidth) / region.originalWidth;
            g.v = 0.0f;
            g.v2 = 1.0f;
            // chars needs at least count characters or charAt throws; a repeated character keeps
            // the later cell.
            glyphs.put(chars.charAt(i), g);
        }
    }
}
