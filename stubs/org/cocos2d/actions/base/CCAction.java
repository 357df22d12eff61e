// Stand-in for the 2D engine: the base of all actions a node runs, moved on by the frames.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	public static final int kCCActionTagInvalid = -1;

	protected CCNode target;
	private int tag = kCCActionTagInvalid;

	/** Called when the action starts on a node; it may be called again to restart it. */
	public void startWithTarget(CCNode aTarget) {
		target = aTarget;
	}

	/** Called once the action is done or stopped. */
	public void stop() {
	}

	public abstract boolean isDone();

	/** Moves the action on by dt seconds and returns the part of dt left over once it is done. */
	public abstract float step(float dt);

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
