package com.vellavel.game.ccobjects;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.layer.CCChallengeModeGameLayer;
import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * Effects of the challenge mode items.
 */
public class CCTzmsItemLogicalHandle {

	private static CCTzmsItemLogicalHandle handle_ = new CCTzmsItemLogicalHandle();

	public static CCTzmsItemLogicalHandle lglHandle() {
		return handle_;
	}

	private CCTzmsItemLogicalHandle() {
	}

	/** The effect of item 10022 as an action */
	public CCLogicalCallBack lglCallBackWithItemEffect_Sgsy(CCChallengeModeGameLayer layer, LogicalHandleCallBack finishCallBack) {
		return null;
	}

	/** The effect of item 10022 with the given fruit */
	public void runAnimationWithItemEffect_Sgsy(CCChallengeModeGameLayer layer, LogicalHandleCallBack finishCallBack, int fruitId) {
	}
}
