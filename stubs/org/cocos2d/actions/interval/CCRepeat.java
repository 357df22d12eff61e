// Stand-in for the 2D engine: runs its inner action a given number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCIntervalAction {
	private final CCFiniteTimeAction other;
	private final int times;
	private int count;

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		other = action;
		this.times = times;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		count = 0;
		other.startWithTarget(aTarget);
	}

	@Override
	public boolean isDone() {
		return count >= times;
	}

	@Override
	public float step(float dt) {
		while (count < times) {
			dt = other.step(dt);
			if (!other.isDone()) {
				return 0;
			}
			other.stop();
			count++;
			if (count < times) {
				other.startWithTarget(target);
			}
		}
		return dt;
	}

	@Override
	public void stop() {
		if (count < times) {
			other.stop();
		}
	}
}
