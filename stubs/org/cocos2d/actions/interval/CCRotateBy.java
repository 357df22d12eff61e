// Stand-in for the 2D engine: turns a node by an angle in degrees (clockwise).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle;
	private float startAngle;

	public static CCRotateBy action(float t, float angle) {
		return new CCRotateBy(t, angle);
	}

	protected CCRotateBy(float t, float angle) {
		super(t);
		this.angle = angle;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		startAngle = aTarget.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(startAngle + angle * t);
	}
}
