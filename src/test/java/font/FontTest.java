/*
 * Feeds a two-glyph BMFont descriptor in through AssetBytes and checks that Font turns each char
 * element into a Glyph. Texture fractions come from the pixel box over the 256x128 page, sizes and
 * advance are kept as given, and the y offset is negated.
 */
package font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import files.AssetBytes;
import files.Files;
import font.model.Glyph;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A BMFont XML descriptor read into glyphs: page fractions, offsets and advances, keyed by letter. */
@RunWith(RobolectricTestRunner.class)
public class FontTest {
    @Test
    public void bmFontCharsBecomeGlyphs() {
        AssetBytes.put("BelaData/test_font.fnt", "<?xml version=\"1.0\"?>\n"
                + "<font>\n"
                + "  <info face=\"Test\" size=\"32\"/>\n"
                + "  <common lineHeight=\"36\" base=\"29\" scaleW=\"256\" scaleH=\"128\" pages=\"1\"/>\n"
                + "  <pages><page id=\"0\" file=\"test_font.png\"/></pages>\n"
                + "  <chars count=\"2\">\n"
                + "    <char id=\"65\" x=\"64\" y=\"32\" width=\"16\" height=\"20\" xoffset=\"1\" yoffset=\"5\""
                + " xadvance=\"18\" letter=\"A\"/>\n"
                + "    <char id=\"32\" x=\"0\" y=\"0\" width=\"0\" height=\"0\" xoffset=\"0\" yoffset=\"0\""
                + " xadvance=\"8\" letter=\"space\"/>\n"
                + "  </chars>\n"
                + "</font>\n");

        Font font = new Font(Files.get("BelaData/test_font.fnt", 1));

        // Taken from the info element's size attribute.
        assertEquals(32, font.size);
        assertEquals(2, font.glyphs.size());
        Glyph a = font.glyphs.get('A');
        // u = 64/256 = 0.25 and v = 32/128 = 0.25: the char's x and y over scaleW and scaleH.
        assertEquals(0.25f, a.u, 1e-6f);
        assertEquals(0.25f, a.v, 1e-6f);
        // u2 = (64+16)/256 = 0.3125 and v2 = (32+20)/128 = 0.40625: the far corner adds width and
        // height.
        assertEquals(0.3125f, a.u2, 1e-6f);
        assertEquals(0.40625f, a.v2, 1e-6f);
        assertEquals(16, a.width);
        assertEquals(20, a.height);
        assertEquals(1, a.xOffset);
        // The file's yoffset of 5 comes back as -5.
        assertEquals(-5, a.yOffset);
        assertEquals(18, a.xAdvance);
        // The space, given as letter "space" with an empty box, is still stored under ' ', with
        // its advance of 8.
        assertNotNull(font.glyphs.get(' '));
        assertEquals(8, font.glyphs.get(' ').xAdvance);
    }
}
