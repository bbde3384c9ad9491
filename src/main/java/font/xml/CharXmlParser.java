/*
 * SAX handler for a descriptor whose Font element gives size and line height and whose Char
 * elements give advance, offset, rectangle and code. Offsets and rectangles are space-separated
 * integer lists, and rectangle positions become texture coordinates through font.region's original
 * size.
 */
package font.xml;

import org.xml.sax.Attributes;

import font.Font;
import font.model.Glyph;

/**
 *
 * class responsible for parsing bitmap text descriptor
 *
 */
public final class CharXmlParser extends FontXmlHandler {

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("Font")) {
			font.size = Integer.parseInt(attributes
					.getValue("size"));
			font.lineHeight = Integer
					.parseInt(attributes.getValue("height"));
		} else if (localName.equals("Char")) {
			Glyph c = new Glyph();
			c.height = font.lineHeight;
			currentChar = c;

			c.xAdvance = Integer.parseInt(attributes.getValue("width"));

			String offset = attributes.getValue("offset");
			// An offset of "2 -3" gives xOffset 2 and yOffset -3, stored as written with no
			// negation.
			String[] val = offset.split(" ");
			c.xOffset = Integer.parseInt(val[0]);
			c.yOffset =Integer.parseInt(val[1]);

			String rect = attributes.getValue("rect");
			val = rect.split(" ");
			// font.region must already be set before parsing, since every Char element divides by
			// its original size.
			c.u = Integer.parseInt(val[0]) / font.region.originalWidth;
			c.v = Integer.parseInt(val[1]) / font.region.originalHeight;
			c.width = Integer.parseInt(val[2]);
			c.height = Integer.parseInt(val[3]);
			c.u2 = c.u + c.width / font.region.originalWidth;
			c.v2 = c.v + c.height / font.region.originalHeight;

			// Only the first character of code is used as the key; a later Char with the same code
			// replaces the earlier glyph.
			char code = attributes.getValue("code").charAt(0);
			font.glyphs.put(code, c);
		}

	}

	protected CharXmlParser() {
		super(null);
	}

	protected CharXmlParser(Font font) {
		super(font);
	}
}
