/*
 * Plain holder of a segment's two end points, filled before each blade test.
 */
package com.vellavel.game.ccobjects;

import org.cocos2d.types.CGPoint;

/**
 * A line segment from a to b, in game points.
 */
public class CCSegment {
	public CGPoint a = CGPoint.zero();
	public CGPoint b = CGPoint.zero();
}
