// Stand-in for the 2D engine: loads each image once, reading its size from the PNG or JPEG header; a missing image is an error.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache cache = new CCTextureCache();

	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return cache;
	}

	/** The image at this path in the assets. */
	public synchronized CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture == null) {
			try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
				texture = readSize(in, path);
			} catch (IOException e) {
				throw new IllegalArgumentException("cannot load image " + path, e);
			}
			textures.put(path, texture);
		}
		return texture;
	}

	/** The drawable resource (a nine-patch) to be stretched to w x h; the texture has the drawable's own size. */
	public synchronized CCTexture2D addImageNinePng(int drawableId, int w, int h) {
		String key = "drawable:" + drawableId;
		CCTexture2D texture = textures.get(key);
		if (texture == null) {
			try (InputStream in = CCDirector.theApp.getResources().openRawResource(drawableId)) {
				texture = readSize(in, key);
			} catch (IOException e) {
				throw new IllegalArgumentException("cannot load drawable " + drawableId, e);
			}
			textures.put(key, texture);
		}
		return texture;
	}

	synchronized void removeAllTextures() {
		textures.clear();
	}

	/**
	 * Only the header's width and height are read; unlike the engine's cache, no bitmap is decoded
	 * and nothing reaches OpenGL.
	 */
	private static CCTexture2D readSize(InputStream stream, String name) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		if (b0 == 0x89 && b1 == 'P') {
			// signature (8 bytes), IHDR length and type (8 bytes), then width and height
			in.readFully(new byte[14]);
			return new CCTexture2D(in.readInt(), in.readInt());
		}
		if (b0 == 0xFF && b1 == 0xD8) {
			while (true) {
				int marker;
				do {
					marker = in.readUnsignedByte();
				} while (marker != 0xFF);
				do {
					marker = in.readUnsignedByte();
				} while (marker == 0xFF);
				int length = in.readUnsignedShort();
				boolean frameHeader = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
				if (frameHeader) {
					in.readUnsignedByte();
					int height = in.readUnsignedShort();
					int width = in.readUnsignedShort();
					return new CCTexture2D(width, height);
				}
				in.readFully(new byte[length - 2]);
			}
		}
		throw new IOException("not a PNG or JPEG image: " + name);
	}
}
