/*
 * Instant action that sets the touch flag of a layer fixed at creation instead of the node running
 * it, so a sequence on one node can switch touch on another, as explode() in CCFruitCreator does.
 */
package com.vellavel.game.actions;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

/**
 * 触屏控制动作
 * Turns the touch of the given layer on or off when it runs.
 */
public class CCControlTouch extends CCInstantAction {

	private boolean enabled;
	private CCLayer layer;

	public static CCControlTouch action(boolean enabled, CCLayer layer) {
		return new CCControlTouch(enabled, layer);
	}

	protected CCControlTouch(boolean enabled, CCLayer layer) {
		this.enabled = enabled;
		this.layer = layer;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		layer.setIsTouchEnabled(enabled);
	}
}
