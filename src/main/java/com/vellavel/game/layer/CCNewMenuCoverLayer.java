/*
 * Builds the main menu cover: a background, a title and seven sprite buttons, each wired to a
 * public callback method by that method's name. Touches are forwarded to the buttons by hand in
 * every phase. Level and challenge fade to the shared world or store layer with touch turned off;
 * help, about and more hand a message code to the platform delegate; music flips the stored
 * setting and the button frame; gift opens a pack dialog. The layer is created lazily and dropped
 * when its scene exits.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.dialog.LibaoDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.SoundManager;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 游戏主菜单封面
 */
public class CCNewMenuCoverLayer extends CCGameLayer {

	private static CCNewMenuCoverLayer mLayer;

	private CCSprite background;
	private CCSprite title;
	private CCMenuItemSprite btnLevel, btnChallenge, btnHelp, btnAbout, btnMore, btnMusic, btnGift;

	/** The shared layer; it is cleared when the layer leaves the scene. */
	public static CCNewMenuCoverLayer layer() {
		if (mLayer == null) {
			mLayer = new CCNewMenuCoverLayer();
		}
		return mLayer;
	}

	private CCNewMenuCoverLayer() {
	}

	@Override
	protected void preloadSelf() {
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFramesByJPG("background/Bg_Shared_x_00.plist");
		addSpriteFrames("UI/MenuCover_UI.plist");
	}

	@Override
	protected void createSelf() {
		background = spriteByFrame("Bg_Shared_x_00_Frame.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);

		title = spriteByFrame("MenuCover_UI_Title.png");
		title.setPosition(400, 380);

		btnLevel = button("MenuCover_UI_Btn_Level.png", "btnLevel_CallBack", 400, 250);
		btnChallenge = button("MenuCover_UI_Btn_Challenge.png", "btnChallenge_CallBack", 400, 160);
		btnHelp = button("MenuCover_UI_Btn_Help.png", "btnHelp_CallBack", 60, 40);
		btnAbout = button("MenuCover_UI_Btn_About.png", "btnAbout_CallBack", 160, 40);
		btnMore = button("MenuCover_UI_Btn_More.png", "btnMore_CallBack", 260, 40);
		// The frame suffix follows the stored setting, so a muted game opens with the Off image.
		btnMusic = button("MenuCover_UI_Btn_Music_" + musicState() + ".png", "btnMusic_CallBack", 740, 40);
		btnMusic.setName("btnMusic_" + musicState());
		btnGift = button("MenuCover_UI_Btn_Gift.png", "btnGift_CallBack", 740, 420);
		GamePlatFormDelegate.sharedDelegate().updateReplaceCall_MoreGames(btnMore);
	}

	/** A button named after its callback (btnLevel_CallBack -> "btnLevel") */
	private CCMenuItemSprite button(String frameName, String callBack, float x, float y) {
		CCMenuItemSprite item = CCUtil.ccCreateMenuItmSp(frameName, this, callBack, CGPoint.ccp(x, y), -1);
		// The name is everything before the first underscore; a callback name without one would
		// make indexOf return -1 and substring throw.
		item.setName(callBack.substring(0, callBack.indexOf('_')));
		return item;
	}

	/** The music button shows the setting in its frame and its name (btnMusic_On, btnMusic_Off) */
	private String musicState() {
		return UserData.sharedData().isGameMusicEnabled() ? "On" : "Off";
	}

	@Override
	protected void sortChildren() {
		// Buttons at z 10 sit above the background and title at 0.
		addChildren(0, background, title);
		addChildren(10, btnLevel, btnChallenge, btnHelp, btnAbout, btnMore, btnMusic, btnGift);
	}

	/** 进入时播放音乐并弹出公告 (公告样式由 CCPLacardDialog.imageIndex 决定) */
	@Override
	protected void onCreateFinishCall() {
		super.onCreateFinishCall();
		playLayerMusic(true);
		// Shown on every creation of the cover, and a new cover is built each time the old one
		// exits.
		CCPLacardDialog.ccDialog(this).show();
	}

	@Override
	protected void recycleSelf() {
	}

	@Override
	protected void onExitFinishCall() {
		// Dropping the shared instance means the next layer() rebuilds the cover with the current
		// music state.
		if (mLayer != null) {
			mLayer.recycleSelf();
			mLayer = null;
		}
	}

	@Override
	public String getUserDoPathName() {
		return "游戏封面";
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// All three phases go to the buttons so press, drag-off and release are tracked; the base
		// handler runs even when forwarding throws, as touchButtons logs the exception.
		touchButtons(event);
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		touchButtons(event);
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		touchButtons(event);
		return super.ccTouchesEnded(event);
	}

	private void touchButtons(MotionEvent event) {
		try {
			ccTouchedTargetMenuItems(event, btnLevel, btnChallenge, btnHelp, btnAbout, btnMore, btnMusic, btnGift);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** 关卡模式 */
	public void btnLevel_CallBack(Object obj) {
		toLayer((CCMenuItemSprite) obj, CCNewWorldLayer.layer());
	}

	/** 挑战模式 */
	public void btnChallenge_CallBack(Object obj) {
		toLayer((CCMenuItemSprite) obj, CCNewStoreLayer.layer());
	}

	private void toLayer(CCMenuItemSprite target, CCGameLayer toLayer) {
		// The pressed button and the layer's touch are both turned off before the fade so a second
		// tap cannot start a second transition.
		target.setIsEnabled(false);
		setIsTouchEnabled(false);
		toLayer.setUserDoCallPath(getUserDoPathName());
		ccFadeTransitionToScene(toLayer);
	}

	/** 帮助, 关于, 更多游戏: 由平台处理, 处理完成后恢复触屏 */
	public void btnHelp_CallBack(Object obj) {
		notifyPlatform(5);
	}

	public void btnAbout_CallBack(Object obj) {
		notifyPlatform(4);
	}

	public void btnMore_CallBack(Object obj) {
		notifyPlatform(3);
	}

	private void notifyPlatform(int msgWhat) {
		setIsTouchEnabled(false);
		GamePlatFormDelegate.sharedDelegate().notifyUpdate(msgWhat);
	}

	/** 音乐开关 */
	public void btnMusic_CallBack(Object obj) {
		UserData uData = UserData.sharedData();
		// Toggled and saved first, so musicState below already reads the new value.
		uData.saveGameMusicEnabled(!uData.isGameMusicEnabled());
		btnMusic.setNormalImage(spriteByFrame("MenuCover_UI_Btn_Music_" + musicState() + ".png"));
		// Frame and name change together so the name keeps matching the shown image.
		btnMusic.setName("btnMusic_" + musicState());
		// Turning music on restarts the layer music; turning it off only pauses the sound manager.
		if (uData.isGameMusicEnabled()) {
			playLayerMusic(true);
		} else {
			SoundManager.pauseSound();
		}
	}

	/** 畅玩礼包 */
	public void btnGift_CallBack(Object obj) {
		LibaoDialog dialog = LibaoDialog.ccDialog(this, LibaoDialog.TAG_CW_Normal);
		dialog.setName("CwlbDialog");
		dialog.show();
	}
}
