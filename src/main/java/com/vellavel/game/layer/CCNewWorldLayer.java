/*
 * Builds and runs the world scene of a cocos2d game. It shows a background, a gold counter with a
 * buy-gold button, a back button, three scene-entry buttons, looping decorative animations and the
 * panel for the weapon in use. These start on a "normal" page; callbacks on the weapon panel hide
 * that page and build an upgrade page or a catalogue page on demand. Touch handlers send each
 * event only to the items of whichever page is visible. Purchases go through ThirdSdkDelegate
 * billing, and a success callback updates the database, the weapon panel and the visible page. One
 * instance is kept in a static field: layer() creates it and exit clears it.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.dialog.LibaoDialog;
import com.vellavel.game.dialog.YjmjLiBaoDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 
 * <p>
 * Title:世界场景
 * </p>
 */
public class CCNewWorldLayer extends CCGameLayer
{
	/**
	 * Holds the instance handed out by layer(); onExitFinishCall sets it back to null so the next
	 * layer() call builds a fresh layer.
	 */
	private static CCNewWorldLayer mLayer = null;

	private CCSprite background;
	private CCSprite tujianBox;
	private CCMenuItemSprite btnBuyGold;
	private CCMenuItemSprite backBtn;
	private CCMenuItemSprite btnShengji;
	private CCMenuItemSprite btnYijianmanji;

	/**
	 * The scene-entry buttons, tagged 1 to 3, where the tag is the scene id. setWorldPointBtns
	 * fills the list, the normal page shows it, and recycleSelf empties it and drops it.
	 */
	private ArrayList<CCMenuItemSprite> wdPointBtns = new ArrayList<CCMenuItemSprite>();

	/**
	 * Seven decorative nodes built by setAnimNodes: indices 0 to 2 rotate, and 3 to 6 slide across
	 * and fade.
	 */
	private CCNode[] animNodes;
	/**
	 * Built in sortChildren; the other two pages stay null until first opened. After back they are
	 * hidden and removed but still referenced, so visibility, not null, decides which page is
	 * active.
	 */
	private CCLayer layerPageNormal;
	private CCLayer layerPageShengji;
	private CCLayer layerPageTujian;

	/**
	 * Panel for the weapon in use. Its bean (getVWepnBean) supplies the current weapon id for the
	 * upgrade page and for button visibility.
	 */
	private CCWeponPanel weponPanel;
	/**
	 * Before/after panels of the upgrade page, rebuilt on every updateWithLayerPageShengji.
	 */
	private CCWeponPanel wpnPanelLeft;
	private CCWeponPanel wpnPanelRight;

	private CCLabelAtlas userGoldAtlas;

	/**
	 * Creates the instance lazily on first call and returns the same one until onExitFinishCall
	 * clears it.
	 */
	public static CCNewWorldLayer layer()
	{
		if (mLayer == null)
		{
			mLayer = new CCNewWorldLayer();
		}
		return mLayer;
	}

	/**
	 * Returns the outer layer for anonymous callbacks, where this would mean the callback object.
	 */
	public CCNewWorldLayer getThis()
	{
		return this;
	}

	/**
	 * Returns the current instance without creating one, so it is null before layer() or after
	 * exit.
	 */
	public static CCNewWorldLayer oneSelf()
	{
		return mLayer;
	}

	private CCNewWorldLayer()
	{

	}

	@Override
	protected void preloadSelf()
	{

	}

	/**
	 * Builds nodes that sortChildren later attaches. setBackground also creates btnBuyGold and
	 * userGoldAtlas, and weponPanel must exist before setLayerPageNormal adds it.
	 */
	@Override
	protected void createSelf()
	{
		// 初始化背景
		setBackground();

		// 初始化返回按钮
		setBackBtn();

		// 初始化关卡入口按钮
		setWorldPointBtns();

		// 设置动画节点
		setAnimNodes();

		// 设置现在玩家所使用的武器信息面板
		setWeponPanel();
	}

	/**
	 * Detaches only the background and back button and drops the entry-button list; the pages,
	 * panels and animation nodes are not touched here.
	 */
	@Override
	protected void recycleSelf()
	{
		if (background != null)
		{
			background.removeSelf();
		}

		if (backBtn != null)
		{
			backBtn.removeSelf();
		}

		if (this.wdPointBtns != null)
		{
			this.wdPointBtns.clear();
		}

		background = null;
		backBtn = null;
		wdPointBtns = null;
	}

	@Override
	protected void sortChildren()
	{
		// The background, bars, gold counter and buy-gold button sit at z 0. The normal page goes
		// at 500 and the back button at 1000, so the button stays above every page, including the
		// upgrade and catalogue pages added at 500.
		addChildren(0, background, asUpUIBar(), asDnUIBar(), userGoldAtlas, btnBuyGold);

		// Needs wdPointBtns, weponPanel and animNodes already built by createSelf.
		setLayerPageNormal();
		addChild(layerPageNormal, 500);
		addChild(backBtn, 1000);
	}

	@Override
	protected void addTexturesToCache()
	{
		// Loads the sprite sheets whose frames the spriteByFrame calls here look up. The catalogue
		// sheet is instead loaded when its page is built.
		addSpriteFramesByJPG("background/Bg_Shared_x_00.plist");
		addSpriteFrames("UI/NewWorld_UI.plist");
		addSpriteFrames("UI/UI_Bar.plist");
		addSpriteFrames("UI/NewGoldStore_Dialog_UI.plist");
		addSpriteFrames("UI/NewStore_UI_x_01.plist");
		addSpriteFrames("UI/NewStore_UI_x_02.plist");
		addSpriteFrames("UI/Wqsjtj_UI.plist");
		addSpriteFrames("UI/NewStore_UI_Item.plist");
		addSpriteFrames("UI/NewStore_UI_Wepn.plist");
	}

	@Override
	public String getUserDoPathName()
	{
		return "世界场景";
	}

	@Override
	protected void onCreateFinishCall()
	{
		super.onCreateFinishCall();
	}

	/**
	 * Recycles the shared instance and clears it, so leaving the scene and coming back starts from
	 * a new layer.
	 */
	@Override
	protected void onExitFinishCall()
	{
		if (mLayer != null)
		{
			// 调用当前已经初始化层的回收方法
			mLayer.recycleSelf();
			// 设置自身指向为null
			mLayer = null;
		}
	}

	/**
	 * Routes a touch by page. On the normal page it goes to back, buy-gold, the entry buttons and
	 * the weapon panel; on the upgrade page to back, buy-gold, upgrade and max-level; on the
	 * catalogue page to back, buy-gold and max-level. Exceptions are logged and super is still
	 * called.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		try
		{
			// The normal page is tested first. It is hidden whenever another page opens, so at
			// most one branch matches.
			if (layerPageNormal.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold);
				ccTouchedTargetMenuItms(wdPointBtns, event);
				if (weponPanel != null)
				{
					weponPanel.ccTouchesBegan(event);
				}
			}
			else if (layerPageShengji != null
				&& layerPageShengji.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold
					, btnShengji, btnYijianmanji);
			}
			else if (layerPageTujian != null
				&& layerPageTujian.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold
					, btnYijianmanji);
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}

	/**
	 * Same routing by page as ccTouchesBegan, for move events.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		try
		{
			if (layerPageNormal.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold);
				ccTouchedTargetMenuItms(wdPointBtns, event);
				if (weponPanel != null)
				{
					weponPanel.ccTouchesMoved(event);
				}
			}
			else if (layerPageShengji != null
				&& layerPageShengji.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold
					, btnShengji, btnYijianmanji);
			}
			else if (layerPageTujian != null
				&& layerPageTujian.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold
					, btnYijianmanji);
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * Same routing by page as ccTouchesBegan, for release events.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		try
		{
			if (layerPageNormal.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold);
				ccTouchedTargetMenuItms(wdPointBtns, event);
				if (weponPanel != null)
				{
					weponPanel.ccTouchesEnded(event);
				}
			}
			else if (layerPageShengji != null
				&& layerPageShengji.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold
					, btnShengji, btnYijianmanji);
			}
			else if (layerPageTujian != null
				&& layerPageTujian.getVisible())
			{
				ccTouchedTargetMenuItems(event
					, backBtn, btnBuyGold
					, btnYijianmanji);
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	/**
	 * 设置层通常页面
	 */
	public void setLayerPageNormal()
	{
		// Creates the page at the default device size, anchored at the origin. The entry buttons
		// and weapon panel sit at z 500, above the animation nodes at z 1.
		layerPageNormal = CCLayer.node();
		layerPageNormal.setName("layerPageNormal");
		layerPageNormal.setContentSize(DeviceManager.defaultSize_);
		layerPageNormal.setAnchorPoint(0f, 0f);

		layerPageNormal.addChildren(wdPointBtns, 500);
		layerPageNormal.addChild(weponPanel, 500);
		layerPageNormal.addChildren(1, animNodes);
	}

	/**
	 * 根据升级打开回调
	 * @return
	 */
	private LogicalHandleCallBack asOpenWithShengjiCallback()
	{
		// Opening the upgrade view hides the normal page and builds a brand-new upgrade layer each
		// time.
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandle()
			{
				layerPageNormal.setVisible(false);
				setLayerPageShengji();
			}
		};
	}

	/**
	 * 设置层升级页面
	 */
	public void setLayerPageShengji()
	{
		// Each call adds a new layer at z 500; the back button hides and removes it again.
		layerPageShengji = CCLayer.node();
		layerPageShengji.setName("layerPageShengji");
		layerPageShengji.setContentSize(DeviceManager.defaultSize_);
		layerPageShengji.setAnchorPoint(0f, 0f);
		addChild(layerPageShengji, 500);

		updateWithLayerPageShengji();
	}

	/**
	 * 更新升级页面
	 */
	public void updateWithLayerPageShengji()
	{
		// Clears old children first, so rebuilding after a purchase does not stack duplicate
		// panels and buttons.
		layerPageShengji.removeAllChildren(true);

		this.setWeaponPanelWithShengji(layerPageShengji, 100);
		this.setBtnShengji(layerPageShengji, 200);
		// On this page the max-level button sits at (477, 29), beside the upgrade button at (309,
		// 29); the catalogue page centres it at (400, 29).
		this.setBtnYijianmanji(layerPageShengji
			, 200, CGPoint.ccp(477.0f, 29.0f));
	}

	/**
	 * 设置升级页面武器信息面板
	 * @param parent
	 * @param z
	 */
	private void setWeaponPanelWithShengji(CCNode parent, int z)
	{
		ChallengeItemDao dao = ChallengeItemDao.dao();

		CCSprite arrow = spriteByFrame("Wqsjtj_UI_Img_arrow.png");
		arrow.setName("arrow");
		arrow.setPosition(392.0f, 231.0f);
		parent.addChild(arrow, z);

		// Reads the equipped weapon again from the DAO by the panel bean's id.
		ChallengeItemBean leftBean = dao.findItemById(weponPanel.getVWepnBean().getId());
		wpnPanelLeft = CCWeponPanel.ccPanel(this);
		wpnPanelLeft.setName("wpnPanelLeft");
		wpnPanelLeft.setPosition(49.0f, 49.0f);
		wpnPanelLeft.createSelfWithTag1(leftBean);

		// Hides the left panel's box2 and stops its actions. The right panel's boxes are instead
		// tinted orange (0xfd, 0x88, 0x03).
		CCSprite box2 = (CCSprite) wpnPanelLeft.getChildByName("box2");
		box2.setVisible(false);
		box2.stopAllActions();
		parent.addChild(wpnPanelLeft, z);

		// 还有下一级武器时在右侧展示，否则左侧面板居中
		if (leftBean.getId()+ 1 <= 700010)
		{
			// Shows the next id on the right. For example, left id 700009 gives 700010 ≤ 700010,
			// so 700010 is shown. Left id 700010 gives 700011, which fails the test, so the arrow
			// is hidden and the left panel is centred.
			ChallengeItemBean rightBean = dao.findItemById(leftBean.getId() + 1);
			// Changes only the in-memory bean with modifyHoldNum(1) before the panel is built from
			// it; no DAO update happens here.
			rightBean.modifyHoldNum(1);
			wpnPanelRight = CCWeponPanel.ccPanel(this);
			wpnPanelRight.setName("wpnPanelRight");
			wpnPanelRight.setPosition(412.0f, 49.0f);
			wpnPanelRight.createSelfWithTag1(rightBean);
			CCSprite rightBox1 = (CCSprite) wpnPanelRight.getChildByName("box1");
			CCSprite rightBox2 = (CCSprite) wpnPanelRight.getChildByName("box2");
			rightBox1.setColor(ccColor3B.ccc3(0xfd, 0x88, 0x03));
			rightBox2.setColor(ccColor3B.ccc3(0xfd, 0x88, 0x03));
			parent.addChild(wpnPanelRight, z);
		}
		else
		{
			arrow.setVisible(false);
			// Centres the panel on x = 400. For example, a width of 300 places its left edge at
			// 250.
			wpnPanelLeft.setPosition(400.0f - (wpnPanelLeft.getContentSize().width * 0.5f), 49.0f);
		}
	}

	/**
	 * 设置武器升级按钮
	 * @param parent
	 * @param z
	 */
	private void setBtnShengji(CCNode parent, int z)
	{
		// The selector string must match the public callback method name btnShengjiWithCallback.
		// Safe press mode with 0.75 s limits repeated presses.
		btnShengji = CCMenuItemSprite.item(spriteByFrame(
			"Wqsjtj_UI_Btn_shengjida.png"), this, "btnShengjiWithCallback");
		btnShengji.setName("btnShengji");
		btnShengji.setPosition(309.0f, 29.0f);
		btnShengji.setAnimPressMode(true, 0.75f);
		btnShengji.setSafePressMode(true);
		btnShengji.setSafeResponseTime(0.75f);
		btnShengji.setPlaySoundEffect(327681);
		parent.addChild(btnShengji, z);

		// Adds a red-point badge as a child named "redPointSp", placed relative to the button.
		CCSprite redPointSp = spriteByFrame("Wqsjtj_UI_Img_redpoint.png");
		btnShengji.addChild(redPointSp, "redPointSp");
		redPointSp.setPositionWithCcso(48.0f, 9.0f);

		updateBtnShengji();
	}

	/**
	 * 更新升级按钮信息
	 */
	public void updateBtnShengji()
	{
		ChallengeItemBean bean = weponPanel.getVWepnBean();
		// Hidden once the current id is 700010 or higher; shown for any lower id.
		btnShengji.setVisible(bean.getId() >= 700010 ? false : true);
	}

	/**
	 * 升级按钮回调
	 * @param obj
	 */
	public void btnShengjiWithCallback(Object obj)
	{
		try
		{
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.getVisible();
			// Touches stay off until the success callback turns them back on. Other billing
			// outcomes are left to the callback from ccWithItemSpriteCallBack.
			setIsTouchEnabled(false);

			ChallengeItemDao dao = ChallengeItemDao.dao();
			// The target weapon is the in-use id plus one, read from the DAO rather than from the
			// panel.
			ChallengeItemBean nowBean = dao.findWeponByInUse();
			ChallengeItemBean newBean = dao.findItemById(nowBean.getId() + 1);

			ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();

			ThirdSdkDelegate.BillingResultCallBack delegateCallBack =
					sdkDelegate.ccWithItemSpriteCallBack(this, target
					, asPayWeaponSuccessLglCallback(newBean.getId()));

			// Bills for the next weapon's item id; asPayWeaponSuccessLglCallback applies the
			// result.
			sdkDelegate.notifyBilling2PayItem(newBean.getId(), delegateCallBack);
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 购买武器成功之后修改数据回调
	 * @param newWpnId
	 * @return
	 */
	private LogicalHandleCallBack asPayWeaponSuccessLglCallback(final int newWpnId)
	{
		// On success, re-reads the weapon in use. If it differs from newWpnId, the callback grants
		// one of the new weapon, makes it the one in use, refreshes the panel and the visible
		// page, re-enables touches and reports achievement 300017.
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandle()
			{
				ChallengeItemDao dao = ChallengeItemDao.dao();
				ChallengeItemBean oldBean = dao.findWeponByInUse();
				ChallengeItemBean newBean = dao.findItemById(newWpnId);
				// When the target weapon is already in use, nothing happens, including re-enabling
				// touches.
				if (oldBean.getId() != newBean.getId())
				{
					// 更新newBean的持有数量
					boolean isUpdateHoldNum = dao.updateHoldNum(newBean, 1);

					// 将newBean配置为在使用状态
					boolean isExChangeInUse = dao.exChangeInUse(oldBean, newBean);
					// Logs true only if both the hold-count update and the in-use swap report
					// success.
					DBTool.PRINTLN("Update [challenge_item] data is "
								+ (isUpdateHoldNum && isExChangeInUse));

					// 刷新并展示信息栏面板数据
					weponPanel.setVWepnBean(newBean);
					// Points the panel at the new bean and redraws it with switchWepon(0).
					weponPanel.switchWepon(0);

					// Rebuilds only the page now showing; the rebuild also replaces the button
					// fields.
					if (layerPageShengji != null
						&& layerPageShengji.getVisible())
					{
						updateWithLayerPageShengji();
					}

					if (layerPageTujian != null
						&& layerPageTujian.getVisible())
					{
						updateWithLayerPageTujian();
					}

					setIsTouchEnabled(true);

					UserData uData = UserData.sharedData();
					CCNewWorldLayer layer = getThis();
					uData.updateActivateAch(layer, 300017, true);
				}
			}
		};
	}

	/**
	 * 设置一键满级按钮
	 * @param parent
	 * @param z
	 */
	private void setBtnYijianmanji(CCNode parent, int z, CGPoint pos)
	{
		// A new button is made on each page rebuild, and the field refers to the latest one.
		btnYijianmanji = CCMenuItemSprite.item(spriteByFrame(
			"Wqsjtj_UI_Btn_yijianmanji.png"), this, "btnYijianmanjiWithCallback");
		btnYijianmanji.setName("btnYijianmanji");
		btnYijianmanji.setPosition(pos);
		btnYijianmanji.setAnimPressMode(true, 0.75f);
		btnYijianmanji.setSafePressMode(true);
		btnYijianmanji.setSafeResponseTime(0.75f);
		btnYijianmanji.setPlaySoundEffect(327681);
		parent.addChild(btnYijianmanji, z);

		updateBtnYijianmanji();
	}

	/**
	 * 更新一键满级按钮
	 */
	public void updateBtnYijianmanji()
	{
		ChallengeItemBean bean = weponPanel.getVWepnBean();
		// Same visibility rule as the upgrade button: hidden at id 700010 or higher.
		btnYijianmanji.setVisible(bean.getId() >= 700010 ? false : true);
	}

	/**
	 * 一键满级按钮回调
	 * @param obj
	 */
	public void btnYijianmanjiWithCallback(Object obj)
	{
		// Sets the global noPause flag before the gift dialog opens; this method never resets it.
		GLSurfaceView.noPause = true;
		try
		{
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			if (target != null)
			{
				target.getVisible();
			}

			ChallengeItemBean bean = weponPanel.getVWepnBean();
			// Opens the dialog for any id except exactly 700010.
			if (bean.getId() != 700010)
			{
				setIsTouchEnabled(false);

				showYjmjlibaoDialog(target);
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * The cancel callback reads the dialog's button tag: 0 does nothing, and 1 starts payment.
	 * Touches disabled by the caller are not turned back on here for tag 0.
	 */
	public void showYjmjlibaoDialog(final CCMenuItemSprite target)
	{
		YjmjLiBaoDialog dialog = YjmjLiBaoDialog.ccDialog(this);
		dialog.setCancelCallBack(new LogicalHandleCallBack()
		{
			@Override
			public void updateHandleObject(Object obj, Object... data)
			{
				YjmjLiBaoDialog _dg = (YjmjLiBaoDialog) obj;
				switch (_dg.getBtnTag())
				{
					case 0:

						break;
					case 1:
						pay2Yjmjlibao(target);
						break;
				}
			}
		});
		dialog.show();
	}

	private void pay2Yjmjlibao(CCMenuItemSprite target)
	{
		setIsTouchEnabled(false);

		ChallengeItemDao dao = ChallengeItemDao.dao();
		// Always targets weapon 700010, so success jumps straight to it from any lower level.
		ChallengeItemBean newBean = dao.findItemById(700010);

		ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();

		ThirdSdkDelegate.BillingResultCallBack delegateCallBack =
				sdkDelegate.ccWithItemSpriteCallBack(this, target
				, asPayWeaponSuccessLglCallback(newBean.getId()));

		// Bills through notifyBilling2Pay with 10 instead of an item id; the success callback
		// still applies id 700010.
		sdkDelegate.notifyBilling2Pay(10, delegateCallBack);
	}

    /**
	 * 根据图鉴打开回调
	 * @return
	 */
	private LogicalHandleCallBack asOpenWithTujianCallback()
	{
		// Opening the catalogue hides the normal page and builds a new catalogue layer each time.
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandle()
			{
				layerPageNormal.setVisible(false);
				setLayerPageTujian();
			}
		};
	}

	/**
	 * 设置图鉴页面
	 */
	public void setLayerPageTujian()
	{
		layerPageTujian = CCLayer.node();
		layerPageTujian.setName("layerPageTujian");
		layerPageTujian.setContentSize(DeviceManager.defaultSize_);
		layerPageTujian.setAnchorPoint(0f, 0f);
		addChild(layerPageTujian, 500);

		updateWithLayerPageTujian();
	}

	/**
	 * 更新图鉴页面
	 */
	public void updateWithLayerPageTujian()
	{
		// Clears old children so repeated updates do not duplicate the box and button.
		layerPageTujian.removeAllChildren(true);

		setTujianBox(layerPageTujian, 100);
		setBtnYijianmanji(layerPageTujian, 200, CGPoint.ccp(400.0f, 29.0f));
	}

	/**
	 * 设置图鉴面板信息
	 * @param parent
	 * @param z
	 */
	private void setTujianBox(CCNode parent, int z)
	{
		// Loads the catalogue sprite sheet each time the box is built, not in addTexturesToCache.
		addSpriteFrames("UI/TujianUI.plist");
		tujianBox = spriteByFrame("TujianUI_box.png");
		tujianBox.setName("tujianBox");
		tujianBox.setPosition(400.0f, 248.0f);
		parent.addChild(tujianBox, z);
	}

	/**
	 * 设置背景
	 */
	private void setBackground()
	{
		// Besides the background sprite, this also creates the buy-gold button and gold counter
		// that sortChildren adds.
		background = spriteByFrame("Bg_Shared_x_00_Frame.png");
		background.setAnchorPoint(0f , 0f);
		background.setPosition(0f, 0f);

		setBuyGold();
		setUserGoldAtlas();
	}

	/**
	 * 设置数字麦卡斯
	 */
	private void setUserGoldAtlas()
	{
		// Digit atlas with 20x16 glyphs starting at '0'. It starts empty and is filled by
		// updateUserGoldAtlas.
		userGoldAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x16.png"
			, 20, 16, '0');

		updateUserGoldAtlas();
	}

	/**
	 * 更新数字麦卡斯
	 */
	public void updateUserGoldAtlas()
	{
		UserData uData = UserData.sharedData();
		int nowUserGold = uData.getUserGold();

		// 更新玩家金币
		userGoldAtlas.setAnchorPoint(0f, 0f);
		userGoldAtlas.setPosition(572.0f, 435.0f);
		// Shows the stored gold as plain digits; for example, 1250 gold becomes "1250", drawn
		// rightward from (572, 435).
		userGoldAtlas.setString(String.valueOf(nowUserGold));
	}

	/**
	 * 逻辑更新麦卡斯
	 * @return
	 */
	public LogicalHandleCallBack lglWithUpdateUGAtlas()
	{
		// Wraps updateUserGoldAtlas as a callback, so dialogs can refresh the counter after a
		// purchase.
		return new LogicalHandleCallBack()
		{
			@Override
			public void updateHandle()
			{
				updateUserGoldAtlas();
			}
		};
	}

	/**
	 * 购买金币按钮
	 */
	private void setBuyGold()
	{
		String name = "CCNewGoldStore_Dialog_UI_Btn_x_03.png";
		CGPoint pnt = CGPoint.ccp(740.0f, 445.0f);
		btnBuyGold = CCUtil
			.ccCreateMenuItmSp(name, this, "btnBuyGold_CallBack"
			, pnt, -1);
		// The menu item comes from CCUtil with the callback named by string, so the name must
		// match btnBuyGold_CallBack.
		btnBuyGold.setPlaySoundEffect(262145);
	}

	/**
	 * 购买金币按钮回调
	 * @param obj
	 */
	public void btnBuyGold_CallBack(Object obj)
	{
		try
		{
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.getVisible();
			// Touches are turned off before the dialog; this method does not turn them back on.
			setIsTouchEnabled(false);

			// After a gold-pack purchase, the dialog's callback redraws the gold counter.
			LibaoDialog dialog = LibaoDialog.ccDialog(this, 3);
			dialog.setOnBuy2JblbOverUpdateCallback(new LogicalHandleCallBack()
			{
				@Override
				public void updateHandle()
				{
					lglWithUpdateUGAtlas().updateHandle();
				}
			});
			dialog.show();
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 设置返回按钮
	 */
	private void setBackBtn()
	{
		CCSprite normalSp = spriteByFrame("NewWorld_UI_Btn_x_00.png");
		String callBack = "btnBack_CallBack";
		backBtn = CCMenuItemSprite.item(normalSp, this, callBack);
		backBtn.setAnchorPoint(0.5f, 0.5f);
		backBtn.setPosition(45f, 446.0f);		
		backBtn.setSafePressMode(true);
		backBtn.setSafeResponseTime(0.75f);
		backBtn.setAnimPressMode(true, 0.75f);
		backBtn.setPlaySoundEffect(327681);
	}

	/**
	 * 返回按钮回调
	 * @param obj
	 */
	public void btnBack_CallBack(Object obj)
	{
		// Back closes whichever sub-page is visible and shows the normal page again. Only from the
		// normal page does it leave for the menu cover layer.
		try
		{
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			target.getVisible();

			if (layerPageShengji != null
				&& layerPageShengji.getVisible())
			{
				layerPageShengji.setVisible(false);
				// Removes the page from the tree, but the field keeps it; because it is hidden,
				// later visibility checks skip it.
				layerPageShengji.removeSelf();

				layerPageNormal.setVisible(true);
			}
			else if (layerPageTujian != null
				&& layerPageTujian.getVisible())
			{
				layerPageTujian.setVisible(false);
				layerPageTujian.removeSelf();

				layerPageNormal.setVisible(true);
			}
			else if (layerPageNormal.getVisible())
			{
				// Disabling the button and touches stops a second tap from starting another
				// transition while the fade runs.
				target.setIsEnabled(false);
				setIsTouchEnabled(false);

				// Sets the static image index on CCPLacardDialog before leaving.
				CCPLacardDialog.imageIndex = 3;

				CCNewMenuCoverLayer toLayer = CCNewMenuCoverLayer.layer();
				toLayer.setUserDoCallPath(getUserDoPathName());
				ccFadeTransitionToScene(toLayer);
			}
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 设置世界场景点
	 */
	private void setWorldPointBtns()
	{
		CheckPointsDao cpDao = CheckPointsDao.sharedDao();
		// A button is enabled only if its scene id (1 to 3) is in this unlock list.
		List<Integer> unLockIds = cpDao.unLockSceneIds();

		CCSprite normalSp;
		CCSprite selectedSp;
		CCMenuItemSprite target;
		String callBack = "wdPointBtns_CallBack";
		// Holds (x, y) pairs per button. For example, i = 2 reads indices 2 and 3, which gives
		// (234, 231.11).
		float[] uiPosArray = new float[]{81F, 231.11F, 234F, 231.11F, 385F
			, 231.11F};
		for (int i = 1; i <= 3; i++)
		{
			normalSp = spriteByFrame("NewWorld_UI_Btn_x0" + i + "_v.png");
			// Button 1 has no selected frame; buttons 2 and 3 use their "_d" frames.
			selectedSp = i == 1 ? null : spriteByFrame("NewWorld_UI_Btn_x0" + i
				+ "_d.png");
			target = CCMenuItemSprite.item(normalSp, null, selectedSp, this
				, callBack);
			target.setTag(i);
			target.setAnchorPoint(0.5f, 0.5f);
			target.setPosition(uiPosArray[(i - 1) * 2]
				, uiPosArray[((i - 1) * 2) + 1]);
			target.setSafePressMode(true);
			target.setSafeResponseTime(0.75f);
			target.setAnimPressMode(true, 0.75f);
			target.setIsEnabled(unLockIds.contains(i));
			target.setPlaySoundEffect(327681);

			CCSprite name = spriteByFrame("NewWorld_UI_Name_x0" + i + ".png");
			name.setAnchorPoint(0.5F, 0.5F);
			// Places the name label 68 units below the button, as a child so it moves with it.
			name.setPositionWithCcso(target, CGPoint.ccp(0F, -68F));
			target.addChild(name);

			wdPointBtns.add(target);
		}
	}

	/**
	 * 世界场景点按钮
	 * @param obj
	 */
	public void wdPointBtns_CallBack(Object obj)
	{
		try
		{
			CCMenuItemSprite target = (CCMenuItemSprite) obj;
			// Stores the button's tag as the scene id in GameConstant.inSceneId, then fades to the
			// points layer.
			int sceneId = target.getTag();
			GameConstant.inSceneId = sceneId;

			CCNewPointsLayer toLayer = CCNewPointsLayer.layer();
			toLayer.setUserDoCallPath(getUserDoPathName());
			ccFadeTransitionToScene(toLayer);
		}
		catch (Exception e)
		{
			CCGameLog.printStackTrace(e);
		}
	}

	/**
	 * 设置动画节点
	 */
	private void setAnimNodes()
	{
		animNodes = new CCNode[7];

		animNodes[0] = spriteByFrame("NewStore_UI_Img_x_03.png");
		animNodes[1] = spriteByFrame("NewStore_UI_Img_x_04.png");
		// Nodes 0 and 1 share the point (606, 234) and spin in opposite directions, 8 degrees
		// every 0.1 s.
		animNodes[0].runAction(CCRepeatForever.action(
				CCRotateBy.action(0.1f, 8.0f)));
		animNodes[1].runAction(CCRepeatForever.action(
				CCRotateBy.action(0.1f, -8.0f)));
		for(int i = 0; i < 2; i++)
		{
			animNodes[i].setAnchorPoint(0.5F, 0.5F);
			animNodes[i].setPosition(606F, 234F);
		}

		CCSprite circle = spriteByFrame("NewStore_UI_Img_x_08.png");
		circle.setAnchorPoint(0.5F, 0.5F);
		circle.setPosition(105.0f, 105.0f);
		circle.runAction(CCRepeatForever.action(CCRotateBy.action(0.1f, -10.0f)));
		CGSize s = circle.getContentSizeRef();
		animNodes[2] = CCLayer.node();
		animNodes[2].setContentSize(s);
		animNodes[2].setAnchorPoint(0.0f, 0.0f);
		// The container is squashed to 0.2285 of its height, so the spinning circle shows as a
		// flat ellipse. Its centre lands at (606, 170) because x = 606 − width/2 and y = 170 −
		// height/2.
		animNodes[2].setScaleY(0.2285f);
		animNodes[2].addChild(circle);
		animNodes[2].setPosition((606f - (s.width * 0.5f)), (170f - (s.height * 0.5f)));

		animNodes[3] = spriteByFrame("NewStore_UI_Img_x_05.png");
		animNodes[4] = spriteByFrame("NewStore_UI_Img_x_05.png");
		animNodes[5] = spriteByFrame("NewStore_UI_Img_x_06.png");
		animNodes[6] = spriteByFrame("NewStore_UI_Img_x_06.png");
		CCSprite animNode3 = (CCSprite) animNodes[3];
		CCSprite animNode4 = (CCSprite) animNodes[4];
		CCSprite animNode5 = (CCSprite) animNodes[5];
		CCSprite animNode6 = (CCSprite) animNodes[6];
		CGSize size_3 = animNode3.getContentSizeRef();
		CGSize size_5 = animNode5.getContentSizeRef();
		animNode3.setAnchorPoint(0.5F, 0.5F);
		// Node 3 starts just above the top edge (480 + height), and node 4 starts just below the
		// bottom edge and is flipped vertically.
		animNode3.setPosition(606F, 480F + size_3.height);
		animNode3.setFlipY(false);
		animNode4.setAnchorPoint(0.5F, 0.5F);
		animNode4.setPosition(606F, 0F - size_3.height);
		animNode4.setFlipY(true);
		animNode5.setAnchorPoint(0.5F, 0.5F);
		// Nodes 5 and 6 sit on the same row: node 5 starts near x = 241 flipped horizontally, and
		// node 6 starts past x = 800.
		animNode5.setPosition(241F + (size_5.width * 0.5f), 236F);
		animNode5.setFlipX(true);
		animNode6.setAnchorPoint(0.5F, 0.5F);
		animNode6.setPosition(800F + size_5.width, 236F);
		animNode6.setFlipX(false);

		// 3/4、5/6 两两互换位置往返移动并淡出
		CCMoveTo go;
		CCPlace back;
		CCFadeIn fadeIn;
		CCSequence seque;
		CCFadeOut fadeOut;
		CCSpawn spawn;
		CCRepeatForever forever;
		float dt = 4f;
		CGPoint pos_3 = animNode3.getPositionRef();
		CGPoint pos_4 = animNode4.getPositionRef();
		CGPoint pos_5 = animNode5.getPositionRef();
		CGPoint pos_6 = animNode6.getPositionRef();
		for (int i = 3; i <= 6; i++)
		{
			CGPoint goPos = null;
			CGPoint backPos = null;
			switch (i)
			{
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
					goPos =  pos_5;
					backPos = pos_6;
					break;
			}

			// Each node moves for 4 s to its partner's start while a 3.5 s fade-out runs
			// alongside. It then fades in at once, waits 3 s and snaps back with CCPlace. One
			// cycle takes 4 + 0.01 + 3 = 7.01 s and repeats forever.
			go = CCMoveTo.action(dt, goPos);
			back = CCPlace.action(backPos);
			fadeIn = CCFadeIn.action(0.01f);
			seque = CCSequence.actions(go, fadeIn, CCDelayTime.action(3F), back);
			fadeOut = CCFadeOut.action(dt - 0.5f);
			spawn = CCSpawn.actions(fadeOut, seque);
			forever = CCRepeatForever.action(spawn);
			animNodes[i].runAction(forever);
		}
	}

	/**
	 * 设置现在玩家所使用(装载)的武器信息面板
	 */
	public void setWeponPanel()
	{
		// The panel is placed at (444, 31) and built first; then its upgrade and catalogue
		// callbacks are wired to this layer's page-opening callbacks.
		weponPanel = CCWeponPanel.ccPanel(this);
		weponPanel.setPosition(444f, 31f);
		weponPanel.createSelf();
		weponPanel.setOpenWithShengjiCallback(asOpenWithShengjiCallback());
		weponPanel.setOpenWithTujianCallback(asOpenWithTujianCallback());
	}

}
