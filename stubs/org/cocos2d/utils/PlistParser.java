// Stand-in for the 2D engine: reads an XML property list into maps, lists and values.
package org.cocos2d.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlistParser {
	/** The root dict of the plist at this path in the assets (CCDirector.theApp's). */
	public static HashMap<String, Object> parse(String assetPath) {
		try (InputStream in = CCDirector.theApp.getAssets().open(assetPath)) {
			return parse(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read plist " + assetPath, e);
		}
	}

	/**
	 * The root dict: dict -> HashMap (in file order), array -> ArrayList, string -> String,
	 * integer -> Integer, real -> Float, true/false -> Boolean.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			while (parser.next() != XmlPullParser.START_TAG || "plist".equals(parser.getName())) {
				if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
					throw new IllegalArgumentException("empty plist");
				}
			}
			return (HashMap<String, Object>) value(parser);
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException("bad plist", e);
		}
	}

	/** Reads the value whose start tag the parser is on, leaving it on the value's end tag. */
	private static Object value(XmlPullParser parser) throws XmlPullParserException, IOException {
		String tag = parser.getName();
		switch (tag) {
		case "dict": {
			HashMap<String, Object> map = new LinkedHashMap<String, Object>();
			String key = null;
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if ("key".equals(parser.getName())) {
					key = parser.nextText();
				} else {
					map.put(key, value(parser));
				}
			}
			return map;
		}
		case "array": {
			ArrayList<Object> list = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				list.add(value(parser));
			}
			return list;
		}
		case "true":
		case "false":
			parser.nextTag();
			return Boolean.valueOf(tag);
		case "integer":
			return Integer.valueOf(parser.nextText().trim());
		case "real":
			return Float.valueOf(parser.nextText().trim());
		default:
			return parser.nextText();
		}
	}
}
