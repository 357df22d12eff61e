// Stand-in for the 2D engine: an exponential ease-in-out (the inner action runs unchanged).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseExponentialInOut extends CCEaseAction {
	/**
	 * No easing here, unlike the engine's exponential in-out curve.
	 */
	public static CCEaseExponentialInOut action(CCFiniteTimeAction action) {
		return new CCEaseExponentialInOut(action);
	}

	protected CCEaseExponentialInOut(CCFiniteTimeAction action) {
		super(action);
	}
}
