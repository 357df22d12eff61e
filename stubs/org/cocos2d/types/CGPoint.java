// Stand-in for the 2D engine: a point in game coordinates.
package org.cocos2d.types;

public class CGPoint {
	public float x;
	public float y;

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint zero() {
		return new CGPoint(0, 0);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(CGPoint p) {
		set(p.x, p.y);
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return new CGPoint(a.x + b.x, a.y + b.y);
	}

	public static float ccpDistance(CGPoint a, CGPoint b) {
		return (float) Math.hypot(b.x - a.x, b.y - a.y);
	}

	/** Angle in degrees of the way from a to b, clockwise from the +y axis (the engine's rotation sense). */
	public static float ccpCalcRotate(CGPoint a, CGPoint b) {
		return (float) Math.toDegrees(Math.atan2(b.x - a.x, b.y - a.y));
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
