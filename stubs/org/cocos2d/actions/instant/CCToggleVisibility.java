// Stand-in for the 2D engine: flips the node's visibility.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCToggleVisibility extends CCInstantAction {
	public static CCToggleVisibility action() {
		return new CCToggleVisibility();
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		aTarget.setVisible(!aTarget.getVisible());
	}
}
