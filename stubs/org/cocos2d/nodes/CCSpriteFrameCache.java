// Stand-in for the 2D engine: the sprite frames read from sprite-sheet plists in the assets.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.types.CGSize;
import org.cocos2d.utils.PlistParser;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache cache = new CCSpriteFrameCache();
	private static final Pattern NUMBER = Pattern.compile("-?[0-9.]+");

	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();
	/** The frame names of each plist already read. */
	private final HashMap<String, Set<String>> plists = new HashMap<String, Set<String>>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return cache;
	}

	/** Reads the plist (its texture is the plist path with ".png") and returns its frame names. */
	public Set<String> addSpriteFrames(String plist) {
		return addSpriteFrames(plist, ".png");
	}

	/**
	 * Reads the plist and returns its frame names in file order. The texture is metadata.textureFileName
	 * (beside the plist), or else the plist path with ".plist" replaced by the extension; it must exist.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Set<String> addSpriteFrames(String plist, String textureExtension) {
		Set<String> names = plists.get(plist);
		if (names != null) {
			return names;
		}
		HashMap<String, Object> dict = PlistParser.parse(plist);
		Map<String, Object> metadata = (Map<String, Object>) dict.get("metadata");
		String texturePath;
		if (metadata != null && metadata.get("textureFileName") != null) {
			int slash = plist.lastIndexOf('/');
			texturePath = plist.substring(0, slash + 1) + metadata.get("textureFileName");
		} else {
			texturePath = plist.substring(0, plist.length() - ".plist".length()) + textureExtension;
		}
		CCTextureCache.sharedTextureCache().addImage(texturePath);
		Map<String, Object> frameDicts = (Map<String, Object>) dict.get("frames");
		if (frameDicts == null) {
			throw new IllegalArgumentException("no frames in " + plist);
		}
		names = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> e : frameDicts.entrySet()) {
			Map<String, Object> f = (Map<String, Object>) e.getValue();
			float[] r = numbers((String) f.get("frame"));
			CGSize size = CGSize.make(r[2], r[3]);
			if (f.get("sourceSize") != null) {
				float[] s = numbers((String) f.get("sourceSize"));
				size = CGSize.make(s[0], s[1]);
			}
			frames.put(e.getKey(), new CCSpriteFrame(size));
			names.add(e.getKey());
		}
		plists.put(plist, names);
		return names;
	}

	public void addSpriteFrames(String... plistArray) {
		for (String plist : plistArray) {
			addSpriteFrames(plist);
		}
	}

	public void addSpriteFrames(List<String> plistArray) {
		for (String plist : plistArray) {
			addSpriteFrames(plist);
		}
	}

	/** The frame of this name, or null when no plist read so far has it. */
	public synchronized CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}

	/** The frames of these names, in order; a missing one is an error. */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String[] names) {
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
		for (String name : names) {
			CCSpriteFrame frame = getSpriteFrame(name);
			if (frame == null) {
				throw new IllegalArgumentException("no sprite frame " + name);
			}
			list.add(frame);
		}
		return list;
	}

	/** All frames of the plist (read if need be), in file order. */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String plist) {
		return getSpriteFrames(addSpriteFrames(plist).toArray(new String[0]));
	}

	/** The frames of the plist at the given positions (in file order). */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String plist, int... sequence) {
		ArrayList<CCSpriteFrame> all = getSpriteFrames(plist);
		ArrayList<CCSpriteFrame> list = new ArrayList<CCSpriteFrame>();
		for (int i : sequence) {
			list.add(all.get(i));
		}
		return list;
	}

	/** The frames named prefix + i + suffix for i from first to last. */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String prefix, String suffix, int first, int last) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = first; i <= last; i++) {
			names.add(prefix + i + suffix);
		}
		return getSpriteFrames(names.toArray(new String[0]));
	}

	synchronized void removeAllSpriteFrames() {
		frames.clear();
		plists.clear();
	}

	private static float[] numbers(String text) {
		Matcher m = NUMBER.matcher(text);
		ArrayList<Float> list = new ArrayList<Float>();
		while (m.find()) {
			list.add(Float.parseFloat(m.group()));
		}
		float[] out = new float[list.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = list.get(i);
		}
		return out;
	}
}
