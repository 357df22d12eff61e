/*
 * Shows the outcome of a finished run and the ways on from it. createSelf reads the RunTargetBean
 * and builds a view by the caller's type. The challenge view also records the best score; the
 * level view shows pass state, stars, score and gold, plus the Next and GoOn buttons where they
 * apply. Each button callback turns off touch, then starts a new run, moves to another layer, or
 * tries to revive. A revive sets isGoOn and cancels, and the cancel callback then resumes the
 * fruit creator with REVIVE_SECONDS added.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.bean.UserIntegral;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.database.dao.UserListDao;
import com.vellavel.game.layer.CCChallengeModeGameLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.CCNewPointsLayer;
import com.vellavel.game.layer.CCNewStoreLayer;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The result of a finished run.
 * Level mode: passed or failed, stars, score and gold; retry, the next point when it is open, back
 * to the points; a failed run may go on (a revive item 600003 is spent, or offered for sale).
 * Challenge mode (the caller is a CCChallengeModeGameLayer): the score and the best score; retry
 * starts a new challenge run, back returns to the store.
 */
public class CCNewResultDialog extends CCGameDialog {

	/** Seconds a revive adds to the clock */
	public static final int REVIVE_SECONDS = 10;

	private RunTargetBean rtBean;
	private CCNewGameLayer gameLayer;
	private boolean isChallenge;
	/** The next point {scene, point}, null when there is none */
	private int[] nextPoint;
	private CCMenuItemSprite btnGoOn;
	/** Closing to let the run go on */
	private boolean isGoOn;

	public static CCNewResultDialog dialog(CCLayer caller, RunTargetBean rtBean) {
		return new CCNewResultDialog(caller, rtBean);
	}

	protected CCNewResultDialog(CCLayer caller, RunTargetBean rtBean) {
		super(caller);
		this.rtBean = rtBean;
		isTouchBoxItems = true;
		onCreateCall();
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFrames("UI/NewResultDialog_UI.plist");
	}

	@Override
	protected void createSelf() {
		// The cast makes a CCNewGameLayer caller a precondition; any other caller throws here.
		gameLayer = (CCNewGameLayer) caller;
		isChallenge = caller instanceof CCChallengeModeGameLayer;
		setBackgroundBoxWithMaskOff_Ver1("NewResultDialog_UI_Box.png", 0.6f);
		int score = rtBean.getTotalScore();
		if (isChallenge) {
			UserData uData = UserData.sharedData();
			// Challenge results activate achievement 300014 for the game layer before the scores
			// are shown.
			uData.updateActivateAch(gameLayer, 300014, true);
			addValue("NewResultDialog_UI_Img_Score.png", "score", score, 240);
			addValue("NewResultDialog_UI_Img_Best.png", "best", updateBestScore(uData, score), 170);
		} else {
			boolean passed = rtBean.isNextUnLock();
			CCSprite title = spriteByFrame(passed ? "NewResultDialog_UI_Img_Pass.png" : "NewResultDialog_UI_Img_Fail.png");
			title.setName(passed ? "passed" : "failed");
			title.setPosition(240, 315);
			backgroundBox.addChild(title, 1);
			for (int i = 1; i <= 3; i++) {
				// With 2 stars, the first two slots are on and the third is off, at x 150, 240 and
				// 330.
				boolean on = i <= rtBean.getResultStar();
				CCSprite star = spriteByFrame("NewResultDialog_UI_Img_Star_" + (on ? "on" : "off") + ".png");
				star.setName(on ? "starOn" : "starOff");
				star.setPosition(150 + (i - 1) * 90, 250);
				backgroundBox.addChild(star, 1);
			}
			addValue("NewResultDialog_UI_Img_Score.png", "score", score, 190);
			addValue("NewResultDialog_UI_Img_Gold.png", "gold", rtBean.getTotalQkFrtCount(), 140);

			nextPoint = nextPointOf(rtBean.getScene_id(), rtBean.getPoint_id());
			// isUnLockPoint reads check_points when the dialog is built, so Next appears only if
			// the next point is already unlocked by then.
			if (nextPoint != null && CheckPointsDao.sharedDao().isUnLockPoint(nextPoint[0], nextPoint[1])) {
				addButton("NewResultDialog_UI_Btn_Next.png", "btnNext", 395, 45);
			}
			if (!passed) {
				// GoOn sits above Next at the same x and is kept in btnGoOn for the billing
				// callback.
				btnGoOn = addButton("NewResultDialog_UI_Btn_GoOn.png", "btnGoOn", 395, 95);
			}
		}
		// Back and Retry are built in both modes.
		addButton("NewResultDialog_UI_Btn_Back.png", "btnBack", 85, 45);
		addButton("NewResultDialog_UI_Btn_Retry.png", "btnRetry", 240, 45);
	}

	/**
	 * The best challenge score: a registered user's is the integral that the ranking uploads, an
	 * unregistered one's is kept in UserData.
	 */
	private static int updateBestScore(UserData uData, int score) {
		UserIntegral user = uData.uIntegral;
		// uIntegral is null before registration.
		if (user == null) {
			uData.updateScoreInTzmsUnregistered(score);
			return uData.getScoreInTzmsUnregistered();
		}
		// Only a higher score is written: a best of 500 and a score of 620 store and show 620,
		// while a score of 400 leaves 500.
		if (score > user.getIntegral()) {
			UserListDao.dao().updateIntegral(score);
			user.setIntegral(score);
		}
		return user.getIntegral();
	}

	/** The point after (scene, point): the first of the next scene after a scene's last one */
	private static int[] nextPointOf(int sceneId, int pointId) {
		// (1, 5) gives (1, 6), (2, 8) gives (3, 1), and (3, 8) gives null; CheckPointsDao applies
		// the same rule when unlocking.
		if (pointId < PointTargetDao.POINT_COUNT) {
			return new int[] {sceneId, pointId + 1};
		}
		return sceneId < CheckPointsDao.SCENE_COUNT ? new int[] {sceneId + 1, 1} : null;
	}

	private void addValue(String frame, String name, int value, float y) {
		CCSprite sign = spriteByFrame(frame);
		sign.setPosition(150, y);
		// The atlas starts at the character '0' with 36 by 28 pixel glyphs; the number is
		// left-anchored at x 215, beside its sign at x 150.
		CCLabelAtlas label = CCLabelAtlas.label(String.valueOf(value), "number/New_Num_x_36x28.png", 36, 28, '0');
		label.setName(name);
		label.setAnchorPoint(0, 0.5f);
		label.setPosition(215, y);
		backgroundBox.addChild(sign, 1);
		backgroundBox.addChild(label, 1);
	}

	/** A button named name, calling name + "_CallBack" */
	private CCMenuItemSprite addButton(String frame, String name, float x, float y) {
		// The callback method is found by name, so renaming a button means renaming its method:
		// btnNext calls btnNext_CallBack.
		CCMenuItemSprite btn = CCUtil.ccCreateMenuItmSp(frame, this, name + "_CallBack", CGPoint.ccp(x, y), -1);
		btn.setName(name);
		btn.setPlaySoundEffect(327681);
		backgroundBox.addChild(btn, 2);
		return btn;
	}

	public void btnBack_CallBack(Object obj) {
		// Touch goes off first, so the dialog takes no more taps while the scene changes.
		setIsTouchEnabled(false);
		CCGameLayer toLayer = isChallenge ? CCNewStoreLayer.layer() : CCNewPointsLayer.layer();
		toLayer.setUserDoCallPath(gameLayer.getUserDoPathName());
		gameLayer.ccFadeTransitionToScene(toLayer);
	}

	public void btnRetry_CallBack(Object obj) {
		setIsTouchEnabled(false);
		if (isChallenge) {
			CCChallengeModeGameLayer.startNewRun(gameLayer);
		} else {
			CCNewPointsLayer.startNewRun(gameLayer, rtBean.getScene_id(), rtBean.getPoint_id());
		}
	}

	public void btnNext_CallBack(Object obj) {
		setIsTouchEnabled(false);
		// nextPoint was set in createSelf whenever this button exists, so it is not null here.
		CCNewPointsLayer.startNewRun(gameLayer, nextPoint[0], nextPoint[1]);
	}

	/** A held revive item goes on at once; without one the revive pack is offered */
	public void btnGoOn_CallBack(Object obj) {
		try {
			setIsTouchEnabled(false);
			// The run goes on at once only when useHeldItem reports that a held revive item was
			// used.
			if (CCNewPointsLayer.useHeldItem(UserItemDao.ITEM_ID_FH)) {
				goOn();
				return;
			}
			FuhuoLibaoDialog dialog = FuhuoLibaoDialog.ccDialog(this);
			dialog.setCancelCallBack(new LogicalHandleCallBack() {
				@Override
				public void updateHandleObject(Object obj, Object... data) {
					// Only the BTN_TAG_G button leads to a purchase; any other close leaves the
					// result as it is.
					if (((FuhuoLibaoDialog) obj).getBtnTag() == FuhuoLibaoDialog.BTN_TAG_G) {
						buyRevive();
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** Pay point 9: paid, the items arrive and one is spent to go on; else the result stays */
	private void buyRevive() {
		setIsTouchEnabled(false);
		ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
		ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate.ccWithItemSpriteCallBack(this, btnGoOn,
				new LogicalHandleCallBack() {
					@Override
					public void updateHandle() {
						UserItemDao dao = UserItemDao.dao();
						// BUY_ITEM_COUNT items are added first and then one is used, so after a
						// purchase the player keeps the rest.
						boolean isUpdate = dao.updateUserItemHold(dao.findUserItemBeanById(UserItemDao.ITEM_ID_FH), CCNewPointsLayer.BUY_ITEM_COUNT);
						DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
						if (CCNewPointsLayer.useHeldItem(UserItemDao.ITEM_ID_FH)) {
							goOn();
						}
					}
				});
		sdkDelegate.notifyBilling2PayItem(UserItemDao.ITEM_ID_FH, delegateCallBack);
	}

	private void goOn() {
		// isGoOn is set before cancel, so the close callback knows to resume the run.
		isGoOn = true;
		cancel();
	}

	@Override
	public void callback_selector_showStartAnimation() {
		super.callback_selector_showStartAnimation();
		onShowCallBack();
	}

	@Override
	public void callback_selector_showCancelAnimation() {
		super.callback_selector_showCancelAnimation();
		onCancelFinishCallBack();
		if (isGoOn) {
			// This runs after the caller's callback and adds 10 seconds to the clock.
			CCFruitCreator.sharedCreator().goOn(REVIVE_SECONDS);
		}
	}
}
