/*
 * Builds a game store screen as a lazily created singleton cocos2d layer. The main page holds an
 * item table, a ranking panel reached through a flip-animated tab, a weapon panel, a gold label
 * and buttons; two sub-pages, Shengji and Tujian, open from the weapon panel's callbacks.
 * createSelf builds nodes into fields and sortChildren attaches them, so building must come first,
 * and touches are routed by whichever page layer is visible. Purchases go through ThirdSdkDelegate
 * and, on success, update ChallengeItemDao and rebuild the visible page. Score upload and ranking
 * refresh run as delayed GameActivity callbacks, with layer touch off until they finish or fail.
 */
package com.vellavel.game.layer;

import android.content.DialogInterface;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.bean.UserIntegral;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserListDao;
import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.dialog.LibaoDialog;
import com.vellavel.game.dialog.YjmjLiBaoDialog;
import com.vellavel.game.dialog.system.CCNickNameRegisterDialog;
import com.vellavel.game.http.GameHttpHelper;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.layer.object.CCChallengeMenuItem;
import com.vellavel.game.layer.object.CCUserListPanel;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCTableViewUtil;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.camera.CCOrbitCamera;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.json.JSONObject;

/**
 * {@linkplain CCTableView} with add CCMenuItemSprite.<br>
 * 
 * */
public class CCNewStoreLayer extends CCGameLayer {
	/**
	 * Single live instance: layer() fills it on demand and onExitFinishCall clears it, so the
	 * first layer() call after leaving the screen builds a fresh layer.
	 */
	private static CCNewStoreLayer mLayer;
	
	//tabBtn
	private CCMenuItemSprite itemTabBtn;
	private CCMenuItemSprite topTabBtn;
	
	private CCSprite tablePanel;
	private CCSprite tujianBox;
	
	/**
	 * The normal page is built once in sortChildren; the other two are recreated each time they
	 * open and removed by the back button, so they stay null until first opened.
	 */
	private CCLayer layerPageNormal;
	private CCLayer layerPageShengji;
	private CCLayer layerPageTujian;
	
	private CCSprite background;
	private CCMenuItemSprite backBtn;
	private CCMenuItemSprite startBtn;
	private CCLabelAtlas userGoldAtlas;
	private CCMenuItemSprite btnBuyGold;
	
	/**
	 * weponPanel is the main-page panel whose current bean drives button visibility and the
	 * sub-pages; the left and right panels are rebuilt for the Shengji page.
	 */
	private CCWeponPanel weponPanel;
	private CCWeponPanel wpnPanelLeft;
	private CCWeponPanel wpnPanelRight;
	private CCMenuItemSprite btnShengji;
	private CCMenuItemSprite btnYijianmanji;
	
	private CCUserListPanel uListPanel;
	
	/**
	 * Each row is 62 plus the 5-point gap, so 67 high, and the table's host panel is centred at
	 * (55 + 181.5, 34 + 165) = (236.5, 199).
	 */
	private CGSize visibleSize = CGSize.make(363, 330);
	private CGSize cellInterval = CGSize.make(0, 5);
	private CGSize cellSize = CGSize.make(visibleSize.width, 62 + cellInterval.height);
	private CGPoint tableViewPos = CGPoint.ccp(55, 34);
	private CCTableView tableView;
	
	private int rowCount;
	private int colCount;
	/**
	 * Starting scroll offset of the item table. setContainerPos copies into this same object, and
	 * updateTabs passes this object to the flip callbacks, so they see its current value.
	 */
	private CGPoint containerPos = CGPoint.zero();
	/**
	 * Two row heights, 134, set in setTableView.
	 */
	private float slideStep;
	
	/**
	 * Tag of the tab currently shown; starts as itemTabBtn's tag, and updateTabs compares against
	 * it to ignore taps on the tab already open.
	 */
	private int focus;
	
	/**
	 * One CCChallengeMenuItem per table row, hidden padding items included; cells show these nodes
	 * instead of creating their own.
	 */
	private List<CCNode> uiNodes = new ArrayList<CCNode>();
	/**
	 * Seven looping decoration nodes, added at z 1 to the normal page: two counter-rotating rings,
	 * a squashed spinning circle and four sliding sprites.
	 */
	private CCNode[] animNodes;

	public static CCNewStoreLayer layer() {
		if (mLayer == null) {
			mLayer = new CCNewStoreLayer();
		}
		return mLayer;
	}
	/**
	 * Returns the current instance without creating one, so it is null before the first layer()
	 * call and after the screen exits.
	 */
	public static CCNewStoreLayer oneSelf() {
		return mLayer;
	}
	public CCNewStoreLayer getThis() {
		return this;
	}

	private CCNewStoreLayer() {
	}

	@Override
	protected void preloadSelf() {
	}
	/**
	 * Order matters: setBackground also creates btnBuyGold and the gold label, setTabNodes creates
	 * tablePanel and uListPanel, and weponPanel must exist before any sub-page or button update
	 * reads its current bean.
	 */
	@Override
	protected void createSelf() {
		setBackground();
		setStartBtn();
		setBackBtn();
		setTabNodes();
		setAnimNodes();
		setWeponPanel();
	}
	
	@Override
	protected void recycleSelf() {
	}
	/**
	 * Attaches what createSelf built; setLayerPageNormal reads those fields, so this must run
	 * after createSelf. The up bar is tagged 287847 so the nickname callback can later find its
	 * label child by tag.
	 */
	@Override
	protected void sortChildren() {
		CCSprite upUIBar = asUpUIBar();
		upUIBar.setTag(287847);
		addChildren(0, background, upUIBar, asDnUIBar(), userGoldAtlas, btnBuyGold);
		
		setLayerPageNormal();
		addChild(layerPageNormal, 500);
		addChildren(1000, backBtn);
	}
	/**
	 * Frame sheets that this class's spriteByFrame calls draw from; the Tujian sheet is instead
	 * loaded each time that page is built.
	 */
	@Override
	protected void addTexturesToCache() {
		addSpriteFramesByJPG("background/Bg_Shared_x_00.plist");
		addSpriteFrames("UI/NewStore_UI_x_01.plist");
		addSpriteFrames("UI/NewStore_UI_x_02.plist");
		addSpriteFrames("UI/Wqsjtj_UI.plist");
		addSpriteFrames("UI/NewStore_UI_Item.plist");
		addSpriteFrames("UI/NewStore_UI_Wepn.plist");
		addSpriteFrames("UI/UI_Bar.plist");
		
		addSpriteFrames("UI/NewGoldStore_Dialog_UI.plist");
	}
	/**
	 * Returns a fixed string, passed on through setUserDoCallPath when the start or back button
	 * leaves this layer.
	 */
	@Override
	public String getUserDoPathName() {
		return "游戏商店";
	}

	@Override
	protected void onCreateFinishCall() {
		
		super.onCreateFinishCall();
		playLayerMusic(true);
	}
	
	/**
	 * Clears the singleton so a later layer() call constructs a new instance instead of returning
	 * this detached one.
	 */
	@Override
	protected void onExitFinishCall() {
		if (mLayer != null) {
			mLayer.recycleSelf();
			mLayer = null;
		}
	}
	
	/**
	 * Only the visible page's branch gets the event. On the normal page the weapon panel sees it
	 * first, and a touch-enabled table returns its own result at once, skipping the superclass.
	 * Otherwise, or after a caught and logged exception, the superclass gives the return value.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			if (layerPageNormal.getVisible()) {
				ccTouchedTargetMenuItems(event, startBtn, backBtn, itemTabBtn, topTabBtn, btnBuyGold);
				if (weponPanel != null) weponPanel.ccTouchesBegan(event);
				if (tableView != null && tableView.isTouchEnabled()) return tableView.ccTouchesBegan(event);
				
			} else if (layerPageShengji != null && layerPageShengji.getVisible()) {
				ccTouchedTargetMenuItems(event, backBtn, btnBuyGold, btnShengji, btnYijianmanji);
				
			} else if (layerPageTujian != null && layerPageTujian.getVisible()) {
				ccTouchedTargetMenuItems(event, backBtn, btnBuyGold, btnYijianmanji);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Same routing as ccTouchesBegan, except that moves are never passed to the table view.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			if (layerPageNormal.getVisible()) {
				ccTouchedTargetMenuItems(event, startBtn, backBtn, itemTabBtn, topTabBtn, btnBuyGold);
				if (weponPanel != null) weponPanel.ccTouchesMoved(event);
				
			} else if (layerPageShengji != null && layerPageShengji.getVisible()) {
				ccTouchedTargetMenuItems(event, backBtn, btnBuyGold, btnShengji, btnYijianmanji);
				
			} else if (layerPageTujian != null && layerPageTujian.getVisible()) {
				ccTouchedTargetMenuItems(event, backBtn, btnBuyGold, btnYijianmanji);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * Same routing as ccTouchesBegan; while the table accepts touches its end result
	 * short-circuits the superclass call.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			if (layerPageNormal.getVisible()) {
				ccTouchedTargetMenuItems(event, startBtn, backBtn, itemTabBtn, topTabBtn, btnBuyGold);
				if (weponPanel != null) weponPanel.ccTouchesEnded(event);
				if (tableView != null && tableView.isTouchEnabled()) return tableView.ccTouchesEnded(event);
				
			} else if (layerPageShengji != null && layerPageShengji.getVisible()) {
				ccTouchedTargetMenuItems(event, backBtn, btnBuyGold, btnShengji, btnYijianmanji);
				
			} else if (layerPageTujian != null && layerPageTujian.getVisible()) {
				ccTouchedTargetMenuItems(event, backBtn, btnBuyGold, btnYijianmanji);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}
	
	//***********LayerPageNormal***********
	public void setLayerPageNormal() {		
		// Gathers the main-page nodes into one layer so a sub-page can hide them all with one
		// setVisible(false). Tabs sit at z 100, panels at 90, the weapon panel and start button on
		// top, and the animations at 1.
		layerPageNormal = CCLayer.node();
		layerPageNormal.setName("layerPageNormal");
		layerPageNormal.setContentSize(DeviceManager.defaultSize_);
		layerPageNormal.setAnchorPoint(0, 0);
		layerPageNormal.addChildren(100, itemTabBtn, topTabBtn);
		layerPageNormal.addChildren(90, tablePanel, uListPanel);
		layerPageNormal.addChild(weponPanel, 500);
		layerPageNormal.addChild(startBtn, 501);
		layerPageNormal.addChildren(1, animNodes);
	}
	
	/**
	 * Handed to weponPanel; hides the main page and builds a fresh Shengji layer each time it
	 * fires.
	 */
	private LogicalHandleCallBack asOpenWithShengjiCallback() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				layerPageNormal.setVisible(false);
				setLayerPageShengji();
			}
		};
	}
	
	//***********LayerPageShengji***********
	public void setLayerPageShengji() {
		// A new layer is made on every open; btnBack_CallBack removes it again when leaving the
		// page.
		layerPageShengji = CCLayer.node();
		layerPageShengji.setName("layerPageShengji");
		layerPageShengji.setContentSize(DeviceManager.defaultSize_);
		layerPageShengji.setAnchorPoint(0, 0);
		addChild(layerPageShengji, 500);
		updateWithLayerPageShengji();
	}
	public void updateWithLayerPageShengji() {
		// Clears and rebuilds every child, so after a purchase the panels show the new in-use
		// weapon; this is why the payment callback calls it while the page is visible.
		layerPageShengji.removeAllChildren(true);
		setWeaponPanelWithShengji(layerPageShengji, 100);
		setBtnShengji(layerPageShengji, 200);
		setBtnYijianmanji(layerPageShengji, 200, CGPoint.ccp(477, 29));
	}
	/**********setWeaponPanelWithShengji**********/
	private void setWeaponPanelWithShengji(CCNode parent, int zOrder) {
		// Shows the current weapon on the left and the item with the next id on the right.
		// Example: current id 700005 builds a right panel for 700006. At 700010 the bound check
		// fails, so the arrow is hidden and the left panel is centred on x = 400 by subtracting
		// half its width.
		ChallengeItemDao dao = ChallengeItemDao.dao();
		
		CCSprite arrow = spriteByFrame("Wqsjtj_UI_Img_arrow.png");
		arrow.setName("arrow");
		arrow.setPosition(392, 231);
		parent.addChild(arrow, zOrder);
		
		ChallengeItemBean leftBean = dao.findItemById(weponPanel.getVWepnBean().getId());
		wpnPanelLeft = CCWeponPanel.ccPanel(this);
		wpnPanelLeft.setName("wpnPanelLeft");
		wpnPanelLeft.setPosition(49, 49);
		wpnPanelLeft.createSelfWithTag1(leftBean);
		CCSprite box2 = (CCSprite) wpnPanelLeft.getChildByName("box2");
		box2.setVisible(false);
		box2.stopAllActions();
		parent.addChild(wpnPanelLeft, zOrder);
		
		if ((leftBean.getId() + 1) <= 700010) {
			ChallengeItemBean rightBean = dao.findItemById(leftBean.getId() + 1);
			rightBean.modifyHoldNum(1);
			wpnPanelRight = CCWeponPanel.ccPanel(this);
			wpnPanelRight.setName("wpnPanelRight");
			wpnPanelRight.setPosition(412, 49);
			wpnPanelRight.createSelfWithTag1(rightBean);
			CCSprite rightBox1 = (CCSprite) wpnPanelRight.getChildByName("box1");
			CCSprite rightBox2 = (CCSprite) wpnPanelRight.getChildByName("box2");
			// Both boxes of the right panel get the orange tint (253, 136, 3), setting it apart
			// from the left one.
			rightBox1.setColor(ccColor3B.ccc3(253, 136, 3));
			rightBox2.setColor(ccColor3B.ccc3(253, 136, 3));
			parent.addChild(wpnPanelRight, zOrder);
			
		} else {
			arrow.setVisible(false);
			wpnPanelLeft.setPosition(400 - wpnPanelLeft.getContentSize().width * 0.5f, 49);
		}
	}
	/**********setBtnShengji**********/
	private void setBtnShengji(CCNode parent, int zOrder) {
		// Press animation plus a 0.75 s response window set by setSafeResponseTime; the red point
		// is a child of the button, so it moves and hides with it.
		btnShengji = CCMenuItemSprite.item(spriteByFrame("Wqsjtj_UI_Btn_shengjida.png"), this, "btnShengjiWithCallback");
		btnShengji.setName("btnShengji");
		btnShengji.setPosition(309, 29);
		btnShengji.setAnimPressMode(true, 0.75f);
		btnShengji.setSafePressMode(true);
		btnShengji.setSafeResponseTime(0.75f);
		btnShengji.setPlaySoundEffect(327681);
		parent.addChild(btnShengji, zOrder);
		//redPointSp
		CCSprite redPointSp = spriteByFrame("Wqsjtj_UI_Img_redpoint.png");
		btnShengji.addChild(redPointSp, "redPointSp");
		redPointSp.setPositionWithCcso(48, 9);
		updateBtnShengji();
	}
	/**
	 * Hidden once the current weapon id reaches 700010, the same bound that stops the right panel
	 * from being built.
	 */
	public void updateBtnShengji() {
		ChallengeItemBean bean = weponPanel.getVWepnBean();
		btnShengji.setVisible(bean.getId() < 700010);
	}
	/**
	 * Turns layer touch off, then bills for the item whose id is one above the in-use weapon. The
	 * SDK wrapper gets the button and the success callback that applies the upgrade;
	 * asPayWeaponSuccessLglCallback re-enables touch when the weapon changes. An exception here is
	 * only logged.
	 */
	public void btnShengjiWithCallback(Object obj) {
		try {
			final CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.getVisible();
			this.setIsTouchEnabled(false);
			
			ChallengeItemDao dao = ChallengeItemDao.dao();
			ChallengeItemBean nowBean = dao.findWeponByInUse();
			ChallengeItemBean newBean = dao.findItemById(nowBean.getId() + 1);
			
			ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
			ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate.ccWithItemSpriteCallBack(this, target, asPayWeaponSuccessLglCallback(newBean.getId()));
			sdkDelegate.notifyBilling2PayItem(newBean.getId(), delegateCallBack);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Runs after a successful payment and reloads both beans from the DAO. Only when the new id
	 * differs from the in-use one does it mark the new item held, swap which item is in use,
	 * update the main weapon panel, rebuild whichever sub-page is visible, re-enable touch and
	 * report achievement 300017. The DAO results are only logged, so the screen updates even if a
	 * write returns false.
	 */
	private LogicalHandleCallBack asPayWeaponSuccessLglCallback(final int newWpnId) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				ChallengeItemDao dao = ChallengeItemDao.dao();
				ChallengeItemBean oldBean = dao.findWeponByInUse();
				ChallengeItemBean newBean = dao.findItemById(newWpnId);
				if (oldBean.getId() != newBean.getId()) {
					boolean isUpdateHoldNum = dao.updateHoldNum(newBean, 1);
					boolean isExChangeInUse = dao.exChangeInUse(oldBean, newBean);
					DBTool.PRINTLN("Update [challenge_item] data is " + (isUpdateHoldNum && isExChangeInUse));
					
					weponPanel.setVWepnBean(newBean);
					weponPanel.switchWepon(0);
					if (layerPageShengji != null
							&& layerPageShengji.getVisible()) {
						updateWithLayerPageShengji();
					}
					if (layerPageTujian != null
							&& layerPageTujian.getVisible()) {
						updateWithLayerPageTujian();
					}
					setIsTouchEnabled(true);
					UserData uData = UserData.sharedData();
					uData.updateActivateAch(getThis(), 300017, true);
				}
			}
		};
	}
	/**********setBtnYijianmanji**********/
	private void setBtnYijianmanji(CCNode parent, int zOrder, CGPoint pos) {
		// Shared by both sub-pages; each rebuild replaces the btnYijianmanji field, so touch
		// routing targets the copy from the most recent rebuild.
		btnYijianmanji = CCMenuItemSprite.item(spriteByFrame("Wqsjtj_UI_Btn_yijianmanji.png"), this, "btnYijianmanjiWithCallback");
		btnYijianmanji.setName("btnYijianmanji");
		btnYijianmanji.setPosition(pos);
		btnYijianmanji.setAnimPressMode(true, 0.75f);
		btnYijianmanji.setSafePressMode(true);
		btnYijianmanji.setSafeResponseTime(0.75f);
		btnYijianmanji.setPlaySoundEffect(327681);
		parent.addChild(btnYijianmanji, zOrder);
		updateBtnYijianmanji();
		
	}
	public void updateBtnYijianmanji() {
		ChallengeItemBean bean = weponPanel.getVWepnBean();
		btnYijianmanji.setVisible(bean.getId() < 700010);
	}
	/**
	 * Does nothing when the current weapon id is already 700010; otherwise it turns touch off and
	 * opens the dialog. Here target is null-checked, unlike in the other button callbacks.
	 */
	public void btnYijianmanjiWithCallback(Object obj) {
		try {
			final CCMenuItemSprite target = (CCMenuItemSprite) obj;
			if (target != null) {
				target.getVisible();
			}
			
			ChallengeItemBean bean = weponPanel.getVWepnBean();
			if (bean.getId() == 700010) {
			} else {
				this.setIsTouchEnabled(false);
				showYjmjlibaoDialog(target);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * The dialog reports through its cancel callback; only button tag 1 starts the payment, and
	 * other tags do nothing here.
	 */
	public void showYjmjlibaoDialog(final CCMenuItemSprite target) {
		YjmjLiBaoDialog dialog = YjmjLiBaoDialog.ccDialog(this);
		dialog.setCancelCallBack(new LogicalHandleCallBack() {
			@Override
			public void updateHandleObject(Object obj, Object... data) {
				YjmjLiBaoDialog _dg = (YjmjLiBaoDialog) obj;
				switch (_dg.getBtnTag()) {
				case 1:
					pay2Yjmjlibao(target);
					break;
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Bills the fixed pay point 10 instead of an item id, but the success callback is bound to
	 * item 700010. A completed payment therefore jumps straight to that weapon from any other
	 * current one.
	 */
	private void pay2Yjmjlibao(CCMenuItemSprite target) {
		this.setIsTouchEnabled(false);
		
		ChallengeItemDao dao = ChallengeItemDao.dao();
		ChallengeItemBean newBean = dao.findItemById(700010);
		
		ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
		ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate.ccWithItemSpriteCallBack(this, target, asPayWeaponSuccessLglCallback(newBean.getId()));
		sdkDelegate.notifyBilling2Pay(10, delegateCallBack);
	}
	
	/**
	 * Handed to weponPanel; hides the main page and builds a fresh Tujian layer.
	 */
	private LogicalHandleCallBack asOpenWithTujianCallback() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				layerPageNormal.setVisible(false);
				setLayerPageTujian();
			}
		};
	}
	//***********LayerPageTujian***********
	public void setLayerPageTujian() {
		layerPageTujian = CCLayer.node();
		layerPageTujian.setName("layerPageTujian");
		layerPageTujian.setContentSize(DeviceManager.defaultSize_);
		layerPageTujian.setAnchorPoint(0, 0);
		addChild(layerPageTujian, 500);
		updateWithLayerPageTujian();
	}
	/**
	 * Rebuilt from scratch like the Shengji page, and also called by the payment callback while
	 * this page is visible.
	 */
	public void updateWithLayerPageTujian() {
		layerPageTujian.removeAllChildren(true);
		setTujianBox(layerPageTujian, 100);
		setBtnYijianmanji(layerPageTujian, 200, CGPoint.ccp(400, 29));
	}
	/**********setTujianBox**********/
	private void setTujianBox(CCNode parent, int zOrder) {
		// This frame sheet is loaded on each rebuild instead of in addTexturesToCache.
		addSpriteFrames("UI/TujianUI.plist");
		
		tujianBox = spriteByFrame("TujianUI_box.png");
		tujianBox.setName("tujianBox");
		tujianBox.setPosition(400, 248);
		parent.addChild(tujianBox, zOrder);
	}
		
	/**
	 * Besides the background sprite, this creates the buy-gold button and the gold label, which
	 * sortChildren adds at z 0.
	 */
	private void setBackground() {
		background = spriteByFrame("Bg_Shared_x_00_Frame.png");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);
		setBuyGold();
		setUserGoldAtlas();
	}
	/********setUserGoldAtlas********/
	private void setUserGoldAtlas() {
		// Atlas label with 20x16 glyphs mapped from '0' upward; it starts empty, and
		// updateUserGoldAtlas fills the text.
		userGoldAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x16.png", 20, 16, '0');
		updateUserGoldAtlas();
	}
	/**
	 * Reads the current gold from UserData and rewrites the label. Anchor and position are
	 * reapplied on every call, so it can be called after any purchase.
	 */
	public void updateUserGoldAtlas() {
		UserData uData = UserData.sharedData();
		int nowUserGold = uData.getUserGold();
		userGoldAtlas.setAnchorPoint(0, 0);
		userGoldAtlas.setPosition(572, 435);
		userGoldAtlas.setString(String.valueOf(nowUserGold));
	}
	/**
	 * Wraps updateUserGoldAtlas as a callback; every table item and the gold gift dialog use it to
	 * refresh the shown gold.
	 */
	public LogicalHandleCallBack lglWithUpdateUGAtlas() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				updateUserGoldAtlas();
			}
		};
	}
	/********btnBuyGold********/
	private void setBuyGold() {
		String name = "CCNewGoldStore_Dialog_UI_Btn_x_03.png";
		CGPoint pnt = CGPoint.ccp(740, 445);
		btnBuyGold = CCUtil.ccCreateMenuItmSp(name, this, "btnBuyGold_CallBack", pnt, -1);
		btnBuyGold.setPlaySoundEffect(262145);
	}
	/**
	 * Turns layer touch off and opens LibaoDialog with argument 3; when its purchase finishes, the
	 * gold label is refreshed through lglWithUpdateUGAtlas.
	 */
	public void btnBuyGold_CallBack(Object obj) {
		try {
			final CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.getVisible();
			this.setIsTouchEnabled(false);
			LibaoDialog dialog = LibaoDialog.ccDialog(this, 3);
			dialog.setOnBuy2JblbOverUpdateCallback(new LogicalHandleCallBack() {
				@Override
				public void updateHandle() {
					lglWithUpdateUGAtlas().updateHandle();
				}
			});
			dialog.show();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	/********setStartBtn********/
	private void setStartBtn() {
		CCSprite normalSprite = spriteByFrame("Wqsjtj_UI_Btn_kaishi.png");
		String callBack = "btnStart_CallBack";
		startBtn = CCMenuItemSprite.item(normalSprite, this, callBack);
		startBtn.setAnchorPoint(0.5f, 0.5f);
		startBtn.setPosition(606, 37);
		startBtn.setPlaySoundEffect(327681);
		startBtn.setSafePressMode(true);
		startBtn.setSafeResponseTime(0.75f);
		startBtn.setAnimPressMode(true, 0.75f);
	}
	/**
	 * Disabling both the button and layer touch before the fade keeps further taps from reaching
	 * this layer during the transition.
	 */
	public void btnStart_CallBack(Object obj) {
		try {
			final CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.getVisible();
			target.setIsEnabled(false);
			setIsTouchEnabled(false);
			CCChallengeModeGameLayer toLayer = CCChallengeModeGameLayer.layer();
			toLayer.setUserDoCallPath(getUserDoPathName());
			ccFadeTransitionToScene(toLayer);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	/********setBackBtn********/
	private void setBackBtn() {
		CCSprite normalSp = spriteByFrame("NewStore_UI_Btn_x_03.png");
		String callBack = "btnBack_CallBack";
		backBtn = CCMenuItemSprite.item(normalSp, this, callBack);
		backBtn.setAnchorPoint(0.5f, 0.5f);
		backBtn.setPosition(45, 446);
		backBtn.setPlaySoundEffect(327681);
		backBtn.setSafePressMode(true);
		backBtn.setSafeResponseTime(0.75f);
		backBtn.setAnimPressMode(true, 0.75f);
	}
	/**
	 * Back works as a stack one page deep. A visible Shengji or Tujian page is removed and the
	 * main page shown again. Only from the main page does it leave, setting
	 * CCPLacardDialog.imageIndex to 3 before fading to the cover layer.
	 */
	public void btnBack_CallBack(Object obj) {
		try {
			final CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.getVisible();
			if (layerPageShengji != null
					&& layerPageShengji.getVisible()) {
				layerPageShengji.setVisible(false);
				layerPageShengji.removeSelf();
				layerPageNormal.setVisible(true);
				
			} else 
			if (layerPageTujian != null
					&& layerPageTujian.getVisible()) {
				layerPageTujian.setVisible(false);
				layerPageTujian.removeSelf();
				layerPageNormal.setVisible(true);
				
			} else
			if(layerPageNormal.getVisible()) {
				target.setIsEnabled(false);
				setIsTouchEnabled(false);
				CCPLacardDialog.imageIndex = 3;
				CCNewMenuCoverLayer toLayer = CCNewMenuCoverLayer.layer();
				toLayer.setUserDoCallPath(getUserDoPathName());
				ccFadeTransitionToScene(toLayer);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	/********setTabNodes********/
	private void setTabNodes() {
		// Each tab button has its own tag, which tabBtns_CallBack and updateTabs switch on.
		// setTableView runs between the two buttons so tablePanel exists for the visibility lines
		// below. The ranking tab's user data is a counter pair {taps since refresh, refresh
		// interval}; the -1 start forces a refresh on first use.
		String name = "NewStore_UI_Btn_x_04.png";
		CGPoint pnt = CGPoint.ccp(146, 392);
		itemTabBtn = CCUtil.ccCreateMenuItmSp(name, this, "tabBtns_CallBack", pnt, -1061138431);
		itemTabBtn.setPlaySoundEffect(327681);
		setTableView();
		
		name = "NewStore_UI_Btn_x_05.png";
		pnt = CGPoint.ccp(331, 392);
		topTabBtn = CCUtil.ccCreateMenuItmSp(name, this, "tabBtns_CallBack", pnt, -1061138430);
		topTabBtn.setPlaySoundEffect(327681);
		topTabBtn.setUserData(new Integer[]{ -1, MathUtils.random(5, 8) });
		setUserListPanel();

		// Starts on the item tab: the table panel is visible and the ranking panel hidden.
		focus = itemTabBtn.getTag();
		tablePanel.setVisible(focus == itemTabBtn.getTag());
		uListPanel.getPanel().setVisible(focus == topTabBtn.getTag());
		
	}
	/**
	 * The ranking tab first requires a registered user. It then refreshes from the server on the
	 * first tap and afterwards on every interval-th tap, the interval redrawn from 5 to 8
	 * inclusive. Example with interval 5: after a refresh the counter is 0; the next taps raise it
	 * to 1, 2, 3, 4 and only switch tabs; the fifth makes it 5, resets it and refreshes. A refresh
	 * returns early, and updateGameRanking switches the tab only once data arrives.
	 */
	public void tabBtns_CallBack(Object obj) {
		try {
			final CCMenuItemSprite target = (CCMenuItemSprite) obj;
			final int tag = target.getTag();
			//更新榜单数据
			if (tag == topTabBtn.getTag()) {
				if (autoCheckRegisiter()) {
					return;
				}
				//每隔一定次数更新一次排行榜数据
				Integer[] withData = (Integer[]) target.getUserData();
				int nowUpdateNum = withData[0];
				int maxUpdateNum = withData[1];
				withData[0] = Integer.valueOf(nowUpdateNum + 1);
				if (nowUpdateNum == -1
					|| withData[0].intValue() >= maxUpdateNum) {
					withData[0] = Integer.valueOf(0);
					withData[1] = Integer.valueOf(MathUtils.random(5, 8));
					target.setUserData(withData);
					LogicalHandleCallBack onSuccessCallBack = new LogicalHandleCallBack() {
						@Override
						public void updateHandle() {
							updateGameRanking();
						}
					};
					upLoadGameScore(onSuccessCallBack);
					return;
				}
			}
			updateTabs(tag);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * A tap on the open tab is ignored. Otherwise touch stays off until the flip ends. The
	 * outgoing table is disabled, scroll-locked and reset to its stored offset at once, and the
	 * incoming one is set up by the callback deferred in turnByTab. The item table returns
	 * scroll-locked, the ranking table scrollable.
	 */
	private void updateTabs(int tag) {
		if (focus != tag) {
			setIsTouchEnabled(false);
			focus = tag;
			switch (focus) {
			case -1061138431:
				updateInTabTableView(uListPanel.getTableView(), false, uListPanel.getInTvContainerPos());
				turnByTab(uListPanel.getPanel(), tablePanel, tableView, containerPos, focus, true, true);
				break;
			case -1061138430:
				updateInTabTableView(tableView, false, containerPos);
				turnByTab(tablePanel, uListPanel.getPanel(), uListPanel.getTableView(), uListPanel.getInTvContainerPos(), focus, true, false);
				break;
		}
		}
	}
	
	/**
	 * Two half-flips of 0.225 s each. The front orbits 0 to 90 degrees and hides. The back waits
	 * that long, shows, orbits from 270 through a further 90 to face forward, then runs
	 * ccControlTouchCallBackAn(true) and the table settings.
	 */
	private void turnByTab(CCNode front, CCNode back, final CCTableView inTabTableView, final CGPoint restorePos, int focus, final boolean enabled, final boolean scrollLock) {
		float t = 0.225f;
		CCOrbitCamera oCamera = CCOrbitCamera.action(t, 1, 0, 0, 90, 0, 0);
		CCHide hide = CCHide.action();
		CCAction turntoHide = CCSequence.actions(oCamera, hide);
		
		oCamera = CCOrbitCamera.action(t, 1, 0, 270, 90, 0, 0);
		CCShow show = CCShow.action();
		
		CCAction turntoShow = CCSequence.actions
				(
						CCDelayTime.action(t), 
						show, oCamera,
						ccControlTouchCallBackAn(true),
						CCLogicalCallBack.action(updateInTabTableViewLglBack(inTabTableView, enabled, scrollLock, restorePos))
				);
		front.runAction(turntoHide);
		back.runAction(turntoShow);
	}
	/**
	 * Immediate form used for the outgoing table; here scroll lock is always the inverse of
	 * enabled, unlike in the deferred form.
	 */
	private void updateInTabTableView(CCTableView targetView, boolean enabled, CGPoint restorePos) {
		targetView.setIsTouchEnabled(enabled);
		targetView.setIsScrollLock(!enabled);
		targetView.setContentOffset(restorePos);
	}
	private LogicalHandleCallBack updateInTabTableViewLglBack(final CCTableView targetView, final boolean enabled, final boolean scrollLock, final CGPoint restorePos) {
		//提前执行绑定，返回时不获取目标对象(处理对象)，使用预绑定方式获取(处理对象).
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				targetView.setIsTouchEnabled(enabled);
				targetView.setIsScrollLock(scrollLock);
				targetView.setContentOffset(restorePos);
			}
		};
	}
	/********setUserListPanel********/
	public void setUserListPanel() {
		// The panel owns the ranking table view and its saved container position, both used by
		// updateTabs.
		uListPanel = CCUserListPanel.ccPanel(this);
		uListPanel.setPosition(56, 44);
		uListPanel.createSelf();
	}
	/********setTableView********/
	public void setTableView() {
		
		// Items are built first so the row count comes from uiNodes. The start offset is
		// visibleSize.height minus the total row height: with 10 rows, 330 - 10 * 67 = -340. The
		// table starts scroll-locked inside a sprite resized to the visible area, so flipping
		// tablePanel flips the table with it.
		setColCount(1);
		setTableViewCells();
		setRowCount(CCTableViewUtil.getTableRowCount(uiNodes.size(), this.getColCount()));
		//默认CCTableView为从下到上加载数据。
		setContainerPos(CGPoint.ccp(0, visibleSize.height - this.getRowCount() * cellSize.height));
		setSlideStep(cellSize.height * 2);
		
		CCTableViewDelegate delegate = getDelegate();
		CCTableViewDataSource dataSource = getDataSource();
		tableView = CCTableView.view(dataSource, visibleSize);
		tableView.tDelegate = delegate;
		tableView.dataSource = dataSource;
		tableView.setUseSelfTouched(true);
		tableView.setUserData(Boolean.valueOf(false));
		tableView.setAnchorPoint(0.5f, 0.5f);
		tableView.setPosition(0, 0);
		//默认CCTableView排列方向为横向
		tableView.direction = 2;
		//默认CCTableView的第一行生成在位置0
		tableView.setVerticalFillOrder(1);
		tableView.getContainer().setPosition(containerPos);
		tableView.reloadData();
		tableView.setIsScrollLock(true);
		
		tablePanel = CCSprite.sprite("point.png");
		tablePanel.setContentSize(visibleSize);
		tablePanel.setAnchorPoint(0.5f, 0.5f);
		tablePanel.setPosition(tableViewPos.x + visibleSize.width * 0.5f, tableViewPos.y + visibleSize.height * 0.5f);
		tablePanel.addChild(tableView);
	}
	//***setDelegate***
	public CCTableViewDelegate getDelegate() {
		// A touched cell is passed on only while the table accepts touches; the first child is
		// cast to CCChallengeMenuItem because addCellToTableView adds nothing else.
		return new CCTableViewDelegate() {
			@Override
			public void tableCellTouched(CCTableView table, CCTableViewCell cell) {
				if (table.isTouchEnabled()) {
				} else {
					return;
				}
				MotionEvent event = table.getMotionEvent();
				cell.convertTouchToNodeSpace(event);
				if (event != null) {
					CCChallengeMenuItem item = (CCChallengeMenuItem) cell.getChildren().get(0);
					item.ccTouched(event);
				}
			}
		};
	}
	//***setDatasource***
	public CCTableViewDataSource getDataSource() {
		// Reuses a dequeued cell when there is one; addCellToTableView then empties it and puts
		// the matching uiNodes items in. The cell count is rowCount.
		return new CCTableViewDataSource() {
			@Override
			public CCTableViewCell tableCellAtIndex(CCTableView table, int idx) {
				CCTableViewCell cell = table.dequeueCell();
				if (cell == null) {
					cell = new CCTableViewCell();
				}
				addCellToTableView(cell, idx);
				return cell;
			}
			@Override
			public int numberOfCellsInTableView(CCTableView table) {
				return getRowCount();
			}
			@Override
			public CGSize cellSizeForTable(CCTableView table) {
				return cellSize;
			}
		};
	}
	//***setTableViewCells***
	private void setTableViewCells() {
		// Loads all items from the DAO and makes one menu item per slot in the padded count from
		// converToCellFullCount. Slots past the data get a null bean and are hidden, so every row
		// is full. If loading throws, uiNodes keeps what was added so far, and the row count is
		// computed from that.
		try {
			ChallengeItemDao dao = ChallengeItemDao.dao();
			List<ChallengeItemBean> beans = dao.findAllItems();
			int dataCount = beans.size();
			int cellFullCount = CCTableViewUtil.converToCellFullCount(dataCount, this.getColCount());
			boolean isEmpty;
			ChallengeItemBean value;
			CCChallengeMenuItem item;
			for (int cellIndex = 0; cellIndex < cellFullCount; cellIndex++) {
				isEmpty = cellIndex >= dataCount;
				value = !isEmpty ? beans.get(cellIndex) : null;
				item = CCChallengeMenuItem.menuItem(value);
				item.setVisible(!isEmpty);
				item.setAnchorPoint(0, 0);
				item.setPosition(7, cellInterval.height);
				item.setFromOutUpdateCallBack(lglWithUpdateUGAtlas());
				uiNodes.add(item);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	/*******addCellToTableView********/
	private void addCellToTableView(CCTableViewCell cell, int rowIdx) {
		// The start and length of this row's run in uiNodes come from CCTableViewUtil, using the
		// column count of 1.
		final int dsSize = uiNodes.size();
		final int startIndex = CCTableViewUtil.asDataSourceStartIndexByCell(dsSize, rowIdx, this.getColCount());
		final int cellCount = CCTableViewUtil.asDataSourceCountByCell(dsSize, rowIdx, this.getColCount());
		
		cell.removeAllChildren(true);
		CCNode targetNode;
		CCChallengeMenuItem item;
		for (int i = 0; i < cellCount; i++) {
			targetNode = uiNodes.get(startIndex + i);
			item = (CCChallengeMenuItem) targetNode;
			cell.addChild(item);
		}
	}
	
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	public int getColCount() {
		return colCount;
	}
	public void setColCount(int colCount) {
		this.colCount = colCount;
	}
	/**
	 * Copies into the existing point instead of replacing it, so objects already holding
	 * containerPos see the new value.
	 */
	public void setContainerPos(CGPoint containerPos) {
		this.containerPos.set(containerPos);
	}
	public float getSlideStep() {
		return slideStep;
	}
	public void setSlideStep(float slideStep) {
		this.slideStep = slideStep;
	}
	/*******setAnimNodes********/
	private void setAnimNodes() {
		// Nodes 0 and 1 share the centre (606, 234) and turn 8 degrees every 0.1 s in opposite
		// directions, 80 degrees per second each. Node 2 is a layer holding a circle spinning -10
		// degrees per 0.1 s, scaled to 0.2285 vertically and placed so its box centre sits at
		// (606, 170).
		animNodes = new CCNode[7];
		//goldCircle
		animNodes[0] = spriteByFrame("NewStore_UI_Img_x_03.png");
		animNodes[1] = spriteByFrame("NewStore_UI_Img_x_04.png");
		animNodes[0].runAction(CCRepeatForever.action(CCRotateBy.action(0.1f, 8)));
		animNodes[1].runAction(CCRepeatForever.action(CCRotateBy.action(0.1f, -8)));
		for (int i = 0; i < 2; i++) {
			animNodes[i].setAnchorPoint(0.5f, 0.5f);
			animNodes[i].setPosition(606, 234);
			
		}
		//electricCircle
		CCSprite circle = spriteByFrame("NewStore_UI_Img_x_08.png");
		circle.setAnchorPoint(0.5f, 0.5f);
		circle.setPosition(105, 105);
		circle.runAction(CCRepeatForever.action(CCRotateBy.action(0.1f, -10)));
		
		CGSize s = circle.getContentSizeRef();
		animNodes[2] = CCLayer.node();
		animNodes[2].setContentSize(s);
		animNodes[2].setAnchorPoint(0, 0);
		animNodes[2].setScaleY(0.2285f);
		
		animNodes[2].addChild(circle);
		animNodes[2].setPosition(606 - s.width * 0.5f, 170 - s.height * 0.5f);
		//bullet
		animNodes[3] = spriteByFrame("NewStore_UI_Img_x_05.png");
		animNodes[4] = spriteByFrame("NewStore_UI_Img_x_05.png");
		
		animNodes[5] = spriteByFrame("NewStore_UI_Img_x_06.png");
		animNodes[6] = spriteByFrame("NewStore_UI_Img_x_06.png");
		
		// Nodes 3 and 4 start at y = 480 + h and y = -h on x 606, and each travels to the other's
		// start; 5 and 6 do the same horizontally at y 236.
		CCSprite animNode3 = (CCSprite) animNodes[3];
		CCSprite animNode4 = (CCSprite) animNodes[4];
		CCSprite animNode5 = (CCSprite) animNodes[5];
		CCSprite animNode6 = (CCSprite) animNodes[6];
		
		CGSize size_3 = animNode3.getContentSizeRef();
		CGSize size_5 = animNode5.getContentSizeRef();
		
		animNode3.setAnchorPoint(0.5f, 0.5f);
		animNode3.setPosition(606, 480 + size_3.height);
		animNode3.setFlipY(false);
		
		animNode4.setAnchorPoint(0.5f, 0.5f);
		animNode4.setPosition(606, 0 - size_3.height);
		animNode4.setFlipY(true);
		
		animNode5.setAnchorPoint(0.5f, 0.5f);
		animNode5.setPosition(241 + size_5.width * 0.5f, 236);
		animNode5.setFlipX(true);
		
		animNode6.setAnchorPoint(0.5f, 0.5f);
		animNode6.setPosition(800 + size_5.width, 236);
		animNode6.setFlipX(false);
		
		float dt = 4.0f;
		CGPoint goPos = null;
		CGPoint backPos = null;
		
		CGPoint pos_3 = animNode3.getPositionRef();
		CGPoint pos_4 = animNode4.getPositionRef();
		CGPoint pos_5 = animNode5.getPositionRef();
		CGPoint pos_6 = animNode6.getPositionRef();
		
		// Each sliding node repeats a spawn. It fades out over 3.5 s while a sequence moves it for
		// 4 s to its partner's start, restores opacity in 0.01 s, waits 3 s and jumps home. The
		// spawn lasts as long as its longer part, 4 + 0.01 + 3 = 7.01 s per cycle.
		for (int i = 3 ; i <= 6; i++) {
			goPos = null;
			backPos = null;
			switch(i) {
			case 3:
				goPos = pos_4;
				backPos = pos_3;
				break;
			case 4:
				goPos = pos_3;
				backPos = pos_4;
				break;
			case 5:
				goPos = pos_6;
				backPos = pos_5;
				break;
			case 6:
				goPos = pos_5;
				backPos = pos_6;
				break;
			}
			CCMoveTo go = CCMoveTo.action(dt, goPos);
			CCPlace back = CCPlace.action(backPos);
			CCFadeIn fadeIn = CCFadeIn.action(0.01f);
			CCSequence seque = CCSequence.actions(go, fadeIn, CCDelayTime.action(3.0f), back);
			CCFadeOut fadeOut = CCFadeOut.action(dt - 0.5f);
			CCSpawn spawn = CCSpawn.actions(fadeOut, seque);
			CCRepeatForever forever = CCRepeatForever.action(spawn);
			animNodes[i].runAction(forever);
		}
	}
	//***********setWeponPanel***********
	public void setWeponPanel() {
		// Hooks up both sub-page openers. The sub-pages and both upgrade buttons later read this
		// panel's bean, so it must exist before any of them is built.
		weponPanel = CCWeponPanel.ccPanel(this);
		weponPanel.setPosition(444, 71);
		weponPanel.createSelf();
		weponPanel.setOpenWithShengjiCallback(asOpenWithShengjiCallback());
		weponPanel.setOpenWithTujianCallback(asOpenWithTujianCallback());
	}
	
	/**
	 * Plays the background track keyed to CCNewMenuCoverLayer, the same key the cover layer's tag
	 * names.
	 */
	@Override
	protected void playLayerMusic(boolean loop) {
		SoundManager.playBackgroundSound(GameConstant.LayerTag.CCNewMenuCoverLayer, loop);
	}
	/**
	 * Returns true, with touch off, when no user integral record exists, and the caller then
	 * stops. The posted callback repeats the check before showing the nickname dialog; if a record
	 * exists by then, it only re-enables touch.
	 */
	private boolean autoCheckRegisiter() {
		boolean result = false;
		UserListDao dao = UserListDao.dao();
		final boolean check = dao.isExistUserIntegral();
		if (!check) {
			this.setIsTouchEnabled(false);
			GameActivity app = (GameActivity) CCDirector.theApp;
			app.activateCallBackToMsg(autoCheckRegisterLglCallBack(app, check));
			result = true;
		}
		return result;
	}
	private LogicalHandleCallBack autoCheckRegisterLglCallBack(final GameActivity app, final boolean check) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				UserListDao dao = UserListDao.dao();
				if (!dao.isExistUserIntegral()) {
					final CCNickNameRegisterDialog dialog = CCNickNameRegisterDialog.sharedDialog(app);
					// On dialog close the touch-control callback runs first, then this one. Only
					// selectedBtnTag 2 writes the nickname into label tag 1 of the up bar (tag
					// 287847) and chains a score upload into a ranking refresh; a null uIntegral
					// shows a single space.
					dialog.setCancelCallBackSequence(controlTouchedLglCallBack(true),new LogicalHandleCallBack() {
						@Override
						public void updateHandle() {
							if (dialog.selectedBtnTag == 2) {
								CCLabel nnLabel = (CCLabel)
										((CCSprite) getChildByTag(287847)).getChildByTag(1);
								UserData uData = UserData.sharedData();
								UserIntegral uIntegral = uData.uIntegral;
								nnLabel.setAnchorPoint(0, 0);
								nnLabel.setString( uIntegral != null ? uIntegral.getNickname() : " ");
								nnLabel.setPosition(139, 11);
								LogicalHandleCallBack onSuccessCallBack = new LogicalHandleCallBack() {
									@Override public void updateHandle() {
										updateGameRanking();
									}
								};
								upLoadGameScore(onSuccessCallBack);
							}
						}
					});
					dialog.show();
				} else {
					setIsTouchEnabled(true);
				}
			}
		};
	}
	/********upLoadGameScore********/
	private void upLoadGameScore(LogicalHandleCallBack onSuccessCallBack) {
		// Shows the progress dialog after 500 ms and runs the upload callback after 1000 ms
		// through the activity's thread helper; touch stays off until the result arrives.
		setIsTouchEnabled(false);
		GameActivity app = (GameActivity) CCDirector.theApp;
		app.activateCallBackToMsgDelayed(app.showProgressDialogWithCallBack(), 500);
		app.activateCallBackToThreadDelayed(uploadGameScoreLglCallBack(onSuccessCallBack), 1000);
	}
	/**
	 * Sends the stored server id and integral, closes the progress dialog, then sets touch to the
	 * upload result. Success runs onSuccessCallBack, which here is always updateGameRanking.
	 * Failure shows a request-failed dialog with two handlers: one dismisses and re-enables touch,
	 * the other dismisses and retries the whole upload with the same success callback. An
	 * exception is only logged.
	 */
	private LogicalHandleCallBack uploadGameScoreLglCallBack(final LogicalHandleCallBack onSuccessCallBack) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				try {
					UserData uData = UserData.sharedData();
					int serverUserId = uData.uIntegral.getServerId();
					int nowScore = uData.uIntegral.getIntegral();
					boolean isUpLoad = GameHttpHelper.gHelper().doUpLoadScoreWithResponse(serverUserId, nowScore);
					GameActivity app = (GameActivity) CCDirector.theApp;
					app.closeProgressDialog();
					setIsTouchEnabled(isUpLoad);
					if (isUpLoad) {
						if (onSuccessCallBack != null) {
							onSuccessCallBack.updateHandle();
						}
					} else if (!isUpLoad) {
						app.activateCallBackToMsg(GameHttpHelper.gHelper().failedRequestDialogWithCallBack(new LogicalHandleCallBack() {
							@Override
							public void updateHandleObject(Object target, Object... data) {
								DialogInterface dialog = (DialogInterface) target;
								dialog.dismiss();
								setIsTouchEnabled(true);
							}
						}, new LogicalHandleCallBack() {
							@Override
							public void updateHandleObject(Object target, Object... data) {
								DialogInterface dialog = (DialogInterface) target;
								dialog.dismiss();
								setIsTouchEnabled(false);
								upLoadGameScore(onSuccessCallBack);
							}
						}));
					}
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};
	}
	/********updateGameRanking********/
	private void updateGameRanking() {
		// Unlike the upload, the progress dialog is posted at once; the fetch still runs after
		// 1000 ms.
		this.setIsTouchEnabled(false);
		GameActivity app = (GameActivity) CCDirector.theApp;
		app.activateCallBackToMsg(app.showProgressDialogWithCallBack());
		app.activateCallBackToThreadDelayed(updateGameRankingLglCallBack(), 1000);
	}
	/**
	 * A non-null response refills the user list and opens the ranking tab through updateTabs,
	 * which does nothing if that tab already has focus. A null response offers dismiss or retry,
	 * and retry calls updateGameRanking again.
	 */
	private LogicalHandleCallBack updateGameRankingLglCallBack() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				try {
					UserData uData = UserData.sharedData();
					int serverUserId = uData.uIntegral.getServerId();
					JSONObject jObject = GameHttpHelper.gHelper().doUpdateRankingWithResponse(serverUserId);
					GameActivity app = (GameActivity) CCDirector.theApp;
					app.closeProgressDialog();
					if (jObject != null) {
						uListPanel.updateUserListView(jObject);
						updateTabs(topTabBtn.getTag());
						setIsTouchEnabled(true);
					} else {
						app.activateCallBackToMsg(GameHttpHelper.gHelper().failedRequestDialogWithCallBack(new LogicalHandleCallBack() {
							@Override
							public void updateHandleObject(Object target, Object... data) {
								final DialogInterface dialog = (DialogInterface) target;
								dialog.dismiss();
								setIsTouchEnabled(true);
							}
						}, new LogicalHandleCallBack() {
							@Override
							public void updateHandleObject(Object target, Object... data) {
								final DialogInterface dialog = (DialogInterface) target;
								dialog.dismiss();
								setIsTouchEnabled(false);
								//自动更新
								updateGameRanking();
							}
						}));
					}
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};
	}
}
