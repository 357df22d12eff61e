/*
 * Builds a modal gift-pack dialog with a main get button, a small second get button (btn_g), a
 * close button and a tip label, all added to a background box. The constructor runs onCreateCall,
 * then createSelf, then sortChildren, and the background must exist before the other nodes are
 * added to it. When GameActivity.fin is non-null, the label and the small buttons are styled from
 * GameActivity's parallel arrays; otherwise built-in values are used. A press records a tag in
 * btnTag, turns touch off and calls cancel(). The close-animation callback then runs the finish
 * hooks, and getBtnTag tells which button was pressed.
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

public class YjmjLiBaoDialog extends CCGameDialog{
	
	/**
	 * Values stored in btnTag: BTN_TAG_G when btnGet or btn_g was pressed, BTN_TAG_X when btnClose
	 * was pressed.
	 */
	public static final int BTN_TAG_G = 1;
	public static final int BTN_TAG_X = 2;
	
	private CCMenuItemSprite btnGet;
	private CCMenuItemSprite btnClose;
	/**
	 * Shares btnGetWithCallback with btnGet, and is the object handed to onCancelFinishHandleObj.
	 */
	private CCMenuItemSprite btn_g;
	
	/**
	 * Stays 0 until a callback sets it, so 0 means the dialog has not been closed by a button.
	 */
	private int btnTag;
	
	public static YjmjLiBaoDialog ccDialog(CCLayer caller){
		YjmjLiBaoDialog dialog = new YjmjLiBaoDialog(caller);
		return dialog;
	}
	
	/**
	 * Builds every child right away, so the dialog returned by ccDialog is complete before it is
	 * shown.
	 */
	protected YjmjLiBaoDialog(CCLayer caller) {
		super(caller);
		onCreateCall();
	}
	
	@Override
	public void callback_selector_showStartAnimation(){
		super.callback_selector_showStartAnimation();
		onShowCallBack();
	}

	@Override
	public void callback_selector_showCancelAnimation(){
		// The finish hooks run only after the base animation completion, and they always receive
		// btn_g.
		super.callback_selector_showCancelAnimation();
		onCancelFinishCallBack();
		onCancelFinishHandleObj(btn_g);
	}
	
	@Override
	protected void onCreateCall() {
		createSelf();
		sortChildren();
	}

	@Override
	protected void createSelf() {
		setBackgroundBoxWithMaskOff_Ver1("UI/yjmjlibao_box.png",0.85f);
		
		setBtnGet(1);
		setBtnClose(1);
		// The label is added at z-order 2, above the buttons at 1.
		setPayTipWord(2);
		
		// hiding btn_g and moving the close button to its place is switched off
		switch(0){
		case 1:
			CGPoint point_btn_g = btn_g.getPosition();
			btn_g.setVisible(false);
			btnClose.setPosition(point_btn_g);
			break;
		}
	}

	@Override
	protected void recycleSelf() {
		
	}

	@Override
	protected void addTexturesToCache() {
		// Preloads the box texture and the button images before the sprites are created from them.
		CCTextureCache cache = CCTextureCache.sharedTextureCache();
		cache.addImage("UI/yjmjlibao_box.png");
		cache.addImage("UI/btn_g.png");
		cache.addImage("UI/btn_x.png");
		cache.addImage("UI/btn_confirm.png");
	}

	@Override
	protected void sortChildren() {
		
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Each touch phase is passed to backgroundBox's children first. An exception is logged,
		// and the base handler still decides the return value.
		try{
			  ccTouchedTargetNodeOfChildren(backgroundBox, event);
		}catch(Exception e){
            CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try{
			  ccTouchedTargetNodeOfChildren(backgroundBox, event);
		}catch(Exception e){
            CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		try{
			  ccTouchedTargetNodeOfChildren(backgroundBox, event);
		}catch(Exception e){
            CCGameLog.printStackTrace(e);
		}
		return super.ccTouchesEnded(event);
	}

	public int getBtnTag() {
		return btnTag;
	}

	public void setBtnTag(int btnTag) {
		this.btnTag = btnTag;
	}
	CCLabel tipWord ;
	String wordText;
	/**
	 * With fin non-null, every attribute is read at getArrayId("727") and parsed as an integer, so
	 * a non-numeric entry throws out of createSelf.
	 */
	private void setPayTipWord(int zOrder){
		GameActivity.getActivity();
		if(GameActivity.fin != null)
		{
			wordText = GameActivity.text[GameActivity.getArrayId("727")];
			    tipWord = CCLabel.makeLabel(wordText , "" , Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId("727")]), 1);
			    tipWord.setName("tipWord");
			    tipWord.setPosition(Integer.parseInt(GameActivity.x[GameActivity.getArrayId("727")]),Integer.parseInt(GameActivity.y[GameActivity.getArrayId("727")]));
			    tipWord.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId("727")]));
			    tipWord.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId("727")]), Integer.parseInt(GameActivity.G[GameActivity.getArrayId("727")]), Integer.parseInt(GameActivity.B[GameActivity.getArrayId("727")])));
		}
		else 
		{	
			// Fallback label: size 12, white, at (224,383), opacity 200. This branch gives the
			// label no name.
			wordText = "\u8d44\u8d3920\u5143/\u6708    \u5ba2\u670d\u7535\u8bdd:4000000000";
		    tipWord = CCLabel.makeLabel(wordText , "" , 12.0f, 1);
		    tipWord.setPosition(224,383);
		    tipWord.setColor(ccColor3B.ccc3(255, 255, 255));
		    tipWord.setOpacity(200);
		}
		backgroundBox.addChild(tipWord , zOrder);
	}

	private void setBtnGet(int zOrder){
		GameActivity.getActivity();
		// Asks ThirdSdkDelegate for the main button image with argument 10.
		String btnResName = ThirdSdkDelegate.getPayBtnResName(10);
		btnGet = CCMenuItemSprite.item(CCSprite.sprite(btnResName), this, "btnGetWithCallback");
		btnGet.setPosition(220.0f, 56.0f);
		btnGet.setSafePressMode(true);
		btnGet.setSafeResponseTime(0.75f);
		btnGet.setAnimPressMode(false);
		btnGet.setPlaySoundEffect(327681);
		CCUtil.runAnimWithTargetBtn(btnGet, 0.6f, 0.9f);
		
		btn_g = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_g.png"), this, "btnGetWithCallback");
		// Both branches keep btn_g at (410,375). Only scale, opacity and colour differ, and the
		// array scale is parsed as a whole number.
		btn_g.setPosition(410,375);
		if(GameActivity.fin != null)
		{
			btn_g.setScale(Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId("1261")]));
			btn_g.setPosition(410,375);
			btn_g.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId("1261")]));
			btn_g.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId("1261")]), Integer.parseInt(GameActivity.G[GameActivity.getArrayId("1261")]), Integer.parseInt(GameActivity.B[GameActivity.getArrayId("1261")])));
		}
		else
		{
			btn_g.setPosition(410,375);
			btn_g.setScale(0.75f);
			btn_g.setOpacity(200);
		}
		btn_g.setSafePressMode(true);
		btn_g.setSafeResponseTime(0.75f);
		btn_g.setAnimPressMode(true,0.75f);
		btn_g.setPlaySoundEffect(327681);
		backgroundBox.addChild(btnGet , zOrder);
		backgroundBox.addChild(btn_g, zOrder);
		// The touch box grows to 1.85 times the content size; for example, a 40x40 sprite gets a
		// 74x74 box.
		CGSize updateSize = btn_g.getContentSize();
		updateSize.set(updateSize.width*1.85f, updateSize.height*1.85f);
		CCUtil.ccUpdateBoundingBox(btn_g, updateSize);
	}
	
	/**
	 * Handles both get buttons. A failed cast is logged and leaves the dialog open. Touch is
	 * turned off before cancel() so the dialog ignores input while it closes.
	 */
	public void btnGetWithCallback(Object obj){
		try{
			CCMenuItemSprite temp = (CCMenuItemSprite)obj;
			temp.getVisible();
			setBtnTag(BTN_TAG_G);
			setIsTouchEnabled(false);
			cancel();
		}catch(Exception e){
            CCGameLog.printStackTrace(e);
		}
	}

	private void setBtnClose(int zOrder){
		GameActivity.getActivity();
		btnClose = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_x.png"), this, "btnCloseWithCallback");
		// Same "1261" style row as btn_g. The button sits at (31,375), the left end of btn_g's
		// row.
		if(GameActivity.fin != null)
		{
			btnClose.setScale(Integer.parseInt(GameActivity.textsize[GameActivity.getArrayId("1261")]));
			btnClose.setPosition(31,375);
			btnClose.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity.getArrayId("1261")]));
			btnClose.setColor(ccColor3B.ccc3(Integer.parseInt(GameActivity.R[GameActivity.getArrayId("1261")]), Integer.parseInt(GameActivity.G[GameActivity.getArrayId("1261")]), Integer.parseInt(GameActivity.B[GameActivity.getArrayId("1261")])));
		}
		else
		{
			btnClose.setScale(0.75f);
			btnClose.setPosition(31,375);
			btnClose.setOpacity(200);
		}		
		btnClose.setSafePressMode(true);
		btnClose.setSafeResponseTime(0.75f);
		btnClose.setAnimPressMode(true,0.75f);
		btnClose.setPlaySoundEffect(327681);
		backgroundBox.addChild(btnClose , zOrder);
	}
	
	/**
	 * Runs the same steps as btnGetWithCallback but records BTN_TAG_X.
	 */
	public void btnCloseWithCallback(Object obj){
		try{
			CCMenuItemSprite temp = (CCMenuItemSprite)obj;
			temp.getVisible();
			setBtnTag(BTN_TAG_X);
			setIsTouchEnabled(false);
			cancel();
		}catch(Exception e){
            CCGameLog.printStackTrace(e);
		}
	}
}
