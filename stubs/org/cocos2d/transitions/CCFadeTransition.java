// Stand-in for the 2D engine: a fade from one scene to the next (nothing is drawn; it only takes its time).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCTransitionScene {
	public static CCFadeTransition transition(float t, CCScene s) {
		return new CCFadeTransition(t, s);
	}

	protected CCFadeTransition(float t, CCScene s) {
		super(t, s);
	}
}
