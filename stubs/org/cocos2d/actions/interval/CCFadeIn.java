// Stand-in for the 2D engine: raises a node's opacity from 0 to 255.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	public static CCFadeIn action(float t) {
		return new CCFadeIn(t);
	}

	protected CCFadeIn(float t) {
		super(t);
	}

	@Override
	protected void update(float t) {
		target.setOpacity((int) (255 * t));
	}
}
