package font.xml;

import org.xml.sax.helpers.DefaultHandler;

import font.Font;
import font.model.Glyph;

/**
 *
 * base class for parsing bitmap text descriptors
 */
public abstract class FontXmlHandler extends DefaultHandler {

	/**
	 * Glyph started by the most recent character element; null until the first one is parsed.
	 */
	protected Glyph currentChar;

	protected Font font;

	public FontXmlHandler(Font font) {
		this.font = font;
	}

}
