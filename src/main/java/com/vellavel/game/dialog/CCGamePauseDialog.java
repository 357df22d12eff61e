package com.vellavel.game.dialog;

import com.vellavel.game.layer.base.CCGameDialog;

import org.cocos2d.layers.CCLayer;

/**
 * The pause menu of a running game: resume, restart, quit.
 * The cancel callback gets the tag of the button that closed it; 65537 resumes.
 */
public class CCGamePauseDialog extends CCGameDialog {

	public static CCGamePauseDialog ccDialog(CCLayer caller) {
		return new CCGamePauseDialog(caller);
	}

	protected CCGamePauseDialog(CCLayer caller) {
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
