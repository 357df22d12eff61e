// Stand-in for the 2D engine: moves a node by an offset along one or more parabolic jumps.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction {
	protected CGPoint delta;
	protected CGPoint startPosition;
	private final float height;
	private final int jumps;

	public static CCJumpBy action(float t, CGPoint pos, float height, int jumps) {
		return new CCJumpBy(t, pos, height, jumps);
	}

	protected CCJumpBy(float t, CGPoint pos, float height, int jumps) {
		super(t);
		delta = CGPoint.ccp(pos.x, pos.y);
		this.height = height;
		this.jumps = jumps;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	protected void update(float t) {
		float frac = (t * jumps) % 1.0f;
		if (t >= 1) {
			frac = 0;
		}
		float y = height * 4 * frac * (1 - frac) + delta.y * t;
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + y);
	}
}
