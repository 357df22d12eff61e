/*
 * Instant action that lets a sequence call game logic at its place in time. The two factories
 * differ in hasTarget: the one-argument form leaves it false, so the running node is passed on,
 * while the other passes its target even when that is null.
 */
package com.vellavel.game.actions;

import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

/**
 * 逻辑回调动作
 * When it runs it calls updateHandle() and then updateHandleObject(target, data) of its callback;
 * the target is the node running the action unless one was given.
 */
public class CCLogicalCallBack extends CCInstantAction {

	private LogicalHandleCallBack callBack;
	private boolean hasTarget;
	private Object callTarget;
	private Object[] data;

	public static CCLogicalCallBack action(LogicalHandleCallBack callBack) {
		return new CCLogicalCallBack(callBack, false, null, new Object[0]);
	}

	public static CCLogicalCallBack action(LogicalHandleCallBack callBack, Object target, Object... data) {
		return new CCLogicalCallBack(callBack, true, target, data);
	}

	protected CCLogicalCallBack(LogicalHandleCallBack callBack, boolean hasTarget, Object target, Object[] data) {
		this.callBack = callBack;
		this.hasTarget = hasTarget;
		this.callTarget = target;
		// Null data becomes an empty array, so the callback never receives null for it.
		this.data = data != null ? data : new Object[0];
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		if (callBack != null) {
			callBack.updateHandle();
			callBack.updateHandleObject(hasTarget ? callTarget : aTarget, data);
		}
	}
}
