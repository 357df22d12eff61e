// Stand-in for the 2D engine: scales a node by a factor of its scale at the start.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCScaleTo {
	private final float factorX;
	private final float factorY;

	public static CCScaleBy action(float t, float s) {
		return new CCScaleBy(t, s, s);
	}

	protected CCScaleBy(float t, float sx, float sy) {
		super(t, sx, sy);
		factorX = sx;
		factorY = sy;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		endScaleX = startScaleX * factorX;
		endScaleY = startScaleY * factorY;
	}
}
