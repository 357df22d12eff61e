// Stand-in for the 2D engine: a node showing a sprite frame or an image; a missing frame or image is an error.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCSpriteFrame displayFrame;

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(frame);
		return sprite;
	}

	public static CCSprite sprite(String path) {
		return sprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(String path, CGRect rect) {
		CCTextureCache.sharedTextureCache().addImage(path);
		return sprite(new CCSpriteFrame(CGSize.make(rect.size.width, rect.size.height)));
	}

	public static CCSprite sprite(CCTexture2D texture) {
		if (texture == null) {
			throw new IllegalArgumentException("sprite made from a null texture");
		}
		return sprite(new CCSpriteFrame(CGSize.make(texture.getWidth(), texture.getHeight())));
	}

	protected CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** Shows the frame; the sprite takes the frame's original size. */
	public void setDisplayFrame(CCSpriteFrame frame) {
		if (frame == null) {
			throw new IllegalArgumentException("sprite frame is null (missing art)");
		}
		displayFrame = frame;
		setContentSize(frame.originalSize);
	}

	public CCSpriteFrame displayedFrame() {
		return displayFrame;
	}

	/** Nothing is drawn. */
	public void setFlipX(boolean flipX) {
	}

	/** Nothing is drawn. */
	public void setFlipY(boolean flipY) {
	}
}
