/*
 * Shows a purchase dialog whose content and payment path depend on the tag passed to ccDialog.
 * Tags 1 and 2 share one layout and pay code 11, and tag 3 uses another layout with pay code 12.
 * The constructor stores the tag and then builds the background box, center image, buttons and tip
 * label. Both buy buttons route to btnBuyWithCallback, which hands payment to ThirdSdkDelegate
 * with a success callback. On success that callback grants the rewards, runs the owner's listener
 * and cancels the dialog, and closing with tag 2 also asks the activity to exit.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The tag fixes the content, textures and purchase path for the dialog's lifetime. A tag other
 * than 1, 2 or 3 matches no switch case, so only the background box is built.
 */
public class LibaoDialog extends CCGameDialog {
	
	/**
	 * TAG_CW_Normal and TAG_CW_Exit build identical content and pay with code 11. They differ only
	 * in btnCloseWithCallback, where TAG_CW_Exit also triggers the exit path.
	 */
	public static final int TAG_CW_Normal = 1;
	public static final int TAG_CW_Exit = 2;
	
	/**
	 * TAG_JB pays with code 12 and grants only gold.
	 */
	public static final int TAG_JB = 3;
	
	//dialog control panel
	private CCMenuItemSprite btnClose;
	private CCMenuItemSprite btnBuy;
	private CCMenuItemSprite btn_g;
	/**
	 * Read by createSelf, addTexturesToCache, btnBuyWithCallback and btnCloseWithCallback, so it
	 * must hold its final value before onCreateCall runs.
	 */
	private int _dialogTag;
	CCLabel tipWord;
	String wordText;
	/*
	 * ccDialog中的逻辑回调函数声明 
	 */
	private LogicalHandleCallBack onBuy2CwlbOverUpdateCallback;
	/**
	 * Each listener is set by the owner and run from a success callback after the user data is
	 * updated and before the dialog cancels itself.
	 */
	private LogicalHandleCallBack onBuy2JblbOverUpdateCallback;
	
	public static LibaoDialog ccDialog(CCLayer caller, int dialogTag){
		LibaoDialog dialog = new LibaoDialog(caller, dialogTag);
		return dialog;
	}
	
	protected LibaoDialog(CCLayer caller, int dialogTag){
		super(caller);
		// The tag is set before onCreateCall because createSelf switches on it. In the reverse
		// order the tag would still be 0, and no content would be created.
		this.setDialogTag(dialogTag);
		this.onCreateCall();
	}
	
	@Override
	public void callback_selector_showStartAnimation(){
		super.callback_selector_showStartAnimation();
		this.onShowCallBack();
	}
	
	@Override
	public void callback_selector_showCancelAnimation(){
		super.callback_selector_showCancelAnimation();
		this.onCancelFinishCallBack();
	}
	
	@Override
	protected void onCreateCall() {
		// begin into game setup
		this.createSelf();
		this.sortChildren();
	}
	
	@Override
	protected void createSelf() {
		// create sth. depend on your logic
		//创建对话框载体
		this.setBackgroundBoxWithMaskOff_Ver1("UI/libao_box.png", 0.85f);
		// Both tag branches add their children with the same z-orders: center 2, buttons 3, tip
		// label 4, so the label draws above everything else.
		switch(_dialogTag){
			case TAG_CW_Normal:
			case TAG_CW_Exit:this.createWithTagCW();break;
			case TAG_JB:this.createWithTagJB();break;
		}
		// moving the close button onto btn_g's place is switched off
		boolean isDoReplace = false;
		if(isDoReplace){
			CGPoint changePos = this.btn_g.getPosition();
			this.btn_g.setVisible(false);
			this.btnClose.setPosition(changePos);
		}
	}
	
	@Override
	protected void recycleSelf() {
		
	}
	
	@Override
	protected void addTexturesToCache(){
		// Preloads every image the dialog may use; the center image picked here by tag is the same
		// file that setCenterWithCW or setCenterWithJB later loads.
		CCTextureCache textureCache = CCTextureCache.sharedTextureCache();
		textureCache.addImage("UI/btn_g.png");
		textureCache.addImage("UI/btn_x.png");
		textureCache.addImage("UI/btn_buy.png");
		textureCache.addImage("UI/libao_box.png");
		switch(_dialogTag){
			case TAG_CW_Normal:
			case TAG_CW_Exit:textureCache.addImage("UI/libao_cwlb_center.png");break;
			case TAG_JB:textureCache.addImage("UI/libao_jblb_center.png");break;
		}
	}
	
	@Override
	protected void sortChildren() {
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		
		// Touches are first passed to the children of backgroundBox, and any exception is only
		// logged. Because of that, the base class handler still runs and supplies the return
		// value.
		try {
			this.ccTouchedTargetNodeOfChildren(backgroundBox, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		
		try {
			this.ccTouchedTargetNodeOfChildren(backgroundBox, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		
		try {
			this.ccTouchedTargetNodeOfChildren(backgroundBox, event);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		
		return super.ccTouchesEnded(event);
	}
	
	public int getDialogTag(){
		return _dialogTag;
	}
	
	public void setDialogTag(int tag){
		_dialogTag = tag;
	}
	
	private void createWithTagCW(){
		// create sth. depend on your logic
		this.setCenterWithCW(2);
		this.setBtnBuy(3,11);//设置购买按钮
		this.setBtnClose(3);//设置关闭按钮
		this.setPayTipWord(4,11);//设置提示文字
	}
	
	private void createWithTagJB(){
		// create sth. depend on your logic
		this.setCenterWithJB(2);
		this.setBtnBuy(3,12);//设置购买按钮
		this.setBtnClose(3);//设置关闭按钮
		this.setPayTipWord(4,12);//设置提示文字
	}
	/**
	 * When the activity's fin is non-null, text and styling come from GameActivity's parallel
	 * arrays at the index returned by getArrayId. The text key depends on payType, but size,
	 * position, opacity and colour always come from the "834" entry. Otherwise fixed defaults are
	 * used: size 12, position (220, 398), opacity 200, white.
	 */
	private void setPayTipWord(int zOrder,int payType) {
		 if(GameActivity.getActivity().fin!=null)
		 {
			 if(payType==11)
			 {
				 wordText=GameActivity.text[GameActivity.getArrayId(String.valueOf("724"))];
			 }
			 else
			 {
				 wordText=GameActivity.text[GameActivity.getArrayId(String.valueOf("834"))];
			 }
			// Integer.parseInt throws NumberFormatException if an array entry is not an integer
			// string, and the exception propagates out of dialog creation.
			tipWord = CCLabel.makeLabel(wordText, "",Integer.parseInt(
			GameActivity.textsize[GameActivity.getArrayId(String.valueOf("834"))]),1);
			tipWord.setName("tipWord");
			tipWord.setPosition(Integer.parseInt(GameActivity.x[GameActivity.getArrayId(String.valueOf("834"))]),
								Integer.parseInt(GameActivity.y[GameActivity.getArrayId(String.valueOf("834"))]));
			tipWord.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId(String.valueOf("834"))]));
			tipWord.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId(String.valueOf("834"))]),
							Integer.parseInt(GameActivity.G[GameActivity.getArrayId(String.valueOf("834"))]),
							Integer.parseInt(GameActivity.B[GameActivity.getArrayId(String.valueOf("834"))])));
		 }
		 else
		 {
			 if(payType==11)
			 {
				 wordText="资费20元/月    客服电话:4000000000 "; 
			 }else
			 {
				 wordText="资费10元/月    客服电话:4000000000 "; 
			 }
			 tipWord = CCLabel.makeLabel(wordText, "",12,1);
			 tipWord.setName("tipWord");
			 tipWord.setPosition(220, 398);
			 tipWord.setOpacity(200);
			 tipWord.setColor(ccColor3B.ccc3(255, 255, 255));
		 }
		// The label is a child of backgroundBox, so its position is relative to the box and not
		// the screen.
		this.backgroundBox.addChild(tipWord,zOrder);
		
	}
	/**
	 * The buy image is looked up by pay type. Both btnBuy and btn_g name btnBuyWithCallback as
	 * their selector string, so renaming that method disconnects both buttons.
	 */
	private void setBtnBuy(int zOrder,int payType){
		//按钮色彩更新
		String btnResName = ThirdSdkDelegate.getPayBtnResName(payType);
		this.btnBuy = CCMenuItemSprite.item(CCSprite.sprite(btnResName), this, "btnBuyWithCallback");
		//按钮时间和细节更新
		this.btnBuy.setPosition(220, 56);
		this.btnBuy.setSafePressMode(true);
		this.btnBuy.setSafeResponseTime(0.75f);
		this.btnBuy.setAnimPressMode(false);
		this.btnBuy.setPlaySoundEffect(327681);
		//动画方面的更新
		CCUtil.runAnimWithTargetBtn(this.btnBuy, 0.6f, 0.9f);
		this.btn_g= CCMenuItemSprite.item(CCSprite.sprite("UI/btn_g.png"), this, "btnBuyWithCallback");
		if(GameActivity.getActivity().fin!=null)
		 {
			this.btn_g.setScale(Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId(String.valueOf("1261"))]));
			// This call replaces the scale set just above, so btn_g ends at 0.75 in both branches.
			this.btn_g.setScale(0.75f);
			this.btn_g.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId(String.valueOf("1261"))]));
			this.btn_g.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId(String.valueOf("1261"))]),
					Integer.parseInt(GameActivity.G[GameActivity.getArrayId(String.valueOf("1261"))]),
					Integer.parseInt(GameActivity.B[GameActivity.getArrayId(String.valueOf("1261"))])));
		 }else
		 {
			 this.btn_g.setScale(0.75f);
				this.btn_g.setOpacity(200);
				this.btn_g.setColor(ccColor3B.ccc3(255, 255, 255));
		 }
		this.btn_g.setPosition(415, 381);
		this.btn_g.setSafePressMode(true);
		this.btn_g.setSafeResponseTime(0.75f);
		this.btn_g.setAnimPressMode(true,0.75f);
		this.btn_g.setPlaySoundEffect(327681);
		this.backgroundBox.addChild(this.btnBuy, zOrder);
		this.backgroundBox.addChild(this.btn_g, zOrder);
		// Enlarges btn_g's touch box without changing its drawn size, for example a 40 by 40
		// content size becomes 74 by 74.
		CGSize updateSize = this.btn_g.getContentSize();
		updateSize.set(updateSize.width * 1.85f, updateSize.height * 1.85f);
		CCUtil.ccUpdateBoundingBox(this.btn_g, updateSize); // 扩大按钮的触摸区域
	}
	
	public void btnBuyWithCallback(Object obj){
		try {
			CCMenuItemSprite target = (CCMenuItemSprite)obj;
			target.getVisible();
			
			// Touch is turned off before billing starts, so no further button presses reach this
			// dialog while the payment is pending.
			this.setIsTouchEnabled(false);
			
			switch(_dialogTag){
				case TAG_CW_Normal:
				case TAG_CW_Exit:this.buy2Cwlb(target);break;
				case TAG_JB:this.buy2Jblb(target);break;
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Grants happen only inside the success callback, which ccWithItemSpriteCallBack wraps
	 * together with this dialog and the pressed button before pay code 11 is requested.
	 */
	private void buy2Cwlb(CCMenuItemSprite target){
		ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
		ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate.ccWithItemSpriteCallBack(this, target, this.asBuy2CwlbSucessLglCallback());
		sdkDelegate.notifyBilling2Pay(11, delegateCallBack);
	}
	
	private LogicalHandleCallBack asBuy2CwlbSucessLglCallback(){
		// sth. needs to be updated call here
		LogicalHandleCallBack callback = new LogicalHandleCallBack() {
			
			// Order on success: gold for pay code 11, then every challenge item's hold count is
			// raised by 5, then ITEM_ID_FH and ITEM_ID_SBJF each by 1. Each update result is
			// logged, then the owner's listener runs, then the dialog closes.
			public void updateHandle() {
				//更新游戏数据
				int Gold = ThirdSdkDelegate.getGoldByPP(11);
				UserData uData = UserData.sharedData();
				uData.addUserGold(Gold);
				
				boolean isUpdate = false;
				isUpdate = ChallengeItemDao.dao().addHoldNumWithALLItems(5);
				DBTool.PRINTLN("Update [challenge_item] data is " + isUpdate);
				
				//复活道具和双倍道具各加一
				UserItemDao dao = UserItemDao.dao();
				UserItemBean fuhuoBean = dao.findUserItemBeanById(UserItemDao.ITEM_ID_FH);
				
				isUpdate = dao.updateUserItemHold(fuhuoBean, 1);
				DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
				
				dao = UserItemDao.dao();
				UserItemBean shuangbeiBean = dao.findUserItemBeanById(UserItemDao.ITEM_ID_SBJF);
				
				isUpdate = dao.updateUserItemHold(shuangbeiBean, 1);
				DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
				
				onBuy2CwlbOverUpdateCallback();
				
				// Touch is disabled again right before cancel, so the buttons cannot fire while
				// the dialog is closing.
				setIsTouchEnabled(false);
				cancel();
			}
		};
		
		return callback;
	}
	
	private void buy2Jblb(CCMenuItemSprite target){
		
		// Unlike buy2Cwlb, the gold amount is read before billing starts and captured as a final
		// value in the success callback.
		int gold = ThirdSdkDelegate.getGoldByPP(12);
		ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
		ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate.ccWithItemSpriteCallBack(this, target, this.asBuy2JblbSucessLglCallback(gold));
		sdkDelegate.notifyBilling2Pay(12, delegateCallBack);
	}
	
	private LogicalHandleCallBack asBuy2JblbSucessLglCallback(final int gold){
		// sth. needs to be updated call here
		LogicalHandleCallBack callback = new LogicalHandleCallBack() {
			
			public void updateHandle() {
				//更新游戏数据
				UserData uData = UserData.sharedData();
				uData.addUserGold(gold);
				
				onBuy2JblbOverUpdateCallback();
				
				setIsTouchEnabled(false);
				cancel();
			}
		};
		
		return callback;
	}
	
	private void setBtnClose(int zOrder){
		if(GameActivity.getActivity().fin!=null)
		 {
		this.btnClose = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_x.png"), this, "btnCloseWithCallback");
		// The scale comes from the "1261" textsize entry, parsed as an integer.
		this.btnClose.setScale(Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId(String.valueOf("1261"))]));
		
		this.btnClose.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId(String.valueOf("1261"))]));
		this.btnClose.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId(String.valueOf("1261"))]),
				Integer.parseInt(GameActivity.G[GameActivity.getArrayId(String.valueOf("1261"))]),
				Integer.parseInt(GameActivity.B[GameActivity.getArrayId(String.valueOf("1261"))])));
		 }else
		 {
		this.btnClose = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_x.png"), this, "btnCloseWithCallback");
		this.btnClose.setScale(0.75f);
		this.btnClose.setOpacity(200);
		this.btnClose.setColor(ccColor3B.ccc3(255, 255, 255));
		 }
		// The close button sits at (21, 381), on the opposite top corner from btn_g at (415, 381).
		this.btnClose.setPosition(21, 381);
		this.btnClose.setSafePressMode(true);
		this.btnClose.setSafeResponseTime(0.75f);
		this.btnClose.setAnimPressMode(true,0.75f);
		this.btnClose.setPlaySoundEffect(327681);
		this.backgroundBox.addChild(this.btnClose, zOrder);
	}
	
	/**
	 * The dialog cancels itself first. Only tag 2 then calls onCallExit, and tags 1 and 3 simply
	 * close.
	 */
	public void btnCloseWithCallback(Object obj){
		try {
			CCMenuItemSprite target = (CCMenuItemSprite)obj;
			target.getVisible();
			
			this.setIsTouchEnabled(false);
			this.cancel();
			
			switch(_dialogTag){
				case TAG_CW_Exit:this.onCallExit();break;
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void onCallExit(){
		GameActivity app = (GameActivity)CCDirector.theApp;
		// The exit work is handed to the activity through activateCallBackToMsg and is not run
		// directly on this call.
		app.activateCallBackToMsg(new LogicalHandleCallBack() {
			
			public void updateHandle() {
				GamePlatFormDelegate delegate = GamePlatFormDelegate.sharedDelegate();
				// the third-party SDK exit is switched off
				boolean isDoReplace = false;
				// With isDoReplace fixed to false, the switch always takes case 0 and calls
				// defaultExit.
				switch (isDoReplace?1:0) {
				case 0:
					delegate.defaultExit();
					break;
				case 1:
					delegate.thirdSdkExit();
					break;
				}
				
			}
		});
	}
	
	private void setCenterWithCW(int zOrder){
		CCSprite center = CCSprite.sprite("UI/libao_cwlb_center.png");
		// Both center images use the same position (220, 246) inside the box, so the two layouts
		// line up.
		center.setPosition(220, 246);
		this.backgroundBox.addChild(center, zOrder);
	}
	
	private void setCenterWithJB(int zOrder){
		CCSprite center = CCSprite.sprite("UI/libao_jblb_center.png");
		center.setPosition(220, 246);
		this.backgroundBox.addChild(center, zOrder);
	}
	
	/*
	 * ccDialog中的逻辑回调函数实现
	 */

	public void setOnBuy2CwlbOverUpdateCallback(LogicalHandleCallBack callback){
		this.onBuy2CwlbOverUpdateCallback = callback;
	}
	
	/**
	 * Runs updateHandle and then updateHandleObject with this dialog, so the listener can reach
	 * the dialog. With no listener set, nothing happens.
	 */
	public void onBuy2CwlbOverUpdateCallback(){	
		if(this.onBuy2CwlbOverUpdateCallback != null){
			this.onBuy2CwlbOverUpdateCallback.updateHandle();
			this.onBuy2CwlbOverUpdateCallback.updateHandleObject(this);
		}
	}
	
	public void setOnBuy2JblbOverUpdateCallback(LogicalHandleCallBack callback){
		this.onBuy2JblbOverUpdateCallback = callback;
	}
	
	/**
	 * Same contract as onBuy2CwlbOverUpdateCallback, for the tag 3 purchase.
	 */
	public void onBuy2JblbOverUpdateCallback(){	
		if(this.onBuy2JblbOverUpdateCallback != null){
			this.onBuy2JblbOverUpdateCallback.updateHandle();
			this.onBuy2JblbOverUpdateCallback.updateHandleObject(this);
		}
	}
}
