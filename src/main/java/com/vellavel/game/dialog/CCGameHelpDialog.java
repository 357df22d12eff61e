package com.vellavel.game.dialog;

import com.vellavel.game.layer.base.CCGameDialog;

import org.cocos2d.layers.CCLayer;

/**
 * The game help.
 */
public class CCGameHelpDialog extends CCGameDialog {

	public static CCGameHelpDialog ccDialog(CCLayer caller) {
		return new CCGameHelpDialog(caller);
	}

	protected CCGameHelpDialog(CCLayer caller) {
		super(caller);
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
