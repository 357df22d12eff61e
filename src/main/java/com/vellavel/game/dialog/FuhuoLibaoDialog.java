/*
 * Builds a modal dialog with a background box, a pay button, a second button sharing the pay
 * callback, a close button and a tip label. Each control's look comes from GameActivity's parallel
 * attribute arrays when GameActivity.fin is non-null, or from fixed defaults otherwise. The
 * constructor runs onCreateCall, which runs createSelf and then sortChildren. A button press
 * stores a tag, turns touch off and calls cancel(). When the cancel animation ends, getBtnTag
 * tells which button closed the dialog.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FuhuoLibaoDialog extends CCGameDialog {

	/**
	 * Values the callbacks store in btnTag: BTN_TAG_G for btnGet and btn_g, BTN_TAG_X for
	 * btnClose.
	 */
	public static final int BTN_TAG_G = 1;
	public static final int BTN_TAG_X = 2;
	
	/**
	 * The constructor is protected, so code outside the package and its subclasses gets instances
	 * through this factory.
	 */
	public static FuhuoLibaoDialog ccDialog(CCLayer caller)
	{
		FuhuoLibaoDialog dialog = new FuhuoLibaoDialog(caller);
		return dialog;
	}
	
	//生存期对象
	protected FuhuoLibaoDialog(CCLayer caller)
	{
		super(caller);
		// The children are built here, right after super(caller), so they exist before any show
		// animation runs.
		onCreateCall();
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
		// btn_g is passed whichever button was pressed; only btnTag, set before cancel(),
		// separates the two.
		onCancelFinishHandleObj(btn_g);//当动画结束执行此处
	}
	
	//常用属性
	private int btnTag;
	private CCMenuItemSprite btnGet;
	private CCMenuItemSprite btnClose;
	private CCMenuItemSprite btn_g;
	CCLabel tipWord;
	String wordText;
	/*******************
	 * 
	 * 封装★★★★★
	 * 
	 *******************/
	
	@Override
	protected void onCreateCall() {
		createSelf();
		sortChildren();
	}
	
	@Override
	protected void createSelf() {
		
		// This must run first, because each setter below adds its node to backgroundBox.
		setBackgroundBoxWithMaskOff_Ver1("UI/fuhuolibao_box.png", 0.85f);
		
		setBtnGet(1);
		setBtnClose(1);
		// The label gets z 2 and the buttons z 1, so the label is drawn above the buttons.
		setPayTipWord(2);
		
		// The switch value is fixed at 0, so btn_g always stays visible
		switch (0)
		{
			case 1:
			{
				// This branch would hide btn_g and move btnClose into its spot.
				CGPoint changePos = btn_g.getPosition();
				btn_g.setVisible(false);
				btnClose.setPosition(changePos);
				break;
			}
			default:
				break;
		}
		
	}
	
	
	@Override
	protected void recycleSelf() {
		
	}

	@Override
	protected void addTexturesToCache() {

		// Puts the box and button images into the shared cache before the sprites are made from
		// those paths.
		CCTextureCache cache = CCTextureCache.sharedTextureCache();
		cache.addImage("UI/fuhuolibao_box.png");
		cache.addImage("UI/btn_g.png");
		cache.addImage("UI/btn_x.png");
		cache.addImage("UI/btn_buy.png");
	}

	@Override
	protected void sortChildren() {
		
	}

	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try
		{
			// Exceptions from the child lookup are logged and dropped, so the event still reaches
			// super.
			ccTouchedTargetNodeOfChildren(backgroundBox,event);
		}catch(Exception exception)
		{
			CCGameLog.printStackTrace(exception);
		}
        return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try
		{
			ccTouchedTargetNodeOfChildren(backgroundBox,event);
		}catch(Exception exception)
		{
			CCGameLog.printStackTrace(exception);
		}
        return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try
		{
			ccTouchedTargetNodeOfChildren(backgroundBox,event);
		}catch(Exception exception)
		{
			CCGameLog.printStackTrace(exception);
		}
        return super.ccTouchesEnded(event);
	}

	public int getBtnTag() {
		return btnTag;
	}

	public void setBtnTag(int btnTag) {
		this.btnTag = btnTag;
	}

	private void setPayTipWord(int z)
	{
		GameActivity.getActivity();
		if(GameActivity.fin != null)
		{
			// Each attribute of entry "732" comes from its own parallel array at
			// getArrayId("732"). A non-numeric value makes Integer.parseInt throw out of the
			// constructor.
			wordText=GameActivity.text[GameActivity.getArrayId("732")];
			tipWord = CCLabel.makeLabel(wordText, "",  Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId("732")]),1);
			tipWord.setName("tipWord");
			tipWord.setPosition(Integer.parseInt(GameActivity.x[GameActivity.getArrayId("732")]) ,Integer.parseInt(GameActivity.y[GameActivity.getArrayId("732")]));
			tipWord.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId("732")]));
			tipWord.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId("732")]),Integer.parseInt(GameActivity.G[GameActivity.getArrayId("732")]),Integer.parseInt(GameActivity.B[GameActivity.getArrayId("732")])));
		}
		else {
			// Default: a 12-point white label at (220,400) with opacity 29 of 255.
			wordText = "10元/月";
			tipWord = CCLabel.makeLabel(wordText, "", 12, 1);
			tipWord.setName("tipWord");
			tipWord.setPosition(220,400);
			tipWord.setOpacity(29);
			tipWord.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		
		backgroundBox.addChild(tipWord, z);
	}

	private void setBtnGet(int z)
	{
		// The pay button's sprite name is supplied by ThirdSdkDelegate for id 9.
		String btnResName = ThirdSdkDelegate.getPayBtnResName(9);
		btnGet = CCMenuItemSprite.item(CCSprite.sprite(btnResName), this, "btnGetWithCallback");
		btnGet.setPosition(220,56);
		btnGet.setSafePressMode(true);
		btnGet.setSafeResponseTime(0.75f);
		btnGet.setAnimPressMode(false);
		btnGet.setPlaySoundEffect(327681);
		CCUtil.runAnimWithTargetBtn(btnGet, 0.6f, 0.9f);
		
		//UI/btn_g.png
		GameActivity.getActivity();
		// btn_g is wired to the same callback as btnGet, so pressing it also records BTN_TAG_G.
		btn_g = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_g.png"), this, "btnGetWithCallback");
		if(GameActivity.fin!=null)
		{
			// The scale is parsed as an int, so the table can only give whole-number scales; the
			// default is 0.75.
			btn_g.setScale(Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId("1261")]));
			btn_g.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId("1261")]));
			btn_g.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId("1261")]),Integer.parseInt(GameActivity.G[GameActivity.getArrayId("1261")]), Integer.parseInt(GameActivity.B[GameActivity.getArrayId("1261")])));
		}
		else {
			btn_g.setScale(0.75f);
			btn_g.setOpacity(200);
			btn_g.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		btn_g.setPosition(415,381);
		btn_g.setSafePressMode(true);
		btn_g.setSafeResponseTime(0.75f);
		btn_g.setAnimPressMode(true, 0.75f);
		btn_g.setPlaySoundEffect(327681);
		backgroundBox.addChild(btnGet, z);
		backgroundBox.addChild(btn_g, z);
		
		// Widens the touch area after the node is added: a 40x40 content size becomes 74x74
		// (×1.85) and goes to ccUpdateBoundingBox.
		CGSize updateSize = btn_g.getContentSize();
		updateSize.set(updateSize.width * 1.85f,updateSize.height * 1.85f);
		CCUtil.ccUpdateBoundingBox(btn_g, updateSize);
	}
	public void btnGetWithCallback(Object obj)
	{
		try
		{
			// If obj is not a menu item, the cast throws and the exception is logged, so no tag is
			// stored and cancel() is not called.
			CCMenuItemSprite temp = (CCMenuItemSprite)obj;
			temp.getVisible();
			setBtnTag(FuhuoLibaoDialog.BTN_TAG_G);
			// Touch is turned off before cancel(), so taps during the cancel animation can't fire
			// the callbacks again.
			setIsTouchEnabled(false);
			this.cancel();
		}catch(Exception exception)
		{
			CCGameLog.printStackTrace(exception);
		}
	}
	
	private void setBtnClose(int z)
	{
		//UI/btn_x.png
		GameActivity.getActivity();
		btnClose = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_x.png"), this, "btnCloseWithCallback");
		if(GameActivity.fin!=null)
		{
			// This reads the same entry "1261" as btn_g, so with the table both buttons share
			// scale, opacity and colour; only their default colours differ.
			btnClose.setScale(Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId("1261")]));
			btnClose.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId("1261")]));
			btnClose.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId("1261")]),Integer.parseInt(GameActivity.G[GameActivity.getArrayId("1261")]), Integer.parseInt(GameActivity.B[GameActivity.getArrayId("1261")])));
		}
		else {
			btnClose.setScale(0.75f);
			btnClose.setOpacity(200);
			btnClose.setColor(ccColor3B.ccc3(104, 182, 221));
		}
		// Placed at the top-left, across from btn_g at (415,381).
		btnClose.setPosition(21,381);
		btnClose.setSafePressMode(true);
		btnClose.setSafeResponseTime(0.75f);
		btnClose.setAnimPressMode(true, 0.75f);
		btnClose.setPlaySoundEffect(327681);
		
		backgroundBox.addChild(btnClose, z);
	}

	public void btnCloseWithCallback(Object obj)
	{
		try
		{
			CCMenuItemSprite temp = (CCMenuItemSprite)obj;
			temp.getVisible();
			// Records the close choice; otherwise this follows the same path as
			// btnGetWithCallback.
			setBtnTag(FuhuoLibaoDialog.BTN_TAG_X);
			setIsTouchEnabled(false);
			this.cancel();
		}catch(Exception exception)
		{
			CCGameLog.printStackTrace(exception);
		}
	}
}
