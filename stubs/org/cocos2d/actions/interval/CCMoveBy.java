// Stand-in for the 2D engine: moves a node in a straight line by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction {
	protected CGPoint delta;
	protected CGPoint startPosition;

	public static CCMoveBy action(float t, CGPoint delta) {
		return new CCMoveBy(t, delta);
	}

	protected CCMoveBy(float t, CGPoint delta) {
		super(t);
		this.delta = CGPoint.ccp(delta.x, delta.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	protected void update(float t) {
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
	}

	public CCMoveBy reverse() {
		return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y));
	}
}
