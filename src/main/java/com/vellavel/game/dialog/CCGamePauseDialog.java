/*
 * A pause dialog with three buttons stacked down its box. Each button stores its tag in btnTag and
 * cancels the dialog. When the close animation ends, the caller's cancel callbacks run, the second
 * one with the tag. Then, for any tag but resume and only with a CCNewGameLayer caller, the game
 * is frozen and either restarted or left for the store or the points.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.layer.CCChallengeModeGameLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.CCNewPointsLayer;
import com.vellavel.game.layer.CCNewStoreLayer;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.types.CGPoint;

/**
 * The pause menu of a running game: resume, restart, quit.
 * The cancel callback gets the tag of the button that closed it; 65537 resumes. Restart starts the
 * point again and quit returns to the points, once the game's resume callback has run.
 */
public class CCGamePauseDialog extends CCGameDialog {

	public static final int BTN_TAG_RESUME = 65537;
	public static final int BTN_TAG_RESTART = 65538;
	public static final int BTN_TAG_QUIT = 65539;

	/**
	 * btnTag defaults to resume, so a close that no button started is treated as resume.
	 */
	private int btnTag = BTN_TAG_RESUME;

	public static CCGamePauseDialog ccDialog(CCLayer caller) {
		return new CCGamePauseDialog(caller);
	}

	protected CCGamePauseDialog(CCLayer caller) {
		super(caller);
		isTouchBoxItems = true;
		onCreateCall();
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFrames("UI/GamePauseDailog_UI.plist");
	}

	@Override
	protected void createSelf() {
		setBackgroundBoxWithMaskOff_Ver1("GamePauseDailog_UI_Box.png", 0.75f);
		addButton("GamePauseDailog_UI_Btn_Resume.png", BTN_TAG_RESUME, 215);
		addButton("GamePauseDailog_UI_Btn_Restart.png", BTN_TAG_RESTART, 145);
		addButton("GamePauseDailog_UI_Btn_Quit.png", BTN_TAG_QUIT, 75);
	}

	private void addButton(String frame, int tag, float y) {
		// All three buttons share one callback and are told apart by their tag.
		CCMenuItemSprite btn = CCUtil.ccCreateMenuItmSp(frame, this, "btnWithCallback", CGPoint.ccp(200, y), tag);
		btn.setPlaySoundEffect(327681);
		backgroundBox.addChild(btn, 1);
	}

	public void btnWithCallback(Object obj) {
		try {
			// The sender is the menu item; any other type lands in the catch, and the dialog stays
			// open.
			btnTag = ((CCMenuItemSprite) obj).getTag();
			cancel();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		super.callback_selector_showCancelAnimation();
		onCancelFinishCallBack();
		// The caller's callbacks always run first, for restart and quit as well, before the scene
		// changes.
		onCancelFinishHandleObj(btnTag);
		if (btnTag == BTN_TAG_RESUME || !(caller instanceof CCNewGameLayer)) {
			return;
		}
		// The game stays still while it fades out
		CCNewGameLayer gameLayer = (CCNewGameLayer) caller;
		// Touch is turned off and the schedulers paused before the transition, so the run does not
		// go on underneath it.
		gameLayer.setIsTouchEnabled(false);
		gameLayer.depthPauseSchedulerAndActions();
		boolean isChallenge = gameLayer instanceof CCChallengeModeGameLayer;
		// The challenge case is checked first; the plain restart reuses the scene and point of the
		// current run.
		if (btnTag == BTN_TAG_RESTART && isChallenge) {
			CCChallengeModeGameLayer.startNewRun(gameLayer);
		} else if (btnTag == BTN_TAG_RESTART) {
			RunTargetBean rtBean = gameLayer.getRunTargetBean();
			CCNewPointsLayer.startNewRun(gameLayer, rtBean.getScene_id(), rtBean.getPoint_id());
		} else {
			CCGameLayer toLayer = isChallenge ? CCNewStoreLayer.layer() : CCNewPointsLayer.layer();
			// The game's user path name is handed to the next layer before the fade starts.
			toLayer.setUserDoCallPath(gameLayer.getUserDoPathName());
			gameLayer.ccFadeTransitionToScene(toLayer);
		}
	}
}
