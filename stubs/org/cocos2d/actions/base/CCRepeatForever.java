// Stand-in for the 2D engine: runs its inner action again and again (at most one zero-length round per frame).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction other;

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	protected CCRepeatForever(CCFiniteTimeAction action) {
		other = action;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public float step(float dt) {
		float left = other.step(dt);
		while (other.isDone()) {
			other.stop();
			other.startWithTarget(target);
			if (other.getDuration() <= 0 || left <= 0) {
				break;
			}
			left = other.step(left);
		}
		return 0;
	}
}
