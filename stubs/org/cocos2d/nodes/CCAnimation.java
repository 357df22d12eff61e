// Stand-in for the 2D engine: a list of sprite frames shown one after another, each for the delay.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames;

	public static CCAnimation animation(String name, float delay, List<CCSpriteFrame> frames) {
		// This stub drops the name, while the engine's animation keeps it.
		return new CCAnimation(name, delay, frames);
	}

	public static CCAnimation animation(String name, float delay, CCSpriteFrame... frames) {
		return new CCAnimation(name, delay, Arrays.asList(frames));
	}

	protected CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	public float getDelay() {
		return delay;
	}

	public List<CCSpriteFrame> getFrames() {
		return frames;
	}
}
