// Stand-in for the 2D engine: lowers a node's opacity from 255 to 0.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
	public static CCFadeOut action(float t) {
		return new CCFadeOut(t);
	}

	protected CCFadeOut(float t) {
		super(t);
	}

	@Override
	protected void update(float t) {
		target.setOpacity((int) (255 * (1 - t)));
	}
}
