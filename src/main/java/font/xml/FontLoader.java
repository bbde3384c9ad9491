/*
 * Parses a font descriptor file into a Font with SAX, choosing one of three handlers through a
 * lazily built table of format ordinals. The table is built once and cached in a static field; the
 * lookup always reads slot 2, which holds 3, so the info/common/char handler is used.
 * Configuration, parse and I/O failures are logged rather than thrown, which can leave the font
 * partly filled.
 */
package font.xml;

import android.util.Log;

import files.FileHandle;

import font.Font;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class FontLoader {

	private static int[] formatSwitchMap;

	// Lazily builds the table that maps a descriptor format's ordinal to its handler kind (1..3).
	static int[] getFormatSwitchMap() {
		int[] map = FontLoader.formatSwitchMap;
		if (map != null) {
			return map;
		}
		// Ordinal 0 maps to the Char handler, 1 to the description handler and 2 to the
		// info/common handler.
		int[] newMap = new int[3];
		try {
			newMap[2] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			newMap[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			newMap[1] = 2;
		} catch (NoSuchFieldError e) {}
		FontLoader.formatSwitchMap = newMap;
		return newMap;
	}

	public static void loadFont(Font font, FileHandle handle) {
		try {
			SAXParser parser;
			XMLReader xmlReader;
			// The handlers match on localName, which only a namespace-aware parser fills in.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newSAXParser();
			xmlReader = parser.getXMLReader();
			switch (getFormatSwitchMap()[3 - 1]) {
				case 1:
					xmlReader.setContentHandler(new CharXmlParser(font));
					break;
				case 2:
					xmlReader.setContentHandler(new DescriptionXmlParser(font));
					break;
				case 3:
					xmlReader.setContentHandler(new BmFontInfoParser(font));
					break;
				default:
					xmlReader.setContentHandler(null);
					break;
			}
			// The handler writes each parsed element straight into the font, so parsing is what
			// fills it.
			xmlReader.parse(new InputSource(handle.read()));

		} catch (ParserConfigurationException e) {
			Log.e("SAX XML", "sax parse error", e);
		} catch (SAXException e) {
			Log.e("SAX XML", "sax error", e);
		} catch (IOException e) {
			Log.e("SAX XML", "sax parse io error", e);
		}
	}
}
