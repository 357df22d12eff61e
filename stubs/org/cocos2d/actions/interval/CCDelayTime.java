// Stand-in for the 2D engine: waits for its duration.
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
	public static CCDelayTime action(float t) {
		return new CCDelayTime(t);
	}

	protected CCDelayTime(float t) {
		super(t);
	}
}
