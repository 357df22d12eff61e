// Stand-in for the 2D engine: a camera orbit; nothing is drawn, so it only takes its time.
package org.cocos2d.actions.camera;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCOrbitCamera extends CCIntervalAction {
	/**
	 * Only t is used; the engine's action also orbits the camera.
	 */
	public static CCOrbitCamera action(float t, float radius, float deltaRadius, float angleZ, float deltaAngleZ, float angleX, float deltaAngleX) {
		return new CCOrbitCamera(t);
	}

	protected CCOrbitCamera(float t) {
		super(t);
	}
}
