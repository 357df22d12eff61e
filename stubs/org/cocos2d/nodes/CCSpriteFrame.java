// Stand-in for the 2D engine: a rectangle of a texture that a sprite shows, with the sprite's original size.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/** Nothing is drawn: a frame keeps only the sprite's original size. */
public class CCSpriteFrame {
	final CGSize originalSize;

	CCSpriteFrame(CGSize originalSize) {
		this.originalSize = originalSize;
	}
}
