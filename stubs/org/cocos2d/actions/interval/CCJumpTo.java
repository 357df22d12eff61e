// Stand-in for the 2D engine: moves a node to a position along one or more parabolic jumps.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCJumpBy {
	private final CGPoint endPosition;

	public static CCJumpTo action(float t, CGPoint pos, float height, int jumps) {
		return new CCJumpTo(t, pos, height, jumps);
	}

	protected CCJumpTo(float t, CGPoint pos, float height, int jumps) {
		super(t, pos, height, jumps);
		endPosition = CGPoint.ccp(pos.x, pos.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		delta = CGPoint.ccp(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
	}
}
