package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;

/**
 * The teaching pages shown before a teaching point starts: OK turns to the next page, and after
 * the last one the dialog closes; the teaching of the point is then recorded as done.
 */
public class CCGameTeachingDialog extends CCGameDialog {

	private int teachTag;
	/** The first and the last teaching page to show */
	private int firstTeachTag, lastTeachTag;
	private CCSprite pageSp;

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
		showPage(firstTag);
	}

	@Override
	protected void onCreateCall() {
		addTexturesToCache();
		createSelf();
		sortChildren();
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFrames("UI/GameTeah_Dialog.plist");
	}

	@Override
	protected void createSelf() {
		setBackgroundBoxWidthMaskOff_Ver1("GameTeah_Dialog_Box.png", 0.0f);
		CCMenuItemSprite btnOk = CCMenuItemSprite.item(spriteByFrame("GameTeah_Dialog_Btn_OK.png"), this, "btnOkWithCallback");
		btnOk.setName("btnOk");
		btnOk.setPosition(260, 40);
		btnOk.setSafePressMode(true);
		btnOk.setSafeResponseTime(0.5f);
		btnOk.setAnimPressMode(true, 0.75f);
		btnOk.setPlaySoundEffect(327681);
		backgroundBox.addChild(btnOk, 2);
		if (teachTag >= 0) {
			showPage(teachTag);
		}
	}

	private void showPage(int tag) {
		teachTag = tag;
		if (pageSp != null) {
			pageSp.removeSelf();
		}
		pageSp = spriteByFrame("GameTeah_Dialog_Img_" + tag + ".png");
		pageSp.setName("page" + tag);
		pageSp.setPosition(260, 185);
		backgroundBox.addChild(pageSp, 1);
	}

	@Override
	protected void sortChildren() {
	}

	@Override
	protected void recycleSelf() {
	}

	public void btnOkWithCallback(Object obj) {
		try {
			if (teachTag < lastTeachTag) {
				showPage(teachTag + 1);
			} else {
				setIsTouchEnabled(false);
				cancel();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	@Override
	public void callback_selector_showStartAnimation() {
		super.callback_selector_showStartAnimation();
		onShowCallBack();
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		super.callback_selector_showCancelAnimation();
		// Recorded before the game's callback, which lets the blade cut only once it is done
		if (caller instanceof CCNewGameLayer) {
			int pointIndex = PointTargetDao.dao().getPointIndex(((CCNewGameLayer) caller).getRunTargetBean());
			UserData.sharedData().saveGameTeachingData(pointIndex, true);
		}
		onCancelFinishCallBack();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			ccTouchedTargetNodeOfChildren(backgroundBox, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			ccTouchedTargetNodeOfChildren(backgroundBox, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			ccTouchedTargetNodeOfChildren(backgroundBox, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}
}
