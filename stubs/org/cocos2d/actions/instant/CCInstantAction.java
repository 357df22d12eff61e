// Stand-in for the 2D engine: an action of no duration that does its work when it starts.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCInstantAction extends CCFiniteTimeAction {
	protected CCInstantAction() {
		duration = 0;
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public float step(float dt) {
		return dt;
	}
}
