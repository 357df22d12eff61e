package com.vellavel.game.dialog;

import com.vellavel.game.layer.base.CCGameDialog;

import org.cocos2d.layers.CCLayer;

/**
 * The teaching pages shown before a teaching point starts.
 */
public class CCGameTeachingDialog extends CCGameDialog {

	private int teachTag;
	/** The first and the last teaching page to show */
	private int firstTeachTag, lastTeachTag;

	public static CCGameTeachingDialog ccDialog(CCLayer caller, int teachTag) {
		return new CCGameTeachingDialog(caller, teachTag);
	}

	protected CCGameTeachingDialog(CCLayer caller, int teachTag) {
		super(caller);
		this.teachTag = teachTag;
		onCreateCall();
	}

	public void setTeachEveryTag(int firstTag, int lastTag) {
		firstTeachTag = firstTag;
		lastTeachTag = lastTag;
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
