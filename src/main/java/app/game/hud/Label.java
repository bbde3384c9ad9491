/*
 * Turns a string into one mesh of textured glyph quads. setText parses an optional colour tag and
 * setFontSize sets the scale; both then call rebuild. rebuild measures the line, writes one quad
 * per known glyph and resizes the node to the laid-out text.
 */
package app.game.hud;

import font.Font;
import font.model.Glyph;
import geometry.Vector2;
import app.scene.DrawableNode;
import app.scene.QuadBuilder;
import graphics.Mesh;
import texture.AtlasRegion;

/**
 * A line of bitmap text: one quad per glyph of the font, in one mesh. Text may start with a
 * #RRGGBB# colour tag. The label's size is the extent of the text at the font size set.
 */
public class Label extends DrawableNode {
    /**
     * Glyph metrics, line height and the atlas page all come from the font, and rebuild reads them
     * again on every call.
     */
    private final Font font;
    private String text = "";
    private float fontScale = 1.0f;

    public Label(Font font) {
        this.font = font;
    }

    public void setFontSize(int size) {
        // A size of 20 on a font of size 40 gives a scale of 0.5, applied to every quad position
        // and to the node size.
        fontScale = (float) size / font.size;
        rebuild();
    }

    public void setText(String text) {
        // "#E18500#123" shows 123 in that colour; text without a tag is white.
        color.set(geometry.Color.WHITE);
        if (text.length() >= 8 && text.charAt(0) == '#' && text.charAt(7) == '#') {
            // A tag that is not six hex digits makes parseInt throw NumberFormatException. The
            // colour has already been reset to white, and the old text stays.
            int rgb = Integer.parseInt(text.substring(1, 7), 16);
            color.red = ((rgb >> 16) & 0xFF) / 255.0f;
            color.green = ((rgb >> 8) & 0xFF) / 255.0f;
            color.blue = (rgb & 0xFF) / 255.0f;
            text = text.substring(8);
        }
        this.text = text;
        rebuild();
    }

    private void rebuild() {
        AtlasRegion page = font.region;
        float lineHeight = font.lineHeight;
        // The line height is the font's, raised to that of the tallest glyph in the text, so every
        // glyph's top stays within the node's height.
        for (int i = 0; i < text.length(); i++) {
            Glyph g = font.glyphs.get(text.charAt(i));
            if (g != null && g.height > lineHeight) {
                lineHeight = g.height;
            }
        }
        // The mesh is sized for one quad per character; characters without a glyph leave their
        // slot unused.
        Mesh m = QuadBuilder.prepareMesh(text.length(), mesh);
        m.setRegion(page);
        m.rewind();
        // Pooled vectors; each obtain is matched by a recycle after the loop.
        Vector2 p = Vector2.obtain();
        Vector2 q = Vector2.obtain();
        Vector2 u = Vector2.obtain();
        Vector2 v = Vector2.obtain();
        float x = 0;
        int quads = 0;
        for (int i = 0; i < text.length(); i++) {
            Glyph g = font.glyphs.get(text.charAt(i));
            if (g == null) {
                // Unknown characters add no quad and no advance.
                continue;
            }
            // Glyph offsets run down from the line top (yOffset is stored negated); texture rows
            // are given bottom-up within the page, as fillUV takes them.
            float top = lineHeight + g.yOffset;
            p.x = (x + g.xOffset) * fontScale;
            p.y = (top - g.height) * fontScale;
            q.x = (x + g.xOffset + g.width) * fontScale;
            q.y = top * fontScale;
            u.x = g.u * page.originalWidth;
            // For a page 512 high with v 0.25 and v2 0.5, the rows become 256 at the bottom and
            // 384 at the top.
            u.y = page.originalHeight - g.v2 * page.originalHeight;
            v.x = g.u2 * page.originalWidth;
            v.y = page.originalHeight - g.v * page.originalHeight;
            QuadBuilder.clipQuad(p, q, u, v, page, m);
            x += g.xAdvance;
            quads++;
        }
        Vector2.recycle(p);
        Vector2.recycle(q);
        Vector2.recycle(u);
        Vector2.recycle(v);
        // Only the quads actually written are drawn, at six vertices each.
        m.setVertexCount(quads * 6);
        m.rewind();
        m.unbind();
        setMesh(m);
        // The width is the sum of the advances, not the last glyph's right edge, and is scaled
        // like the quads.
        setSize(x * fontScale, lineHeight * fontScale);
    }
}
