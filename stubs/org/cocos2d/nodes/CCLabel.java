// Stand-in for the 2D engine: a text label; its size is worked out from its text and font size.
package org.cocos2d.nodes;

public class CCLabel extends CCSprite {
	private final float fontSize;
	private String string;

	public static CCLabel makeLabel(String string, String fontName, float fontSize, int style) {
		// The font name and style are ignored here, because nothing is drawn, while the engine
		// renders the text with them.
		return new CCLabel(string, fontSize);
	}

	protected CCLabel(String string, float fontSize) {
		this.fontSize = fontSize;
		setString(string);
	}

	public String getString() {
		return string;
	}

	/** Wide (CJK) characters take the font size, others about 0.6 of it; each line is one font size high. */
	public void setString(String string) {
		this.string = string;
		float width = 0;
		String[] lines = string.split("\n", -1);
		for (String line : lines) {
			float w = 0;
			for (int i = 0; i < line.length(); i++) {
				w += line.charAt(i) >= 0x2E80 ? fontSize : fontSize * 0.6f;
			}
			width = Math.max(width, w);
		}
		setContentSize(width, lines.length * fontSize);
	}
}
