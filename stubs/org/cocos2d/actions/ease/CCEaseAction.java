// Stand-in for the 2D engine: the base of the eases; the inner action runs through unchanged.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCEaseAction extends CCIntervalAction {
	protected final CCFiniteTimeAction other;

	protected CCEaseAction(CCFiniteTimeAction action) {
		super(action.getDuration());
		other = action;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	@Override
	public boolean isDone() {
		return other.isDone();
	}

	/**
	 * Time passes through with no easing, unlike the engine's ease actions.
	 */
	@Override
	public float step(float dt) {
		return other.step(dt);
	}

	@Override
	public void stop() {
		other.stop();
	}
}
