/*
 * Shows the player's weapons in a 324x349 panel and lets the player step through weapon ids 700006
 * to 700010, wrapping at both ends. createSelf or createSelfWithTag1 builds the widgets, binds
 * vWepnBean and ends with switchWepon(0). Each switch asks the inner CCWeponHelper to slide icons
 * in and out. The incoming icon's end-of-slide callback writes the in-use change to the database,
 * rebinds vWepnBean and refreshes every widget through updateWepon. vWepnBean is the state the
 * update methods read, so it must be bound before any switch or update runs; purchases go through
 * the billing delegate, whose result handlers re-enable touch on the parent layer.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.instant.CCToggleVisibility;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 类名：主界面武器提示面板
 * 说明：
 * 		--> 当前用户所持武器的展示和操作面板
 * 
 *			--> 底层执行帮助类
 *				--> helpUpdate(ChallengeItemBean, (int)byStartTag, (int)byEndTag, (int)childTag)
 *					--> 向面板添加武器图标
 *				--> helpCreateWeponAnim(CCSprite, ChallengeItemBean)
 *					--> 为传入的武器精灵创建武器动画
 *				--> 执行解耦
 *					--> helpCreateWepnAnim_xxx(CCSprite, ArrayList)
 *			--> 面板内的武器显示控制
 *				--> 调用: updateWepon(ChallengeItemBean)
 *			--> 面板内操作
 *				--> 切换武器
 *					--> switchWepon((int)which)
 *
 */
public class CCWeponPanel extends CCLayer {
	
	/** 
	 * layer的指针
	 */
	private CCGameLayer layerParent_;

	/**
	 * 主要展示的物品信息对象武器对象,切换武器后本域也需切换
	 */
	private ChallengeItemBean vWepnBean;
	
	/**
	 * 执行方法帮助类
	 */
	private CCWeponHelper wpnHelper;
	
	/**
	 * 武器名字栏
	 */
	private CCSprite nameBox;
	
	/**
	 * 武器描述栏
	 */
	private CCSprite descBox;
	
	/**
	 * 锁定图片
	 */
	private CCSprite lockImg;
	
	/**
	 * 界面切换按钮
	 */
	private CCMenuItemSprite btnLeft, btnRight;
	
	/**
	 * 武器购买按钮
	 */
	private CCMenuItemSprite btnBuy;
	
	/**
	 * 武器升级按钮
	 */
	public CCMenuItemSprite btnShengji;
	
	/**
	 * 武器图鉴按钮
	 */
	public CCMenuItemSprite btnTujian;
	
	/**
	 * 武器描述层
	 */
	public CCLayer descLayer;
	
	/**
	 * 武器升级回调
	 */
	private LogicalHandleCallBack openWithShengjiCallback;
	
	/**
	 * 武器图鉴回调
	 */
	private LogicalHandleCallBack openWithTujianCallback;
	
	/**
	 * 静态实例,UI数据初始操作
	 * @param layer 主面板的指针
	 * @return CCWeponPanel
	 */
	public static CCWeponPanel ccPanel(CCGameLayer layer)
	{
		// The constructor is private, so this is the only way in; the caller must then run
		// createSelf or createSelfWithTag1, because until then no widget, bean or helper exists.
		return new CCWeponPanel(layer);
	}
	
	/**
	 * 构造方法,内部使用
	 */
	private CCWeponPanel(CCGameLayer layer)
	{
		// The parent is used for touch hit-testing, for loading effect sprite frames and for
		// re-enabling touch after billing; recycleSelf sets it back to null.
		this.layerParent_ = layer;//绑定layer面板指针
		
		// The width 324 is also the right edge that the helper slides icons to and from.
		CGSize panelSize = CGSize.make(324, 349);
		setContentSize(panelSize);
		setAnchorPoint(CGPoint.make(0, 0));
		setIsTouchEnabled(true);
	}

	/**
	 * Left empty, so this layer adds no touch registration of its own.
	 */
	@Override
	protected void registerWithTouchDispatcher() {
	}
	
	/**
	 * Hit-testing of btnShengji and btnTujian is done by the parent layer; the three touch
	 * handlers below discard its result and always fall through to the superclass.
	 */
	private boolean ccTouchedTargetMenuItemsWithParentHelp(MotionEvent event, CCMenuItem... items) {
		return layerParent_.ccTouchedTargetMenuItems(event, btnShengji, btnTujian);
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// The panel's touch flag is turned off by the arrow buttons and back on when a slide
			// ends, so touches during a slide skip the hit test.
			if (isTouchEnabled_) {
				ccTouchedTargetMenuItemsWithParentHelp(event, btnShengji, btnTujian);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			if (isTouchEnabled_) {
				ccTouchedTargetMenuItemsWithParentHelp(event, btnShengji, btnTujian);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			if (isTouchEnabled_) {
				ccTouchedTargetMenuItemsWithParentHelp(event, btnShengji, btnTujian);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * After removal, recycleSelf drops the panel's widget and parent references.
	 */
	public void removeSelf() {
		super.removeSelf();
		recycleSelf();
	}
	
	/**
	 * 创建场景对象的具体内容,需要实现层对象的创建完成后,调用此方法实现对面板上组件UI参数数据的初始化
	 */
	public void createSelf() {
		//构造武器名字栏
		setNameBox(200);
				
		//构造描述栏
		setDescBox(100);
		
		//构造换组件界面
		setBtnLeft(200, 1);
		// Tags 1, 2 and 3 are the cases in btns_CallBack: tag 1 (left arrow) calls switchWepon(1),
		// tag 2 (right arrow) calls switchWepon(-1), tag 3 starts a purchase.
		setBtnRight(200, 2);
		
		//构造购买武器按钮
		setBtnBuy(200, 3);
		
		//构造锁定图片
		setLockImg(10);
		
		{//初始时先隐藏一些组件
			// Nothing later in this class shows the arrows again, and updateBtnBuy and
			// updateLockImg both keep btnBuy and lockImg hidden.
			descBox.setVisible(false);
			
			btnLeft.setVisible(false);
			btnRight.setVisible(false);
			btnBuy.setVisible(false);
			
			lockImg.setVisible(false);
		}
		
		//从数据库读取当前使用的武器
		ChallengeItemDao dao = ChallengeItemDao.dao();
		// Must come before setDescLayer and switchWepon, which both read vWepnBean's id.
		setVWepnBean(dao.findWeponByInUse());//绑定武器
		
		setBtnShengJi(200);//创建按钮
		
		setBtnTujian(200);
		
		setDescLayer(201);//增加描述图层
		
		setWpnHelper();//create helper
		
		// With offset 0 the id is unchanged, so the helper places the icon at its centre position
		// with no slide and calls updateWepon to fill all widgets.
		switchWepon(0);//set wepon init
	}
	
	/**
	 * 创建场景对象的具体内容,需要实现层对象的创建完成后,调用此方法实现对面板上组件UI参数数据的初始化
	 * @param wpnBean 武器存储数据库对象引用
	 */
	public void createSelfWithTag1(ChallengeItemBean wpnBean)
	{
		//框
		CCSprite box1 = spriteByFrame("Wqsjtj_UI_Img_Box.png");
		// Built without desc box, arrows, buy button, lock image or the two action buttons; the
		// null checks in the update methods let it share updateWepon with createSelf.
		box1.setName("box1");
		box1.setPosition(161, 208);
		
		//脉冲框
		CCSprite box2 = spriteByFrame("Wqsjtj_UI_Img_Box.png");
		box2.setName("box2");
		box2.setPosition(161, 208);
		
		{//脉冲执行器
			
			// Fade-in 0.5s then fade-out 0.4s runs beside scale-to-1.05 over 0.4s then back to 1
			// over 0.5s; both halves last 0.9s, so the spawn ends in step and the eased loop
			// pulses smoothly.
			CCFadeOut fadeOut = CCFadeOut.action(0.4f);//渐显+渐隐
			CCFadeIn fadeIn = CCFadeIn.action(0.5f);
			CCSequence seque1 = CCSequence.actions(fadeIn, fadeOut);
			
			CCScaleTo scaleTo1 = CCScaleTo.action(0.4f, 1.05f);//放大+还原
			CCScaleTo scaleTo2 = CCScaleTo.action(0.5f, 1f);
			CCSequence seque2 = CCSequence.actions(scaleTo1, scaleTo2);
			
			CCSpawn spawn = CCSpawn.actions(seque1, seque2);//联合多个对象执行
			
			
			CCEaseExponentialOut eeout = CCEaseExponentialOut.action(spawn);
			
			box2.runAction(CCRepeatForever.action(eeout));//重复动画
		}
		
		//旋转装饰图
		CCSprite animNode1 = spriteByFrame("NewStore_UI_Img_x_03.png");
		CCSprite animNode2 = spriteByFrame("NewStore_UI_Img_x_04.png");
		
		
		{//他们的转动
			// 8 degrees every 0.1s is 80 degrees a second, the two ornaments turning in opposite
			// directions.
			CCRotateBy rBy1 = CCRotateBy.action(0.1f, 8);
			animNode1.runAction(CCRepeatForever.action(rBy1));
			
			CCRotateBy rBy2 = CCRotateBy.action(0.1f, -8);
			animNode2.runAction(CCRepeatForever.action(rBy2));
		}
		
		{//位置定位
			animNode1.setPosition(162, 199);
			animNode2.setPosition(162, 199);
		}
		
		// 图组件
		setVWepnBean(wpnBean);// 绑定武器
		setNameBox(200);// 创建名字栏
		
		setDescLayer(201);// 增加描述图层
		setWpnHelper();// create helper
		switchWepon(0);// set wepon init
		
		addChildren(4, animNode1, animNode2);
		
		//边框添加组件
		addChild(box2, 1000);
		addChild(box1, 1000);
	}
	
	/**
	 * Only these references are cleared; lockImg, btnShengji, btnTujian, descLayer, the helper and
	 * the bound bean stay set.
	 */
	public void recycleSelf() {
		nameBox = null;
		descBox = null;
		btnLeft = null;
		btnRight = null;
		btnBuy = null;
		layerParent_ = null;
	}
	
	private void setWpnHelper() {
		wpnHelper = new CCWeponHelper();
	}

	/**
	 * 更新属性面板各个组件的显示信息,在其中调用更新组件方法更新各自数据显示
	 *
	 */
	public void updateWepon(ChallengeItemBean wpnBean)
	{
		// The first four updaters use the argument, but updateBtnShengji, updateBtnTujian and
		// updateDescLayer read vWepnBean, so callers bind vWepnBean to the same bean first, as
		// both paths in the helper do.
		updateName(wpnBean);
		updateDesc(wpnBean);
		
		updateBtnBuy(wpnBean);
		updateLockImg(wpnBean);
		
		updateBtnShengji();
		updateBtnTujian();
		updateDescLayer();
	}
	
	/**
	 * 切换武器
	 * @param which 武器id偏移量(-1或1),0为刷新当前武器
	 */
	public void switchWepon(int which)
	{
		// Wraps through the five ids: 700010 with offset 1 gives 700011, which becomes 700006;
		// 700006 with offset -1 gives 700005, which becomes 700010.
		int useWpnId = vWepnBean.getId();
		int newWpnId = useWpnId + (which);
		if (newWpnId < 700006) {
			newWpnId = 700010;
		}
		if (newWpnId > 700010) {
			newWpnId = 700006;
		}
		
		//隔离删除:老icon
		removeChildByTag(CCWeponHelper.NODE_TAG_V, true);
		
		// Only offsets -1 and 1 have a case below; any other offset that changes the id removes
		// the old icon and adds none.
		if (useWpnId == newWpnId) {//选中武器
			wpnHelper.helpUpdate(vWepnBean, CCWeponHelper.BY_CENTER, CCWeponHelper.BY_CENTER, CCWeponHelper.NODE_TAG_V);
		} else {//切换武器
			//打开数据库后获取改变的武器信息
			ChallengeItemDao dao = ChallengeItemDao.dao();
			// vWepnBean still holds the old weapon here; it is rebound only by the incoming icon's
			// end-of-slide callback.
			ChallengeItemBean newWepnBean = dao.findItemById(newWpnId);
			
			switch(which) {
				case -1: {//切向左,新icon将从左滑入
					// Old icon goes from centre to the right edge and is removed at the end; the
					// new one starts at x 0 with scale 0 and grows as it moves to its own icon
					// position.
					wpnHelper.helpUpdate(vWepnBean, CCWeponHelper.BY_CENTER, CCWeponHelper.BY_RIGHT, CCWeponHelper.NODE_TAG_H);
					wpnHelper.helpUpdate(newWepnBean, CCWeponHelper.BY_LEFT, CCWeponHelper.BY_CENTER, CCWeponHelper.NODE_TAG_V);
					break;
				}
				case 1: {//切向右,新icon将从右滑入
					// Mirror of the case above: old icon leaves to x 0, new icon enters from x
					// 324.
					wpnHelper.helpUpdate(vWepnBean, CCWeponHelper.BY_CENTER, CCWeponHelper.BY_LEFT, CCWeponHelper.NODE_TAG_H);
					wpnHelper.helpUpdate(newWepnBean, CCWeponHelper.BY_RIGHT, CCWeponHelper.BY_CENTER, CCWeponHelper.NODE_TAG_V);
					break;
				}
			}
		}
	}
	
	public ChallengeItemBean getVWepnBean() {
		return vWepnBean;
	}
	
	public void setVWepnBean(ChallengeItemBean wBean) {
		vWepnBean = wBean;
	}
	
	/**
	 * 武器名称
	 */
	private void setNameBox(int z)
	{
		// Name frame near the top of the panel; updateName hangs the weapon's name sprite inside
		// it.
		nameBox = spriteByFrame("NewStore_UI_Wepn_Img_x_03.png");
		nameBox.setAnchorPoint(0.5f, 0.5f);
		nameBox.setPosition(161, 301);
		
		
		addChild(nameBox, z);
	}
	
	private void updateName(ChallengeItemBean wpnBean)
	{
		if(nameBox != null)
		{
			// Clearing first keeps exactly one name sprite in the box, even after many switches.
			nameBox.removeAllChildren(true);
			
			CCSprite name = spriteByFrame(wpnBean.getWpnNameRes());
			name.setAnchorPoint(0.5f, 0.5f);
			name.setPositionWithCcso(nameBox, 0, 15);
			nameBox.addChild(name);
		}
	}
	
	
	/**
	 * 武器描述
	 * */
	private void setDescBox(int z)
	{
		// Description frame just below the name box; only createSelf builds it, and it starts
		// hidden.
		descBox = spriteByFrame("NewStore_UI_Wepn_Img_x_01.png");
		descBox.setAnchorPoint(0.5f, 0.5f);
		descBox.setPosition(161, 272);
		
		addChild(descBox, z);
	}
	
	private void updateDesc(ChallengeItemBean wpnBean)
	{
		if(descBox != null)
		{
			// Cleared first so the old weapon's description sprite does not stay under the new
			// one.
			descBox.removeAllChildren(true);
			
			CCSprite desc = spriteByFrame(wpnBean.getWpnDescRes());
			desc.setAnchorPoint(0.5f, 0.5f);
			desc.setPositionWithCcso(descBox, 0, 0);
			descBox.addChild(desc);
		}
	}
	
	/*				start:ccIcon_Helper_Class 				*/
	private class CCWeponHelper {
		/**
		 * 滑出的旧武器Tag
		 */
		public static final int NODE_TAG_H = 63751233;
		/**
		 * 当前展示的武器Tag
		 */
		public static final int NODE_TAG_V = 63751234;
		
		/**
		 * Position codes: -1 means x 0, 1 means the panel's content width, 0 means the bean's own
		 * icon position; y always stays the icon position's y.
		 */
		public static final int BY_LEFT = -1;
		public static final int BY_RIGHT = 1;
		public static final int BY_CENTER = 0;
		
		public CCWeponHelper() {}
		
		/**
		 * 添加武器icon到当前界面
		 * @param wBean 武器数据
		 * @param byStartTag 起始位置(左/中/右)
		 * @param byEndTag 结束位置(左/中/右)
		 * @param addTag 武器icon的tag
		 */
		public void helpUpdate(ChallengeItemBean wBean, final int byStartTag, final int byEndTag, int addTag)
		{
			// The bean supplies the resting position; only its y is kept for edge positions.
			CGPoint bornPos = wBean.getWpnIconPos();
			CCGameLog.CCLOG("Test", wBean.getItem_name()+": "+bornPos);
			
			CCSprite wepn = spriteByFrame(wBean.getWpnIconRes());
			wepn.setTag(addTag);
			wepn.setUserData(wBean);
			
			wepn.setAnchorPoint(0.5f, 0.5f);
			
			// Unowned weapons are drawn dark with opacity floor(256*0.846) = floor(216.576) = 216
			// and get no effect animation; owned ones get their per-weapon effect.
			if (wBean.getHold_num() <= 0) {
				wepn.setColor(ccColor3B.ccc3(0X1C, 0X22, 0X28));
				wepn.setOpacity((int) Math.floor(256*0.846));
			} else {
				//让切换过来的武器产生对应的影像效果
				helpCreateWeponAnim(wepn, wBean);
			}
			
			// A refresh in place: no motion, and the widgets are updated at once instead of from
			// an end-of-slide callback.
			if (byStartTag == BY_CENTER && byEndTag == BY_CENTER) {//武器刷新
				wepn.setPosition(bornPos);
				addChild(wepn, 5);
				updateWepon(wBean);
			} else {
				{//Start:Anim_Init
					if (byStartTag == BY_CENTER) {//居中
						wepn.setPosition(bornPos);
						wepn.setScale(1);
					}
					
					if (byStartTag == BY_LEFT) {//出左
						wepn.setPosition(CGPoint.ccp(0, bornPos.y));
						wepn.setScale(0);
					}
					
					if (byStartTag == BY_RIGHT) {//出右
						wepn.setPosition(CGPoint.ccp(getContentSizeRef().width, bornPos.y));
						wepn.setScale(0);
					}
				}//End:Anim_Init
				
				{//Start:Anim_End
					// Example: slide-in from the left ends at bornPos; slide-out to the right ends
					// at (324, bornPos.y).
					CGPoint endToPos = CGPoint.zero();
					
					if (byEndTag == BY_CENTER) {//居中
						endToPos.set(bornPos.x, bornPos.y);
					}
					
					if (byEndTag == BY_LEFT) {//出左
						endToPos.set(0, bornPos.y);
					}
					
					if (byEndTag == BY_RIGHT) {//出右
						endToPos.set(getContentSizeRef().width, bornPos.y);
					}
					
					CCMoveTo moveTo = CCMoveTo.action(0.35f, endToPos);
					// A sprite that starts at scale 0 grows to 1 and one that starts at 1 shrinks
					// to 0, both over the same 0.35s as the move.
					CCScaleTo scaleTo = CCScaleTo.action(0.35f, wepn.getScale() == 0 ? 1 : 0);
					
					
					CCSequence seque = null;
					// The start scale picks the ending: a centred (outgoing) icon is removed after
					// its move; an icon entering from an edge rebinds and refreshes the panel,
					// then turns touch back on.
					if (wepn.getScale() == 1) {//旧武器滑出,移除
						CCRemove remove = CCRemove.action();
						seque = CCSequence.actions(moveTo, remove);
					}
					if (wepn.getScale() == 0) {//被更新
						CCLogicalCallBack lglCkAction = CCLogicalCallBack.action(updateByWeponLglCallBack(wBean));
						// Touch comes back only after the data callback, pairing with
						// btns_CallBack turning it off, so arrows cannot be tapped again
						// mid-slide.
						seque = CCSequence.actions(moveTo, lglCkAction, ccControlTouchCallBackAn(true));
					}
					CCSpawn spawn = CCSpawn.actions(scaleTo, seque);
					
					CCEaseExponentialOut eeOut = CCEaseExponentialOut.action(spawn);
					
					wepn.runAction(eeOut);
					
					
					addChild(wepn, 5);
				}//End:Anim_End
			}
		}
		
		/**
		 * Only an owned weapon is written as the one in use; an unowned weapon is still bound and
		 * shown, leaving the database unchanged.
		 */
		private LogicalHandleCallBack updateByWeponLglCallBack(final ChallengeItemBean wBean) {
			return new LogicalHandleCallBack() {
				@Override
				public void updateHandle() {
					//更新数据
					if (wBean.getHold_num() > 0) {
						ChallengeItemDao dao = ChallengeItemDao.dao();
						// The weapon in use, not the one shown before: an unowned weapon may have
						// been shown between them.
						boolean isUpdate = dao.exChangeInUse(dao.findWeponByInUse(), wBean);
						DBTool.PRINTLN("Update [challenge_item] data is "+isUpdate);
					}
					
					setVWepnBean(wBean);
					updateWepon(vWepnBean);
				}
			};
		}
		
		public void helpCreateWeponAnim(CCSprite wpnSprite, ChallengeItemBean vWBean) {
			// 700006 gets no effect; ids outside 700007 to 700010 load frames but match no case,
			// so nothing is added.
			if (vWBean.getId() == 700006) {
				return;
			}
			
			// Frames come from the parent layer using the bean's prefix, suffix and frame range,
			// so layerParent_ must still be set.
			ArrayList<CCSpriteFrame> ccSpframes =
					layerParent_.getSpriteFrames(vWBean.getWpnEftPrefix(), vWBean.getWpnEftSuffix(), vWBean.getWpnEftStartFrameIdx(), vWBean.getWpnEftEndFrameIdx());
			
			//创建精灵动画
			switch(vWBean.getId()) {
				case 700007:
					helpCreateWepnAnim_FBSW(wpnSprite, ccSpframes);
					break;
				case 700008:
					helpCreateWepnAnim_LYDF(wpnSprite, ccSpframes);
					break;
				case 700009:
					helpCreateWepnAnim_SGZR(wpnSprite, ccSpframes);
					break;
				case 700010:
					helpCreateWepnAnim_ZJZ(wpnSprite, ccSpframes);
					break;
			}
		}
		
		private void helpCreateWepnAnim_FBSW(CCSprite wpnSprite, ArrayList<CCSpriteFrame> ccSpframes) {
			//初始化帧动画精灵
			CCSprite animSp = CCSprite.sprite(ccSpframes.get(0));
			
			animSp.setAnchorPoint(0.5f, 0.5f);
			animSp.setPositionWithCcso(wpnSprite, 22, 1);//定点的光圈
			
			wpnSprite.addChild(animSp);
			
			//帧动画
			CCAnimate animate = CCAnimate.action(CCAnimation.animation("", 0.1f, ccSpframes), true);
			
			//显形 + 帧动画
			CCDelayTime delay = CCDelayTime.action(1.0f);
			
			// One loop lasts the frame count times 0.1s plus a 1s pause: with 10 frames, about 2s,
			// during which the sprite is hidden for the last second.
			CCSequence seque = CCSequence.actions(CCShow.action(), animate, CCHide.action(), delay);
			CCAction action = CCRepeatForever.action(seque);
			animSp.runAction(action);
		}
		
		private void helpCreateWepnAnim_SGZR(CCSprite wpnSprite, ArrayList<CCSpriteFrame> ccSpframes) {
			//初始化帧动画精灵
			CCSprite animSp = CCSprite.sprite(ccSpframes.get(0));
			
			animSp.setAnchorPoint(0.5f, 0.5f);
			animSp.setPositionWithCcso(wpnSprite, 5, 2);
			
			wpnSprite.addChild(animSp);
			
			//帧动画
			CCAnimate animate = CCAnimate.action(CCAnimation.animation("", 0.1f, ccSpframes), true);
			
			//显形 + 帧动画
			CCDelayTime delay = CCDelayTime.action(1.0f);
			
			CCSequence seque = CCSequence.actions(CCShow.action(), animate, CCHide.action(), delay);
			CCAction action = CCRepeatForever.action(seque);
			animSp.runAction(action);
		}
		
		private void helpCreateWepnAnim_ZJZ(CCSprite wpnSprite, ArrayList<CCSpriteFrame> ccSpframes)
		{
			//显示坐标
			CGPoint[] posData = new CGPoint[]{CGPoint.ccp(-44, -118),
												CGPoint.ccp(-13, 9),
												CGPoint.ccp(-27, 30),
												CGPoint.ccp(22, -5)};
			//创建数据精灵帧
			CCSprite[] animSpArray = new CCSprite[posData.length];
			
			//创建动画链
			CCFiniteTimeAction[] actions = new CCFiniteTimeAction[posData.length*2];
			
			// acnIndex walks the actions array two slots per sprite, filling all eight: blink
			// action, then delay.
			for (int i=0, acnIndex=0; i<animSpArray.length; i++) {
				animSpArray[i] = CCSprite.sprite(ccSpframes.get(i));
				animSpArray[i].setVisible(false);
				animSpArray[i].setAnchorPoint(0.5f, 0.5f);
				animSpArray[i].setPositionWithCcso(wpnSprite, posData[i]);
				wpnSprite.addChild(animSpArray[i]);
				
				//闪烁
				CCRepeat repeat = CCRepeat.action(CCSequence.actions(CCToggleVisibility.action(), CCDelayTime.action(0.075f)), 4);
				CCTargetAction targetAcn = CCTargetAction.action(animSpArray[i], repeat);
				
				CCDelayTime delay = CCDelayTime.action(0.25f);
				
				actions[acnIndex++] = targetAcn;
				actions[acnIndex++] = delay;
			}
			
			// The sprites blink one after another in array order with 0.25s between them, and the
			// whole chain repeats on the icon itself.
			CCSequence seque = CCSequence.sequence(actions);
			CCAction action = CCRepeatForever.action(seque);
			
			wpnSprite.runAction(action);
		}
		
		private void helpCreateWepnAnim_LYDF(CCSprite wpnSprite, ArrayList<CCSpriteFrame> ccSpframes) {
			//初始化帧动画精灵(直接隐去)
			CCSprite animSp1 = CCSprite.sprite(ccSpframes.get(0));
			// Starts fully transparent so the first fade-in shows it.
			animSp1.setOpacity(0);
			animSp1.setAnchorPoint(0.5f, 0.5f);
			animSp1.setPositionWithCcso(wpnSprite, 0, 0);//定点
			wpnSprite.addChild(animSp1, 1);
			
			//初始化帧动画精灵
			CCSprite animSp2 = CCSprite.sprite(ccSpframes.get(0));
			animSp2.setAnchorPoint(0.5f, 0.5f);
			animSp2.setPositionWithCcso(wpnSprite, 0, 0);//定点光芒
			// z -1 puts the glow sprite behind the icon, while the first sprite sits above it at z
			// 1.
			wpnSprite.addChild(animSp2, -1);
			
			//演绎1
			CCFadeIn fadeIn = CCFadeIn.action(0.6f);
			CCFadeOut fadeOut = CCFadeOut.action(1.68f);
			CCSequence seque = CCSequence.actions(fadeIn, fadeOut);
			CCTargetAction targetAcn1 = CCTargetAction.action(animSp1, seque);
			
			//演绎2
			//还原
			CCScaleTo scaleTo = CCScaleTo.action(0, 1);
			fadeIn = CCFadeIn.action(0);
			//释放
			CCScaleBy scaleBy = CCScaleBy.action(1.872f, 3.25f);
			fadeOut = CCFadeOut.action(1.872f);
			CCSpawn spawn = CCSpawn.actions(scaleBy, fadeOut);
			seque = CCSequence.actions(spawn, scaleTo, fadeIn);
			CCTargetAction targetAcn2 = CCTargetAction.action(animSp2, seque);
			
			//动画
			CCAction action = CCRepeatForever
					.action(CCSequence.actions(targetAcn1, CCDelayTime.action(0.336f), targetAcn2, CCDelayTime.action(1.872f)));
			
			// Run on the first sprite but drives both sprites through their targeted actions.
			animSp1.runAction(action);
		}
	}
	
	/*				end:ccIcon_Helper_Class 				*/
	
	/**
	 * 左右切换按钮
	 */
	private void setBtnLeft(int z, int btnTag){
		
		String name = "NewStore_UI_Wepn_Btn_Left.png";
		CGPoint pnt = CGPoint.ccp(17, 192);
		// The selector is looked up by method name, so renaming btns_CallBack breaks all three
		// buttons.
		btnLeft = CCUtil.ccCreateMenuItmSp(name,this, "btns_CallBack", pnt, btnTag);
		btnLeft.setPlaySoundEffect(0x00050001);
		btnLeft.setSafePressMode(false);
		
		addChild(btnLeft, z);
		
		CGSize size = btnLeft.getContentSize();
		// The touch area is widened to three times the image size in each direction, around the
		// same centre position.
		CCUtil.ccUpdateBoundingBox(btnLeft, CGSize.make(size.width*3f, size.height*3f));
	}
	
	private void setBtnRight(int z, int btnTag){
		
		String name = "NewStore_UI_Wepn_Btn_Right.png";
		CGPoint pnt = CGPoint.ccp(308, 192);
		btnRight = CCUtil.ccCreateMenuItmSp(name,this, "btns_CallBack", pnt, btnTag);
		btnRight.setPlaySoundEffect(0x00050001);
		btnRight.setSafePressMode(false);
		
		addChild(btnRight, z);
		
		CGSize size = btnRight.getContentSize();
		CCUtil.ccUpdateBoundingBox(btnRight, CGSize.make(size.width*3f, size.height*3f));
	}
	
	/**
	 * 武器购买按钮
	 * @param z
	 */
	private void setBtnBuy(int z, int btnTag)
	{
		String name = "NewStore_UI_Wepn_Btn_Buy.png";
		CGPoint pnt = CGPoint.ccp(161, 73);
		// Tag 3 makes btns_CallBack start billing for the bound weapon.
		btnBuy = CCUtil.ccCreateMenuItmSp(name, this, "btns_CallBack", pnt, btnTag);
		btnBuy.setPlaySoundEffect(0x00050001);
		addChild(btnBuy, z);
	}
	
	private void updateBtnBuy(ChallengeItemBean wpnBean)
	{
		if(btnBuy != null)
		{
			// Hidden whatever bean is passed.
			btnBuy.setVisible(false);
		}
	}
	
	/**
	 * 武器升级回调
	 * @param callback
	 */
	public void setOpenWithShengjiCallback(LogicalHandleCallBack callback) {
		openWithShengjiCallback = callback;
	}
	
	public void onOpenWithShengjiCallback() {
		if (openWithShengjiCallback != null) {
			openWithShengjiCallback.updateHandle();
			// Both hooks run, in this order; the second receives this panel and the currently
			// bound weapon.
			openWithShengjiCallback.updateHandleObject(this, vWepnBean);
		}
	}
	
	/**
	 * 武器升级
	 * @param z:深度
	 */
	public void setBtnShengJi(int z)
	{
		// The selector string must match btnShengjiWithCallback below.
		btnShengji = CCMenuItemSprite.item(spriteByFrame("Wqsjtj_UI_Btn_shengji.png"), CCWeponPanel.this, "btnShengjiWithCallback");
		btnShengji.setPosition(46, 83);
		btnShengji.setSafePressMode(true);
		btnShengji.setSafeResponseTime(0.75f);
		btnShengji.setAnimPressMode(true, 0.75f);
		btnShengji.setPlaySoundEffect(0x00050001);
		
		{
			CCSprite redPointSp = spriteByFrame("Wqsjtj_UI_Img_redpoint.png");
			btnShengji.addChild(redPointSp, "redPointSp");
			redPointSp.setPositionWithCcso(31, 10);
		}
		
		addChild(btnShengji, z);
	}
	
	public void updateBtnShengji() {
		//根据武器信息设置状态-可视化
		if (btnShengji != null) {
			// Hidden only for weapon 700010.
			btnShengji.setVisible(vWepnBean.getId() != 700010);
		}
	}
	
	/**
	 * 武器升级执行方法
	 * @param obj
	 */
	public void btnShengjiWithCallback(Object obj) {
		try {
			// A sender that is not a CCMenuItemSprite throws here; the exception is logged and no
			// callback runs.
			CCMenuItemSprite itemSp = (CCMenuItemSprite) obj;
			itemSp.getVisible();
			onOpenWithShengjiCallback();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * 武器图鉴回调
	 * @param callback
	 */
	public void setOpenWithTujianCallback(LogicalHandleCallBack callback) {
		openWithTujianCallback = callback;
	}
	
	public void onOpenWithTujianCallback() {
		if (openWithTujianCallback != null) {
			openWithTujianCallback.updateHandle();
			// Unlike the other button, this hook receives only the panel, not the weapon.
			openWithTujianCallback.updateHandleObject(this);
		}
	}
	
	/**
	 * 武器图鉴
	 * @param z:深度
	 */
	public void setBtnTujian(int z)
	{
		// The selector string must match btnTujianWithCallback below.
		btnTujian = CCMenuItemSprite.item(spriteByFrame("Wqsjtj_UI_Btn_tujian.png"), CCWeponPanel.this, "btnTujianWithCallback");
		btnTujian.setPosition(276, 83);
		btnTujian.setSafePressMode(true);
		btnTujian.setSafeResponseTime(0.75f);
		btnTujian.setAnimPressMode(true, 0.75f);
		btnTujian.setPlaySoundEffect(0x00050001);
		
		addChild(btnTujian, z);
	}
	
	public void updateBtnTujian() {
		//根据武器信息设置位置
		if (btnTujian != null) {
			boolean isUpdatePos = true;
			// For 700010, where btnShengji is hidden, this button moves to the horizontal centre
			// (324*0.5 = 162); every other weapon puts it back at x 276, keeping y.
			if (isUpdatePos && vWepnBean.getId() == 700010) {
				CGPoint pos = btnTujian.getPosition();
				CGSize size = getContentSize();
				btnTujian.setPosition(size.width*0.5f, pos.y);
			} else {
				btnTujian.setPosition(276, btnTujian.getPosition().y);
			}
		}
	}
	
	/**
	 * 武器图鉴执行方法
	 * @param obj
	 */
	public void btnTujianWithCallback(Object obj) {
		try {
			CCMenuItemSprite itemSp = (CCMenuItemSprite) obj;
			itemSp.getVisible();
			onOpenWithTujianCallback();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * 武器描述图层
	 * @param z: 图层深度
	 */
	public void setDescLayer(int z)
	{
		descLayer = CCLayer.node();
		// A 210x55 strip at the bottom of the panel that holds up to three description rows.
		descLayer.setContentSize(210, 55);
		descLayer.setAnchorPoint(0, 0);
		descLayer.setPosition(57, 2);
		
		// Filled before it is added, so vWepnBean must already be bound.
		updateDescLayer();
		
		addChild(descLayer, z);
	}
	
	public void updateDescLayer() {
		if (descLayer != null) {
			//清空旧描述
			descLayer.removeAllChildren(true);
			
			// Each id maps to description frame numbers; 700006 and unknown ids leave the strip
			// empty.
			switch(vWepnBean.getId()) {
				case 700007: {
					addDescNodes(5, 1);
					break;
				}
				case 700008: {
					addDescNodes(5, 2);
					break;
				}
				case 700009: {
					addDescNodes(5, 3, 6);
					break;
				}
				case 700010: {
					addDescNodes(7, 4, 6);
					break;
				}
					
			}
		}
	}
	
	/**
	 * Rows are anchored top-left at x 5 and y 53, 34 and 16, so at most three ids fit: for 700009,
	 * desc5 goes at y 53, desc3 at 34 and desc6 at 16.
	 */
	private void addDescNodes(final int... frameIds) {
		float x = 5;
		float[] yArray = new float[]{53, 34, 16};
		for(int j=0; j<frameIds.length; j++) {
			int frameId = frameIds[j];
			CCSprite descImg = spriteByFrame("Wqsjtj_UI_Img_desc"+frameId+".png");
			descImg.setAnchorPoint(0, 1);
			descImg.setPosition(x, yArray[j]);
			descLayer.addChild(descImg);
		}
	}
	/**
	 * 发起武器购买计费
	 * @param vWpnBean 需购买的武器对象信息
	 */
	private void activateBilling2PayWeapon(final ChallengeItemBean vWpnBean) {
		try{
			//武器数据
			ThirdSdkDelegate.BillingResultCallBack delegateCallBack = new ThirdSdkDelegate.BillingResultCallBack() {
				@Override
				public void onBillingSuccess() {
					logicalHandleToBuyWeaponOnSuccess(vWpnBean);
				}
				
				@Override
				public void onBillingFailed() {
					logicalHandleToBuyWeaponOnFailed(vWpnBean);
					
				}
				
				@Override
				public void onBillingCancel() {
					logicalHandleToBuyWeaponOnCancel(vWpnBean);
				}
			};
			
			ThirdSdkDelegate.delegate().notifyBilling2PayItem(vWpnBean.getId(), delegateCallBack);
		}catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Success And Failure Methods For LogicalHandle
	 */
	private void logicalHandleToBuyWeaponOnSuccess(ChallengeItemBean vWpnBean) {
		try{
			ChallengeItemDao dao = ChallengeItemDao.dao();
			
			// Read before the hold count changes so the exchange swaps from the weapon that was in
			// use.
			ChallengeItemBean old = dao.findWeponByInUse();
			boolean isUpdateHoldNum = dao.updateHoldNum(vWpnBean, 1);
			boolean isExChangeInUse = dao.exChangeInUse(old, vWpnBean);
			DBTool.PRINTLN("Update [challenge_item] data is "+(isUpdateHoldNum&&isExChangeInUse));
			
			//切换武器
			switchWepon(0);
			
			CCGameLog.CCLOG("Test", "购买武器成功,已获得【"+vWpnBean.getItem_name()+"】!!!");
			
			//重新开启荧幕触摸
			layerParent_.setIsTouchEnabled(true);
			
			UserData uData = UserData.sharedData();
			uData.updateActivateAch(layerParent_, 300017, true);
		}catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void logicalHandleToBuyWeaponOnFailed(ChallengeItemBean wpnBean) {
		try{
			CCUtil.showSytemToast("购买武器失败");
			
			//重新开启荧幕触摸
			layerParent_.setIsTouchEnabled(true);
		}catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void logicalHandleToBuyWeaponOnCancel(ChallengeItemBean wpnBean) {
		try{
			CCGameLog.CCLOG("Test", "购买武器取消");
			
			//重新开启荧幕触摸
			layerParent_.setIsTouchEnabled(true);
		}catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	public void btns_CallBack(Object obj){
		try {
			CCMenuItemSprite btn = (CCMenuItemSprite)obj;
			// Dispatches on the tag given at creation: 1 and 2 switch weapons, 3 buys; any other
			// tag does nothing.
			switch(btn.getTag()) {
				case 1: {
					// Panel touch stays off until the incoming icon's slide ends and
					// ccControlTouchCallBackAn turns it back on.
					setIsTouchEnabled(false);
					switchWepon(1);
					
					break;
				}
				
				case 2: {
					setIsTouchEnabled(false);
					switchWepon(-1);

					break;
				}
				
				case 3: {//buy
					
					//game layer touch stop
					layerParent_.setIsTouchEnabled(false);
					
					activateBilling2PayWeapon(vWepnBean);
					
					break;
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * 锁处理
	 * @param z
	 */
	private void setLockImg(int z)
	{
		lockImg = spriteByFrame("NewStore_UI_Wepn_Img_x_02.png");
		lockImg.setAnchorPoint(0.5f, 0.5f);
		lockImg.setPosition(165, 176);
		
		addChild(lockImg, z);
	}
	
	private void updateLockImg(ChallengeItemBean wpnBean)
	{
		if(lockImg != null)
		{
			// Hidden whatever bean is passed.
			lockImg.setVisible(false);
		}
	}
	
	/**
	 * Wrapped as an action so it can run as a step in a sequence, after the move and data
	 * callback.
	 */
	private CCLogicalCallBack ccControlTouchCallBackAn(final boolean enabled) {
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				setIsTouchEnabled(enabled);
			}
		});
	}
	
	public LogicalHandleCallBack controlTouchedLglCallBack(final boolean enabled) {
		return controlTouchedLglCallBack(CCWeponPanel.this, enabled);
	}
	
	/**
	 * Same touch toggle as a plain callback for any layer, for use outside action sequences.
	 */
	public LogicalHandleCallBack controlTouchedLglCallBack(final CCLayer layer, final boolean enabled) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				layer.setIsTouchEnabled(enabled);
			}
		};
	}
	
	/**
	 * 快速图片实例化方法, 从精灵帧缓存创建精灵
	 * @param name 资源名称
	 * @return 图片精灵
	 */
	private CCSprite spriteByFrame(String name) {
		// The frame must already be in the shared sprite-frame cache; every image in this panel is
		// created this way.
		return CCSprite.sprite(getSpriteFrame(name));
	}
	
	/**
	 * 从精灵帧缓存中获取精灵帧
	 * @param name 资源名称
	 * @return 精灵帧
	 */
	private CCSpriteFrame getSpriteFrame(String name) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name);
	}
}
