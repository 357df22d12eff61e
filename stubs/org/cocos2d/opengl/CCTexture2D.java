// Stand-in for the 2D engine: an image's size in pixels (nothing is uploaded or drawn).
package org.cocos2d.opengl;

public class CCTexture2D {
	private final int width;
	private final int height;

	public CCTexture2D(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
