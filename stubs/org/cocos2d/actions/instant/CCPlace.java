// Stand-in for the 2D engine: puts the node at a position.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCPlace extends CCInstantAction {
	private final CGPoint position;

	public static CCPlace action(CGPoint pos) {
		return new CCPlace(pos);
	}

	protected CCPlace(CGPoint pos) {
		position = CGPoint.ccp(pos.x, pos.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		aTarget.setPosition(position);
	}
}
