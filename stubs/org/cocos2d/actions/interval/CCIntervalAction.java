// Stand-in for the 2D engine: an action that runs over its duration, driven by update(t) with t from 0 to 1.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected float elapsed;
	private boolean stepped;

	protected CCIntervalAction(float d) {
		duration = d;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		elapsed = 0;
		stepped = false;
	}

	@Override
	public boolean isDone() {
		return stepped && elapsed >= duration;
	}

	@Override
	public float step(float dt) {
		stepped = true;
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
		return Math.max(0, elapsed - duration);
	}

	/** Applies the state at time t (0 at the start, 1 at the end). */
	protected void update(float t) {
	}
}
