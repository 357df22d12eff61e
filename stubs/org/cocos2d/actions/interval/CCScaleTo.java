// Stand-in for the 2D engine: scales a node to a scale.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	protected float endScaleX;
	protected float endScaleY;
	protected float startScaleX;
	protected float startScaleY;

	public static CCScaleTo action(float t, float s) {
		return new CCScaleTo(t, s, s);
	}

	public static CCScaleTo action(float t, float sx, float sy) {
		return new CCScaleTo(t, sx, sy);
	}

	protected CCScaleTo(float t, float sx, float sy) {
		super(t);
		endScaleX = sx;
		endScaleY = sy;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		startScaleX = aTarget.getScaleX();
		startScaleY = aTarget.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(startScaleX + (endScaleX - startScaleX) * t);
		target.setScaleY(startScaleY + (endScaleY - startScaleY) * t);
	}
}
