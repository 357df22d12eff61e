// Stand-in for the 2D engine: a node that holds sprites sharing one image, which must exist.
package org.cocos2d.nodes;

/**
 * Unlike the engine's sprite sheet, this keeps no texture or sprite atlas; it only makes sure the
 * image loads.
 */
public class CCSpriteSheet extends CCNode {
	public static CCSpriteSheet spriteSheet(String path) {
		CCTextureCache.sharedTextureCache().addImage(path);
		return new CCSpriteSheet();
	}

	protected CCSpriteSheet() {
	}
}
