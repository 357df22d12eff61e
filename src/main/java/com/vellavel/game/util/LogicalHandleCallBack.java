package com.vellavel.game.util;

/**
 * 逻辑回调句柄
 * Both members do nothing until a caller overrides the one it needs.
 */
public class LogicalHandleCallBack {

	/** 无参回调 */
	public void updateHandle() {
	}

	/**
	 * 带目标对象的回调
	 * @param target 目标对象 (a dialog, a layer or an action's runner)
	 * @param data 附加数据
	 */
	public void updateHandleObject(Object target, Object... data) {
	}
}
