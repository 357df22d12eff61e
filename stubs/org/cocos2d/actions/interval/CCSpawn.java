// Stand-in for the 2D engine: runs its actions side by side; it lasts as long as the longest.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private boolean[] done;

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		return new CCSpawn(actions);
	}

	protected CCSpawn(CCFiniteTimeAction[] actions) {
		super(0);
		this.actions = actions.clone();
		for (CCFiniteTimeAction a : this.actions) {
			duration = Math.max(duration, a.getDuration());
		}
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		done = new boolean[actions.length];
		for (CCFiniteTimeAction a : actions) {
			a.startWithTarget(aTarget);
		}
	}

	@Override
	public boolean isDone() {
		for (boolean d : done) {
			if (!d) {
				return false;
			}
		}
		return true;
	}

	@Override
	public float step(float dt) {
		float left = dt;
		for (int i = 0; i < actions.length; i++) {
			if (!done[i]) {
				float l = actions[i].step(dt);
				if (actions[i].isDone()) {
					done[i] = true;
					actions[i].stop();
				}
				left = Math.min(left, done[i] ? l : 0);
			}
		}
		return left;
	}

	@Override
	public void stop() {
		for (int i = 0; i < actions.length; i++) {
			if (!done[i]) {
				actions[i].stop();
			}
		}
	}
}
