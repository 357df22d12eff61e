/*
 * Shows a run of numbered teaching pictures, one at a time, before a teaching point. The starting
 * page comes from the constructor or from setTeachEveryTag, which also sets the last page.
 * showPage swaps the picture, and the OK button moves on until teachTag reaches lastTeachTag, then
 * cancels. On closing, the dialog marks the point's teaching as done in UserData before calling
 * the caller's callback.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The teaching pages shown before a teaching point starts: OK turns to the next page, and after
 * the last one the dialog closes; the teaching of the point is then recorded as done.
 */
public class CCGameTeachingDialog extends CCGameDialog {

	/**
	 * The page on screen: showPage keeps it current, and the OK button compares it with
	 * lastTeachTag.
	 */
	private int teachTag;
	/** The last teaching page to show */
	private int lastTeachTag;
	private CCSprite pageSp;

	public static CCGameTeachingDialog ccDialog(CCLayer caller, int teachTag) {
		return new CCGameTeachingDialog(caller, teachTag);
	}

	protected CCGameTeachingDialog(CCLayer caller, int teachTag) {
		super(caller);
		this.teachTag = teachTag;
		isTouchBoxItems = true;
		onCreateCall();
	}

	public void setTeachEveryTag(int firstTag, int lastTag) {
		lastTeachTag = lastTag;
		// First 2 and last 4 show pages 2, 3 and 4; the press on page 4 closes the dialog.
		showPage(firstTag);
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFrames("UI/GameTeah_Dialog.plist");
	}

	@Override
	protected void createSelf() {
		setBackgroundBoxWithMaskOff_Ver1("GameTeah_Dialog_Box.png", 0.0f);
		CCMenuItemSprite btnOk = CCUtil.ccCreateMenuItmSp("GameTeah_Dialog_Btn_OK.png", this, "btnOkWithCallback", CGPoint.ccp(260, 40), -1);
		btnOk.setName("btnOk");
		btnOk.setSafeResponseTime(0.5f);
		btnOk.setPlaySoundEffect(327681);
		backgroundBox.addChild(btnOk, 2);
		// A negative tag builds the dialog with no page, for setTeachEveryTag to fill in later.
		if (teachTag >= 0) {
			showPage(teachTag);
		}
	}

	private void showPage(int tag) {
		teachTag = tag;
		// The old picture is removed first, so only one page is ever on the box.
		if (pageSp != null) {
			pageSp.removeSelf();
		}
		pageSp = spriteByFrame("GameTeah_Dialog_Img_" + tag + ".png");
		pageSp.setName("page" + tag);
		pageSp.setPosition(260, 185);
		backgroundBox.addChild(pageSp, 1);
	}

	public void btnOkWithCallback(Object obj) {
		try {
			// Without setTeachEveryTag, lastTeachTag stays 0, so any page numbered 0 or above
			// closes on the first press.
			if (teachTag < lastTeachTag) {
				showPage(teachTag + 1);
			} else {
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
			// This is the same index that PointTargetDao.isGameTeachPoint checks, so the point
			// stops counting as a teaching point.
			int pointIndex = PointTargetDao.dao().getPointIndex(((CCNewGameLayer) caller).getRunTargetBean());
			UserData.sharedData().saveGameTeachingData(pointIndex, true);
		}
		onCancelFinishCallBack();
	}
}
