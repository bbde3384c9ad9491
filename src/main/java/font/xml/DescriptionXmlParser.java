/*
 * SAX handler for a descriptor with description, metrics, texture, char and kerning elements,
 * filling the font's size, line height and glyph map. The texture element must come before the
 * chars, since its width and height turn each rect into texture coordinates. Each kerning element
 * attaches to the most recently parsed char through currentChar.
 */
package font.xml;

import org.xml.sax.Attributes;

import font.Font;
import font.model.Glyph;

/**
 *
 * class responsible for parsing bitmap text descriptor
 */
public final class DescriptionXmlParser extends FontXmlHandler {

	protected float textureHeight;
	protected float textureWidth;

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("description")) {
			font.size = Integer.parseInt(attributes
					.getValue("size"));
		} else if (localName.equals("metrics")) {
			font.lineHeight = Integer.parseInt(attributes.getValue("height"));
		} else if (localName.equals("texture")) {
			textureWidth = Integer.parseInt(attributes.getValue("width"));
			textureHeight = Integer.parseInt(attributes.getValue("height"));
		} else if (localName.equals("char")) {
			Glyph c = new Glyph();
			c.height = font.lineHeight;
			currentChar = c;

			String offset = attributes.getValue("offset");
			String[] val = offset.split(" ");
			c.xOffset = Integer.parseInt(val[0]); //xoffset
			c.yOffset =Integer.parseInt(val[1]); //yoffset

			String rect = attributes.getValue("rect");
			val = rect.split(" ");
			// A rect of "10 20 8 12" on a 128 by 64 texture gives u 0.078125, v 0.3125, u2
			// 0.140625 and v2 0.5.
			c.u = Integer.parseInt(val[0]) / textureWidth; //x
			c.v = Integer.parseInt(val[1]) / textureHeight; //y
			c.width = Integer.parseInt(val[2]); //width
			c.height = Integer.parseInt(val[3]); //height
			c.u2 = c.u + c.width / textureWidth;
			c.v2 = c.v + c.height / textureHeight;

			c.xAdvance = Integer.parseInt(attributes.getValue("advance")); //xadvance

			// The glyph is keyed by the first character of id; a repeated id replaces the earlier
			// glyph.
			char code = attributes.getValue("id").charAt(0);
			font.glyphs.put(code, c);
		} else if (localName.equals("kerning")) {
			// The advance applies when the glyph keyed by id's first character follows this one.
			float advance = Float.parseFloat(attributes.getValue("advance"));
			char id = attributes.getValue("id").charAt(0);
			// A kerning element that comes before any char finds currentChar null and throws
			// NullPointerException.
			currentChar.addKerning(id, advance);
		}
	}

	protected DescriptionXmlParser() {
		super(null);
	}

	protected DescriptionXmlParser(Font font) {
		super(font);
	}

}
