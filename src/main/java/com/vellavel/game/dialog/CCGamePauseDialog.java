package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.CCNewPointsLayer;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;

/**
 * The pause menu of a running game: resume, restart, quit.
 * The cancel callback gets the tag of the button that closed it; 65537 resumes. Restart starts the
 * point again and quit returns to the points, once the game's resume callback has run.
 */
public class CCGamePauseDialog extends CCGameDialog {

	public static final int BTN_TAG_RESUME = 65537;
	public static final int BTN_TAG_RESTART = 65538;
	public static final int BTN_TAG_QUIT = 65539;

	private int btnTag = BTN_TAG_RESUME;

	public static CCGamePauseDialog ccDialog(CCLayer caller) {
		return new CCGamePauseDialog(caller);
	}

	protected CCGamePauseDialog(CCLayer caller) {
		super(caller);
		onCreateCall();
	}

	@Override
	protected void onCreateCall() {
		addTexturesToCache();
		createSelf();
		sortChildren();
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFrames("UI/GamePauseDailog_UI.plist");
	}

	@Override
	protected void createSelf() {
		setBackgroundBoxWidthMaskOff_Ver1("GamePauseDailog_UI_Box.png", 0.75f);
		addButton("GamePauseDailog_UI_Btn_Resume.png", BTN_TAG_RESUME, 215);
		addButton("GamePauseDailog_UI_Btn_Restart.png", BTN_TAG_RESTART, 145);
		addButton("GamePauseDailog_UI_Btn_Quit.png", BTN_TAG_QUIT, 75);
	}

	private void addButton(String frame, int tag, float y) {
		CCMenuItemSprite btn = CCMenuItemSprite.item(spriteByFrame(frame), this, "btnWithCallback");
		btn.setTag(tag);
		btn.setAnchorPoint(0.5f, 0.5f);
		btn.setPosition(200, y);
		btn.setSafePressMode(true);
		btn.setSafeResponseTime(0.75f);
		btn.setAnimPressMode(true, 0.75f);
		btn.setPlaySoundEffect(327681);
		backgroundBox.addChild(btn, 1);
	}

	@Override
	protected void sortChildren() {
	}

	@Override
	protected void recycleSelf() {
	}

	public void btnWithCallback(Object obj) {
		try {
			btnTag = ((CCMenuItemSprite) obj).getTag();
			setIsTouchEnabled(false);
			cancel();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		super.callback_selector_showCancelAnimation();
		onCancelFinishCallBack();
		onCancelFinishHandleObj(btnTag);
		if (btnTag == BTN_TAG_RESUME || !(caller instanceof CCNewGameLayer)) {
			return;
		}
		// The game stays still while it fades out
		CCNewGameLayer gameLayer = (CCNewGameLayer) caller;
		gameLayer.setIsTouchEnabled(false);
		gameLayer.depthPauseSchedulerAndActions();
		if (btnTag == BTN_TAG_RESTART) {
			RunTargetBean rtBean = gameLayer.getRunTargetBean();
			CCNewPointsLayer.startNewRun(gameLayer, rtBean.getScene_id(), rtBean.getPoint_id());
		} else {
			CCNewPointsLayer toLayer = CCNewPointsLayer.layer();
			toLayer.setUserDoCallPath(gameLayer.getUserDoPathName());
			gameLayer.ccFadeTransitionToScene(toLayer);
		}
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
