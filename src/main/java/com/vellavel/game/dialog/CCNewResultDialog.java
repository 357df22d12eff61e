package com.vellavel.game.dialog;

import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.layer.base.CCGameDialog;

import org.cocos2d.layers.CCLayer;

/**
 * The result of a finished run: stars, score and gold.
 */
public class CCNewResultDialog extends CCGameDialog {

	private RunTargetBean rtBean;

	public static CCNewResultDialog dialog(CCLayer caller, RunTargetBean rtBean) {
		return new CCNewResultDialog(caller, rtBean);
	}

	protected CCNewResultDialog(CCLayer caller, RunTargetBean rtBean) {
		super(caller);
		this.rtBean = rtBean;
		onCreateCall();
	}

	@Override
	protected void onCreateCall() {
		createSelf();
		sortChildren();
	}

	@Override
	protected void addTexturesToCache() {
	}

	@Override
	protected void createSelf() {
	}

	@Override
	protected void sortChildren() {
	}

	@Override
	protected void recycleSelf() {
	}
}
