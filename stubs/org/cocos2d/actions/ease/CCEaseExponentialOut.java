// Stand-in for the 2D engine: an exponential ease-out (the inner action runs unchanged).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCEaseExponentialOut extends CCEaseAction {
	/**
	 * No easing here, unlike the engine's exponential out curve.
	 */
	public static CCEaseExponentialOut action(CCFiniteTimeAction action) {
		return new CCEaseExponentialOut(action);
	}

	protected CCEaseExponentialOut(CCFiniteTimeAction action) {
		super(action);
	}
}
