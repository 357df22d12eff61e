/*
 * Builds the point selection for the current scene from CheckPointsDao: each button's tag carries
 * its point id, its enabled state the unlock, and its children the number and three star sprites.
 * A tap stores the point in GameConstant.inPointId and settles double score: a held item is spent
 * at once, otherwise the double score pack dialog chooses between the billing path and a plain
 * start. Every path ends in startGame, which fades to the shared game layer. The static
 * useHeldItem and startNewRun are shared with the game screens for spending items and restarting a
 * point.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.dialog.ShuangbeiLibaoDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The points of a world scene (GameConstant.inSceneId): a locked point is disabled, an open one
 * shows its best stars and starts the game; back returns to the world.
 */
public class CCNewPointsLayer extends CCGameLayer {

	/** Items one purchase gives: double score (pay point 8) here, revive (pay point 9) in CCNewResultDialog */
	public static final int BUY_ITEM_COUNT = 5;

	private static CCNewPointsLayer mLayer;

	private CCSprite background;
	private CCSprite sceneName;
	private CCMenuItemSprite backBtn;
	private ArrayList<CCMenuItemSprite> pointBtns = new ArrayList<CCMenuItemSprite>();

	/** The shared layer; it is cleared when the layer leaves the scene. */
	public static CCNewPointsLayer layer() {
		if (mLayer == null) {
			mLayer = new CCNewPointsLayer();
		}
		return mLayer;
	}

	private CCNewPointsLayer() {
	}

	@Override
	protected void preloadSelf() {
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFramesByJPG("background/Bg_Shared_x_00.plist");
		addSpriteFrames("UI/UI_Bar.plist");
		addSpriteFrames("UI/NewWorld_UI.plist");
		addSpriteFrames("UI/NewPoints_UI.plist");
	}

	@Override
	protected void createSelf() {
		background = spriteByFrame("Bg_Shared_x_00_Frame.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);

		// The scene id follows a literal 0 in the frame name: scene 2 uses
		// NewWorld_UI_Name_x02.png.
		sceneName = spriteByFrame("NewWorld_UI_Name_x0" + GameConstant.inSceneId + ".png");
		sceneName.setPosition(400, 400);

		backBtn = CCUtil.ccCreateMenuItmSp("NewWorld_UI_Btn_x_00.png", this, "btnBack_CallBack", CGPoint.ccp(45, 446), -1);
		backBtn.setPlaySoundEffect(327681);

		setPointBtns();
	}

	/** Two rows of four: tag = point id; the point's number and its best stars on each */
	private void setPointBtns() {
		CheckPointsDao ckDao = CheckPointsDao.sharedDao();
		int sceneId = GameConstant.inSceneId;
		for (int i = 1; i <= PointTargetDao.POINT_COUNT; i++) {
			CCMenuItemSprite target = CCMenuItemSprite.item(spriteByFrame("NewPoints_UI_Btn_Point_v.png"), null,
					spriteByFrame("NewPoints_UI_Btn_Point_d.png"), this, "pointBtns_CallBack");
			target.setTag(i);
			target.setAnchorPoint(0.5f, 0.5f);
			// Example: point 6 gives x = 160 + (5 % 4) * 160 = 320 in the lower row at y 140;
			// points 1 to 4 sit in the upper row at y 300.
			target.setPosition(160 + ((i - 1) % 4) * 160, i <= 4 ? 300 : 140);
			target.setSafePressMode(true);
			target.setSafeResponseTime(0.75f);
			target.setAnimPressMode(true, 0.75f);
			target.setPlaySoundEffect(327681);
			boolean unLock = ckDao.isUnLockPoint(sceneId, i);
			// A locked point stays in the list, drawn with the disabled frame; only its touch is
			// off.
			target.setIsEnabled(unLock);

			// Digits are cut from a 36x28 atlas whose first glyph is '0', so the point id shows as
			// its decimal digits.
			CCLabelAtlas num = CCLabelAtlas.label(String.valueOf(i), "number/New_Num_x_36x28.png", 36, 28, '0');
			num.setAnchorPoint(0.5f, 0.5f);
			num.setPosition(60, 65);
			target.addChild(num, 1);

			// A locked point shows three off stars without querying its record; 2 stars give on,
			// on, off.
			int star = unLock ? ckDao.getPointStar(sceneId, i) : 0;
			for (int s = 1; s <= 3; s++) {
				CCSprite starSp = spriteByFrame("NewPoints_UI_Img_Star_" + (s <= star ? "on" : "off") + ".png");
				starSp.setName(s <= star ? "starOn" : "starOff");
				starSp.setPosition(25 + (s - 1) * 35, 20);
				target.addChild(starSp, 1);
			}
			pointBtns.add(target);
		}
	}

	@Override
	protected void sortChildren() {
		addChildren(0, background, asUpUIBar(), asDnUIBar());
		addChild(sceneName, 1);
		addChildren(pointBtns, 10);
		addChild(backBtn, 10);
	}

	@Override
	protected void onCreateFinishCall() {
		super.onCreateFinishCall();
		playLayerMusic(true);
	}

	@Override
	protected void recycleSelf() {
		pointBtns.clear();
		background = null;
		sceneName = null;
		backBtn = null;
	}

	@Override
	protected void onExitFinishCall() {
		if (mLayer != null) {
			mLayer.recycleSelf();
			mLayer = null;
		}
	}

	@Override
	public String getUserDoPathName() {
		return "关卡选择";
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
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
			ccTouchedTargetMenuItems(event, backBtn);
			// The back button and the point list go through separate helpers, both in every touch
			// phase.
			ccTouchedTargetMenuItms(pointBtns, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	public void btnBack_CallBack(Object obj) {
		try {
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			// Button and layer touch go off before the fade so a double tap cannot fade twice.
			target.setIsEnabled(false);
			setIsTouchEnabled(false);
			CCNewWorldLayer toLayer = CCNewWorldLayer.layer();
			toLayer.setUserDoCallPath(getUserDoPathName());
			ccFadeTransitionToScene(toLayer);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * An open point: with a double score item held the run uses one; without, the double score
	 * pack is offered first and the run starts when it closes (with double if it was bought).
	 */
	public void pointBtns_CallBack(Object obj) {
		try {
			final CCMenuItemSprite target = (CCMenuItemSprite) obj;
			// Stored globally first, since startGame reads the point back from GameConstant after
			// any dialog or purchase.
			GameConstant.inPointId = target.getTag();
			// Touch stays off through the dialog and billing; every path below ends in a scene
			// change.
			setIsTouchEnabled(false);
			// A held item is spent here, before the fade, and no dialog is shown.
			if (useHeldItem(UserItemDao.ITEM_ID_SBJF)) {
				startGame(true);
				return;
			}
			ShuangbeiLibaoDialog dialog = ShuangbeiLibaoDialog.ccDialog(this);
			dialog.setCancelCallBack(new LogicalHandleCallBack() {
				@Override
				public void updateHandleObject(Object obj, Object... data) {
					// Only BTN_TAG_G leads to billing; any other way of closing the pack starts
					// the run without double score.
					if (((ShuangbeiLibaoDialog) obj).getBtnTag() == ShuangbeiLibaoDialog.BTN_TAG_G) {
						buyDouble(target);
					} else {
						startGame(false);
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** Pay point 8: paid, the items arrive and the run uses one; failed, the run starts without */
	private void buyDouble(CCMenuItemSprite target) {
		setIsTouchEnabled(false);
		ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
		ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate.ccWithItemSpriteCallBack(this, target,
				new LogicalHandleCallBack() {
					@Override
					public void updateHandle() {
						UserItemDao dao = UserItemDao.dao();
						// Adds BUY_ITEM_COUNT to the hold and then spends one for this run: with
						// none held before, 0 + 5 - 1 leaves 4.
						boolean isUpdate = dao.updateUserItemHold(dao.findUserItemBeanById(UserItemDao.ITEM_ID_SBJF), BUY_ITEM_COUNT);
						DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
						startGame(useHeldItem(UserItemDao.ITEM_ID_SBJF));
					}
				}, new LogicalHandleCallBack() {
					@Override
					public void updateHandle() {
						startGame(false);
					}
				});
		// The callbacks built above, not this call, decide how the run starts.
		sdkDelegate.notifyBilling2PayItem(UserItemDao.ITEM_ID_SBJF, delegateCallBack);
	}

	private void startGame(boolean useDouble) {
		setIsTouchEnabled(false);
		// The shared game layer gets its run target before the fade so it starts on the chosen
		// point with the chosen double flag.
		CCNewGameLayer toLayer = CCNewGameLayer.layer();
		toLayer.setRunTargetBean(GameConstant.inSceneId, GameConstant.inPointId, useDouble);
		toLayer.setUserDoCallPath(getUserDoPathName());
		ccFadeTransitionToScene(toLayer);
	}

	/**
	 * Spends one held item (the double score item 600002 here, the revive item 600003 in the result).
	 * @return whether one was held
	 */
	public static boolean useHeldItem(int itemId) {
		UserItemDao dao = UserItemDao.dao();
		UserItemBean bean = dao.findUserItemBeanById(itemId);
		// A missing record, or one isContainsNowUse refuses, spends nothing and returns false.
		if (bean == null || !bean.isContainsNowUse()) {
			return false;
		}
		// The return value reports that an item was held; the update's own outcome is only
		// printed.
		boolean isUpdate = dao.updateUserItemHold(bean, -1);
		DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
		return true;
	}

	/** Leaves a game for a new run of the point (restart, retry, next): a held double item is used */
	public static void startNewRun(CCGameLayer from, int sceneId, int pointId) {
		GameConstant.inSceneId = sceneId;
		GameConstant.inPointId = pointId;
		// The running game layer may be the shared one, so the new run gets a new layer
		CCNewGameLayer toLayer = CCNewGameLayer.newCreate();
		// Each new run spends a held double item on its own, without offering the pack dialog.
		toLayer.setRunTargetBean(sceneId, pointId, useHeldItem(UserItemDao.ITEM_ID_SBJF));
		toLayer.setUserDoCallPath(from.getUserDoPathName());
		from.ccFadeTransitionToScene(toLayer);
	}
}
