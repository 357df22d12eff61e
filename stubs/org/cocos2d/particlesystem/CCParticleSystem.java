// Stand-in for the 2D engine: a particle emitter built from a particle dictionary; it draws nothing but keeps its running time.
package org.cocos2d.particlesystem;

import java.util.HashMap;

import org.cocos2d.nodes.CCNode;

public class CCParticleSystem extends CCNode {
	/** How long the system emits, in seconds; -1 is for ever. */
	private final float duration;
	private float elapsed;
	private boolean active = true;
	private boolean autoRemoveOnFinish;

	/** Reads "duration" (a number or a numeric string) from the dictionary. */
	protected CCParticleSystem(HashMap<String, Object> dictionary) {
		// Unlike the engine's particle system, only the duration key is read here; the other keys
		// are ignored and no particles are made.
		Object d = dictionary.get("duration");
		duration = d instanceof Number ? ((Number) d).floatValue() : Float.parseFloat(String.valueOf(d));
		schedule(this::update);
	}

	/** Starts emitting again from the beginning. */
	public void resetSystem() {
		active = true;
		elapsed = 0;
	}

	/** When set, the system takes itself out of its parent once its duration is over. */
	public void setAutoRemoveOnFinish(boolean remove) {
		autoRemoveOnFinish = remove;
	}

	private void update(float dt) {
		if (!active || duration == -1) {
			return;
		}
		elapsed += dt;
		if (elapsed >= duration) {
			active = false;
			if (autoRemoveOnFinish) {
				removeSelf();
			}
		}
	}
}
