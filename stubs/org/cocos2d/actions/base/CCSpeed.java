// Stand-in for the 2D engine: runs its inner action faster or slower by a factor.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCSpeed extends CCAction {
	private final CCFiniteTimeAction other;
	private final float speed;

	public static CCSpeed action(CCFiniteTimeAction action, float speed) {
		return new CCSpeed(action, speed);
	}

	protected CCSpeed(CCFiniteTimeAction action, float speed) {
		other = action;
		this.speed = speed;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	@Override
	public void stop() {
		other.stop();
	}

	@Override
	public boolean isDone() {
		return other.isDone();
	}

	@Override
	public float step(float dt) {
		return other.step(dt * speed) / speed;
	}
}
