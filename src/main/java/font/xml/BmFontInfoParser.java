/*
 * SAX handler for a descriptor with info, common and char elements, filling the font's size and
 * glyph map. The common element's texture size must come before any char, because each glyph's
 * texture coordinates divide pixel positions by it.
 */
package font.xml;

import org.xml.sax.Attributes;

import font.Font;
import font.model.Glyph;

/**
 *
 * class responsible for parsing bitmap text descriptor
 */
public final class BmFontInfoParser extends FontXmlHandler {

	float scaleH;
	float scaleW;

	@Override
	public final void startElement(String uri, String localName, String qName,
								   Attributes attributes) {
		if (localName.equals("info")) {
			font.size = Integer.parseInt(attributes.getValue("size"));
		} else if (localName.equals("common")) {
			scaleW = Integer.parseInt(attributes.getValue("scaleW"));
			scaleH = Integer.parseInt(attributes.getValue("scaleH"));
		} else if (localName.equals("char")) {
			Glyph c = new Glyph();
			c.height = font.lineHeight;
			currentChar = c;

			c.xOffset = Integer.parseInt(attributes.getValue("xoffset"));
			// The yoffset is negated, so a value of 5 is stored as -5.
			c.yOffset = -Integer.parseInt(attributes.getValue("yoffset"));
			// For x=64 and width=32 on a 256-wide texture, u is 0.25 and u2 is 0.25 + 0.125 =
			// 0.375; the float fields keep the division fractional.
			c.u = Integer.parseInt(attributes.getValue("x")) / scaleW;
			c.v = Integer.parseInt(attributes.getValue("y")) / scaleH;
			c.width = Integer.parseInt(attributes.getValue("width"));
			c.height = Integer.parseInt(attributes.getValue("height"));
			c.u2 = c.u + c.width / scaleW;
			c.v2 = c.v + c.height / scaleH;
			c.xAdvance = Integer.parseInt(attributes.getValue("xadvance"));

			// Entity names map to their character; any other value keys the glyph by its first
			// character, and a repeated key replaces the earlier glyph.
			String letter = attributes.getValue("letter");
			if (letter.equals("space")) {
				letter = " ";
			}
			else if (letter.equals("&quot;")) {
				letter = "\"";
			}
			else if (letter.equals("&amp;")) {
				letter = "&";
			}
			else if (letter.equals("&lt;")) {
				letter = "<";
			}
			char code = letter.charAt(0);
			font.glyphs.put(code, c);
		}

	}

	protected BmFontInfoParser() {
		super(null);
	}

	protected BmFontInfoParser(Font font) {
		super(font);
	}

}
