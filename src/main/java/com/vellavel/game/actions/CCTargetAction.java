/*
 * Instant action that makes another node start an action, so a sequence on one node can trigger an
 * animation elsewhere; the node running it serves only as the clock. The same stored action object
 * is reused each time it fires.
 */
package com.vellavel.game.actions;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

/**
 * 目标动作
 * When it runs, the given node starts the given action (the sequence around it does not wait for it).
 */
public class CCTargetAction extends CCInstantAction {

	private CCNode actionTarget;
	private CCAction targetAction;

	public static CCTargetAction action(CCNode target, CCAction action) {
		return new CCTargetAction(target, action);
	}

	protected CCTargetAction(CCNode target, CCAction action) {
		actionTarget = target;
		targetAction = action;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		// started again (in a repeat): the action restarts rather than runs twice
		actionTarget.stopAction(targetAction);
		actionTarget.runAction(targetAction);
	}
}
