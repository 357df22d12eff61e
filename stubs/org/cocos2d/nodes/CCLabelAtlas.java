// Stand-in for the 2D engine: a label drawn from a character map image, one fixed-size cell per character.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCLabelAtlas extends CCNode {
	private final int itemWidth;
	private final int itemHeight;
	private String string;

	/** The character map must exist; characters map to cells from mapStartChar on. */
	public static CCLabelAtlas label(String string, String charMapFile, int itemWidth, int itemHeight, char mapStartChar) {
		// This stub ignores mapStartChar because nothing is drawn, while the engine uses it to
		// pick each character's cell.
		CCTextureCache.sharedTextureCache().addImage(charMapFile);
		return new CCLabelAtlas(string, itemWidth, itemHeight);
	}

	protected CCLabelAtlas(String string, int itemWidth, int itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		setString(string);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
		setContentSize(string.length() * itemWidth, itemHeight);
	}

	/** Nothing is drawn. */
	public void setTexture(CCTexture2D texture) {
	}
}
