/*
 * Runs one playable round: it builds the HUD, countdown timer, pause button, sword, fruit
 * producer, optional obstacle row and target counters, then starts play, pauses it and resumes it.
 * rtBean holds the scene, point and progress, so setRunTargetBean must run before the build and
 * texture hooks, which all dereference it. createSelf builds the nodes, sortChildren attaches them
 * by z-order, and onCreateFinishCall either opens a teaching dialog or starts the timer, fruit
 * creation and music. Each counter label keeps its target total in its user data, and the timer
 * label keeps its remaining seconds there.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.ccobjects.CCSword;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNewGameLayer extends CCGameLayer {

	/**
	 * Shared instance handed out by layer() and oneSelf(); onExitFinishCall recycles it and sets
	 * it back to null.
	 */
	private static CCNewGameLayer layer;
	
	/**
	 * Lazily builds the shared instance; later calls return the same object until an exit clears
	 * the field.
	 */
	public static CCNewGameLayer layer(){
		if( layer == null )
			layer = new CCNewGameLayer();
		return layer;
	}
	
	/**
	 * Returns the shared instance without creating one, so it is null before the first layer()
	 * call and after any exit.
	 */
	public static CCNewGameLayer oneSelf(){
		return layer;
	}
	
	/***
	 * 是否是生成的全新新对象 （即要回收本对象）
	 */
	private boolean isNewCreate;

	public boolean isNewCreate(){
		return isNewCreate;
	}

	public void setNewCreate( boolean isNewCreate ){
		this.isNewCreate = isNewCreate;
	}

	/*** 生成全新的游戏层
	 * @return */
	public static CCNewGameLayer newCreate(){
		// This instance is not stored in the static field, so oneSelf() never returns it; the flag
		// makes onExitFinishCall recycle it.
		CCNewGameLayer layer = new CCNewGameLayer();
		layer.setNewCreate( true );
		return layer;
	}

	/***
	 * 通关目标信息对象
	 */
	protected RunTargetBean rtBean;

	private CCSprite bgGame; 
	private CCSprite fruitIconSp;
	private CCLabelAtlas uCountAtlas;

	private CCSprite nowLqNumSp;  //当前连击数的底板背景 后面的数值是计算出来的
			
	private CCLabelAtlas nowLqNumAtlas;
	private CCSprite xcxlqSp;
	private CCSprite timeBlack;
	private CCLabelAtlas timeAtlas;
	private CCLabelAtlas xcNumAtlas;
	private CCMenuItemSprite btnPause;
	
	/**
	 * The Xg, X/Y and Hg counters are built only for point indexes 3, 11 and 20 and stay null
	 * otherwise, which is why every update method checks for null first.
	 */
	private CCLabelAtlas qkXgNumAtlas;
	private CCLabelAtlas xQkNumAtlas;
	private CCLabelAtlas yQkNumAtlas;

	private CCSprite xgIcoSp;
	private CCSprite xIconSp;
	private CCSprite yIconSp;
	
	private CCLabelAtlas hgQkNumAtlas;
	private CCLabelAtlas hgNowLqNumAtlas;
	
	private CCSprite hgIconSp; 
	private CCSprite hgNowLqIconSp;

	/**
	 * The sword takes touches for slicing; pause, resume and the teaching dialog switch its touch
	 * input on and off.
	 */
	private CCSword sword;
	private CCFruitCreator fruitCreator;
	
	/**
	 * Created only when the scene id is 2; in other scenes this sheet and both frame lists stay
	 * null.
	 */
	private CCSpriteSheet obstacleSheet;
	/**
	 * Frame order matters: index 0 is the resting frame and 1..2 (role) or 1..3 (leaves) are the
	 * animation frames that the contact handlers play.
	 */
	private ArrayList< CCSpriteFrame> roleFrames;
	private ArrayList< CCSpriteFrame> leafFrames;
	
	/**
	 * No preloading is done here; all textures are registered in addTexturesToCache.
	 */
	@Override
	protected void preloadSelf(){
		
	 
	}

	
	/**
	 * Every builder except setBackground reads rtBean or the scene constants. setObstacleSheet
	 * must run before anything reads leafFrames or obstacleSheet.
	 */
	@Override
	protected void createSelf(){
		setBackground();
		setUserCountAtlas();
		setTimeAtlas();
		setBtnPause();
		setSword();		
		setFruitCreator();
		setObstacleSheet();		 
		setNowLqNum();
		setXcxlqNum();
		setQkXgNum(); 
		setQkXAndY();
		setQkHgAndLqNum();
	}

	/**
	 * Releases the fruit producer and detaches the target bean, then clears isNewCreate. A later
	 * call skips the null bean and does not repeat the recycle through onExitFinishCall.
	 */
	@Override
	protected void recycleSelf(){
		if ( fruitCreator != null )
			fruitCreator.recycle();
		if ( rtBean != null )
			rtBean.removeSelf();
		rtBean = null;
		isNewCreate = false;
	}

	/**
	 * Z-order from back to front: background 0, obstacles 3, fruit sheet 5, HUD 10/11, pause
	 * button 20, sword 100, so the blade draws above everything. Optional counters are passed as
	 * they are and may be null.
	 */
	@Override
	protected void sortChildren(){
		addChild( bgGame, 0 );		
		if ( fruitCreator != null ) addChild( fruitCreator.getProduceSheet(), 5 );
		addChildren( 10, fruitIconSp, uCountAtlas, timeBlack, timeAtlas ); 
		
		if( nowLqNumSp != null )
			addChild( nowLqNumSp, 10 ); 
		if( nowLqNumAtlas != null )
			addChild( nowLqNumAtlas, 10 );
		
		if( xcxlqSp != null ){
			addChild( xcxlqSp, 10 );
		}
		 
		addChildren( 11, nowLqNumSp, nowLqNumAtlas, xcxlqSp,
						xgIcoSp, qkXgNumAtlas,
						xIconSp, xQkNumAtlas,
						yIconSp, yQkNumAtlas,
						hgIconSp, 
						hgNowLqIconSp,
						hgQkNumAtlas, hgNowLqNumAtlas );
		
		addChildren( 20, btnPause );
		
		addChild( sword, 100 );
		
		// obstacleSheet exists only for scene 2, so it is attached only then.
		if( rtBean.getScene_id() == 2 ){
			addChild( obstacleSheet, 3 );
		}
	}
	

	/**
	 * The background plist is picked by GameConstant.inSceneId, while the obstacle frames are
	 * picked by rtBean's scene id, so both must name the same scene for setObstacleSheet to find
	 * its frames.
	 */
	@Override
	protected void addTexturesToCache(){		
		addSpriteFramesByJPG( "background/Bg_Game_"+ GameConstant.inSceneId + ".plist" );   
		addSpriteFrames( "UI/InGameUI.plist" );                 
		addSpriteFrames( "Fruit/Fruit.plist" );
		addSpriteFrames( "UI/GamePauseDailog_UI.plist" );
		
		if( rtBean.getScene_id() == 2 ){
			addSpriteFrames( "Fruit/Obstacle.plist" );
			
			//Lz 关卡额外加载爆炸动画
			PointTargetDao ptDao = PointTargetDao.dao();
			// The three blow-up plists are loaded only for scene-2 points that PointTargetDao
			// marks as Lz targets.
			if( ptDao.isLzTargetPoint( rtBean.getPoint_id(), rtBean.getScene_id() ) ){
				addSpriteFrames( "Fruit/Fruit_Lz_BlowUp_Anim_Part_1.plist" );
				addSpriteFrames( "Fruit/Fruit_Lz_BlowUp_Anim_Part_2.plist" );
				addSpriteFrames( "Fruit/Fruit_Lz_BlowUp_Anim_Part_3.plist" );
			}
		}
		
		addSpriteFrames( "Fruit/KeepCut.plist" );
		addSpriteFrames( "effect/Item_UseEffect.plist" );	//道具使用特效

		addParticleDicts(
				"green.plist",               //绿色特效
				"orange.plist",              //橙色特效
				"red.plist",                 //红色特效
				"white.plist",               //白色特效
				"yellow.plist"               //黄色特效
			);
		
		// The teaching dialog frames are loaded only when the point index is 1.
		PointTargetDao dao = PointTargetDao.dao();
		if( dao.getPointIndex( GameConstant.inSceneId,  GameConstant.inPointId ) ==1 )
			addSpriteFrames( "UI/GameTeah_Dialog.plist" );			
	}


	/**
	 * Sound is paused first, then the base finish runs. For teaching points, starting the timer,
	 * fruit creation and music is deferred to the dialog's cancel callback. Index 1 shows tags
	 * (0,1). Index 3 saves its teaching flag as finished before showing tags (2,2). Other teaching
	 * indexes show the dialog without setting tags.
	 */
	@Override
	protected void onCreateFinishCall(){		
		SoundManager.pauseSound(); //加载完了之后 停止音景播放
		super.onCreateFinishCall();
		PointTargetDao dao = PointTargetDao.dao();
		
		if( dao.isGameTeachPoint( rtBean ) ){
			int teachTag = -1;
			CCGameTeachingDialog dialog = CCGameTeachingDialog.ccDialog(this, teachTag );
			int pointIndex = dao.getPointIndex(rtBean);			
			switch( pointIndex ){
				case 1:
					dialog.setTeachEveryTag(0, 1);
					break;
				case 3:
				{
					UserData uData = UserData.sharedData(); 
					uData.saveGameTeachingData(pointIndex, true);
					dialog.setTeachEveryTag(2, 2);
				}
					break;
			}						
			dialog.setShowCallBack( everyTeachingShowCallBack() );
			dialog.setCancelCallBack( everyTeachingCancelCallBack( pointIndex ) );
			dialog.show();
		}else{
			this.startTimeAction();
			this.startFruitCreatorActions();		
			playLayerMusic( true );
		}		
	}

	/**
	 * Blocks slicing while the dialog shows and adds a 75% black mask at z 1. Tag 1 is how the
	 * cancel callback finds the mask again, so no other direct child may use tag 1.
	 */
	private LogicalHandleCallBack everyTeachingShowCallBack(){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle(){
				sword.setIsTouchEnabled( false );
				//同时遮罩下去
				CCSprite mask = CCUtil.asMaskOffSpriteByTagSize( ccColor3B.ccBLACK, 0.75f, DeviceManager.defaultSize_ );
				mask.setTag( 1 );				 
				addChild( mask, 1 );
			}
		};
	}
	
	/**
	 * The sword is re-enabled only if UserData reports the teaching for this index as finished.
	 * For index 3 that flag was already saved in onCreateFinishCall. The mask tagged 1 is then
	 * removed, and the timer, fruit creation and music start.
	 */
	private LogicalHandleCallBack everyTeachingCancelCallBack( final int pointIndex ){
		return new LogicalHandleCallBack(){
			@Override
			public void updateHandle(){
				//取消继续播放				
				UserData uData = UserData.sharedData(); 
				sword.setIsTouchEnabled( uData.isFinishGameTeachingByPointIndex( pointIndex ) );
				
				//同时去除遮罩
				CCSprite mask = (CCSprite)getChildByTag( 1 );
				mask.removeSelf();
				
				startTimeAction(); 
				startFruitCreatorActions();	
				playLayerMusic( true );
			}		
		};
	}
	
	/**
	 * Any exit clears the static instance, even when this object was built by newCreate and is a
	 * separate one, so the next layer() call builds a fresh layer. A newCreate instance recycles
	 * itself as well.
	 */
	@Override
	protected void onExitFinishCall(){
		if ( layer != null ){
			layer.recycleSelf();
			layer = null;
		}
		if ( isNewCreate )
			this.recycleSelf(); 
	}
 
	/**
	 * The pause button is hit-tested first and any exception is only logged, so super always
	 * receives the event afterwards.
	 */
	@Override	
	public boolean ccTouchesBegan( MotionEvent event ){		
		try{							
			 this.ccTouchedTargetMenuItems( event, this.btnPause );		 
		}catch (Exception e) {
			CCGameLog.printStackTrace( e );
		}	 
		
		return super.ccTouchesBegan( event );		
	}
	
	@Override
	public boolean ccTouchesMoved( MotionEvent event ){
		try{			  			  
			this.ccTouchedTargetMenuItems( event, this.btnPause );		 
		}catch (Exception e) {
			CCGameLog.printStackTrace( e );
		}	 
		
		return super.ccTouchesMoved( event );
	}

	@Override
	public boolean ccTouchesEnded( MotionEvent event ){		 
		try{	  
			this.ccTouchedTargetMenuItems( event, this.btnPause );		 
		}catch (Exception e) {
			CCGameLog.printStackTrace( e );
		}	 	 		
		
		return super.ccTouchesEnded( event );
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void setIsTouchEnabled( boolean isEnable ){
		super.setIsTouchEnabled( isEnable );
	}

	public RunTargetBean getRunTargetBean(){
		return rtBean;
	}

	/**
	 * An existing bean is reused and overwritten rather than replaced. A double bonus sets the
	 * multiplier to 2, otherwise 1. This must be called before the layer is built.
	 */
	public void setRunTargetBean( int scene_id, int point_id, boolean isUseDouble ){
		if ( rtBean == null )
			rtBean = new RunTargetBean();
		rtBean.setScene_id( scene_id );
		rtBean.setPoint_id( point_id );
		rtBean.setTotalMul( isUseDouble ? 2 : 1 );
	}
	
 /////////////////////////部分   设置背景  ///////////////////////////////////////////////////////////////////////
	private void setBackground(){
		 // The frame name is derived from the scene id, for example scene 2 gives
		 // "Bg_Game_2_Frame.jpg". The bottom-left anchor at the origin makes it cover the screen
		 // from the corner.
		 bgGame = spriteByFrame( "Bg_Game_" + GameConstant.inSceneId +  "_Frame.jpg" );
		 bgGame.setAnchorPoint( 0,0 );
		 bgGame.setPosition( 0,0 );		
	} 
	
	
	/***************************************用户积分 *****************************************************/	
	//设置用户拿到的分数
	private void setUserCountAtlas(){		
		// The icon sits at the top left, and the score label to its right at (82,444).
		fruitIconSp = CCSprite.sprite( "UI/score_icon.png" );
		fruitIconSp.setAnchorPoint( 0.5f, 0.5f );
		fruitIconSp.setPosition( 48, 447 );
		
		// The label starts empty and setUserCount(0) writes "0". The label's text is the only
		// place the score is kept.
		uCountAtlas = CCLabelAtlas.label( "","number/New_Num_x_36x28.png", 36, 28, '0' );
		setUserCount( 0 );	 
	}
	
	private void setUserCount( int uCount ){
		if( uCountAtlas != null ){
			uCountAtlas.setAnchorPoint( 0, 0.5f );
			uCountAtlas.setPosition( 82, 444 );			 
			uCountAtlas.setString( String.valueOf( uCount ));
		}		
	}
	
	/**
	 * Parses the shown text, adds the delta and clamps at zero. For example, "12" with -20 gives
	 * -8, which is shown as "0". The text must therefore always hold plain digits for parseInt to
	 * succeed.
	 */
	public void updateUserCount( int uCount ){
		if( uCountAtlas != null ){
			int oldCnt = Integer.parseInt( uCountAtlas.getString() );
			int newCnt = oldCnt + uCount; 
			uCountAtlas.setAnchorPoint( 0, 0.5f );
			uCountAtlas.setPosition( 82, 444 );			 
			uCountAtlas.setString( String.valueOf( newCnt < 0 ? 0 : newCnt ));
		}		
	} 
	
	/***************************************累计连击 显示部分 *****************************************************/
	private void setNowLqNum(){
		// Shown only when the point has an Ljlq target and its index is not 20, because index 20
		// draws its own Lq counter in the Hg layout. The first target key becomes the total stored
		// in the label's user data.
		PointTargetDao dao = PointTargetDao.dao();
		PointTargetBean ptBean = dao.findPointTarget( rtBean );

		final int limitPtIndex = 20;
		int ptIndex = dao.getPointIndex( rtBean );		
		if( ptBean.isExistLjlq() && ptIndex != limitPtIndex ){		
			nowLqNumSp = spriteByFrame( "InGameUI_Img_LqNum.png" );
			nowLqNumSp.setAnchorPoint( 0, 0 );
			nowLqNumSp.setPosition( 212, 428 );

			CheckPointsDao ckDao = CheckPointsDao.sharedDao();			
			int targetKey = ckDao.getPointTargetKey( rtBean )[0];			
			nowLqNumAtlas = CCLabelAtlas.label( "","number/New_Num_x_20x26.png", 20, 26, '0' );
			nowLqNumAtlas.setUserData( targetKey );

			updateNowLqNum( rtBean ); 
		}		 
	}

	/**
	 * Uses the bean passed in, not the field, and shows "count:total". For example, 3 with a
	 * stored total of 15 gives "3:15". The ':' is drawn from the atlas as the glyph after '9',
	 * because labels map characters relative to '0'.
	 */
	public void updateNowLqNum( RunTargetBean rtBean ){
		if( nowLqNumAtlas != null ){
			int updateNum = rtBean.getLjlq_count();
			int totalNum = (Integer)nowLqNumAtlas.getUserData();

			nowLqNumAtlas.setString( updateNum + ":" + totalNum );
			nowLqNumAtlas.setAnchorPoint( 0, 0 );
			nowLqNumAtlas.setPosition( 400, 428 );
			
			this.runUpdateNumAnim( nowLqNumAtlas );
		}
	}
	
	/***************************************恰巧X次连击 *****************************************************/
	private void setXcxlqNum(){
		// Built only for point index 19. The fixed "10" and the live count are children of the
		// plate sprite, so their positions are relative to it.
		PointTargetDao dao = PointTargetDao.dao();
		if( dao.getPointIndex( rtBean ) == 19 ){
			xcxlqSp = spriteByFrame( "InGameUI_Img_WhatNum_WhatLq.png" );
			xcxlqSp.setAnchorPoint( 0.5f, 0.5f );
			xcxlqSp.setPosition( 400, 439 );

			CCLabelAtlas xLqNumAtlas = CCLabelAtlas.label( "", "number/New_Num_x_20x26.png", 20, 26, '0' );
			xLqNumAtlas.setString( "10" );
			xLqNumAtlas.setAnchorPoint( 0, 0 );
			xLqNumAtlas.setPosition( 118, 0 ); 

			xcNumAtlas = CCLabelAtlas.label( "" , "number/New_Num_x_20x26.png", 20, 26, '0' );
			xcNumAtlas.setString( "0" );
			xcNumAtlas.setAnchorPoint( 0.5f, 0.5f );
			xcNumAtlas.setPosition( 71, 13 ); 
					
			xcxlqSp.addChild( xcNumAtlas );
			xcxlqSp.addChild( xLqNumAtlas );
		}
	}
	
	/**
	 * Redraws only the live count; the fixed "10" child is never touched.
	 */
	private void updateXcxlqNum( int xc ){
		if( xcNumAtlas != null ){
			xcNumAtlas.setString( "" + xc ); 
			xcNumAtlas.setAnchorPoint( 0.5f, 0.5f );
			xcNumAtlas.setPosition( 71, 13 );
		}
	}
	
	/**
	 * getMustLqNum(10) returns -1 when there is nothing to show, and in that case the label keeps
	 * its old value.
	 */
	public void updateXcxlqNum( RunTargetBean rtBean ){
		final int MUST_NUM = 10;		 
		int xc = rtBean.getMustLqNum( MUST_NUM );
		 
		if( xc != -1 )
			updateXcxlqNum( xc );
	}
		
	/***************************************Xg 切开个数 *****************************************************/
	private void setQkXgNum(){
		// Built only for point index 3. The label starts at "0:" plus the first target key, for
		// example "0:8".
		PointTargetDao dao = PointTargetDao.dao();		
		final int limitPtIndex = 3;
		if( dao.getPointIndex( rtBean ) == limitPtIndex ){
			xgIcoSp = spriteByFrame( "Fruit_Xg.png" );
			xgIcoSp.setScale( 0.5f ); 
			xgIcoSp.setAnchorPoint( 0.5f, 0.5f );
			xgIcoSp.setPosition( 329, 438 );

			CheckPointsDao ckDao = CheckPointsDao.sharedDao();		
			int targetKey = ckDao.getPointTargetKey( rtBean )[0];

			qkXgNumAtlas = CCLabelAtlas.label( "", "number/New_Num_x_20x26.png", 20, 26, '0' );
			qkXgNumAtlas.setUserData( targetKey );
			qkXgNumAtlas.setString( "0:" + targetKey );
			
			qkXgNumAtlas.setAnchorPoint( 0, 0 );
			qkXgNumAtlas.setPosition( 376, 428.5f );
		}
	}
	
	/**
	 * The count is read for fruit 10004, but the label is refreshed only when the cut fruit is
	 * that one and the count is not -1.
	 */
	private void updateQkXgNum( RunTargetBean rtBean, int fruitId ){
		int needId = 10004;				
		int qkNum = rtBean.getQkFrtCount( needId );
		if( qkNum != -1 && needId == fruitId )
			updateQkXgNum( qkNum );
	}
	
	/**
	 * Rewrites "cut:total" from the stored total and replays the pop animation.
	 */
	private void updateQkXgNum( int qkNum ){
		if( qkXgNumAtlas != null ){
			int totalNum = (Integer)qkXgNumAtlas.getUserData();

			qkXgNumAtlas.setString( qkNum + ":" + totalNum );			 
			qkXgNumAtlas.setAnchorPoint( 0, 0 );
			qkXgNumAtlas.setPosition( 376, 428.5f );
			
			runUpdateNumAnim( qkXgNumAtlas );
		}
	}
		
	/***************************************Xj 和 Cm *****************************************************/
	private void setQkXAndY(){		
		// Built only for point index 11. Key 0 is the X target and key 1 the Y target, each stored
		// in its own label's user data.
		PointTargetDao dao = PointTargetDao.dao();
		
		final int limitPtIndex = 11;
		if( dao.getPointIndex( rtBean ) == limitPtIndex ){
			xIconSp = spriteByFrame( "Fruit_Xj.png" );
			xIconSp.setScale( 0.5f ); 
			xIconSp.setAnchorPoint( 0.5f, 0.5f );
			xIconSp.setPosition( 230, 438 );

			yIconSp = spriteByFrame( "Fruit_Cm_Left.png" );
			yIconSp.setScale( 0.5f ); 
			yIconSp.setAnchorPoint( 0.5f, 0.5f );
			yIconSp.setPosition( 539, 438 );

			CheckPointsDao ckDao = CheckPointsDao.sharedDao();
			Integer[] keyArray = ckDao.getPointTargetKey( rtBean );
			
			int xTargetKey = keyArray[0];
			int yTargetKey = keyArray[1];

			xQkNumAtlas = CCLabelAtlas.label( "", "number/New_Num_x_20x26.png", 20, 26, '0' );
			xQkNumAtlas.setString( "0:" + xTargetKey );
			xQkNumAtlas.setUserData( xTargetKey );
			xQkNumAtlas.setAnchorPoint( 0, 0 );
			xQkNumAtlas.setPosition( 269, 425f );

			yQkNumAtlas = CCLabelAtlas.label( "", "number/New_Num_x_20x26.png", 20, 26, '0' );
			yQkNumAtlas.setString( "0:" + yTargetKey );
			yQkNumAtlas.setUserData( yTargetKey );
			yQkNumAtlas.setAnchorPoint( 0, 0 );
			yQkNumAtlas.setPosition( 560, 425f ); 
		}
	}
		
	/**
	 * Each label is refreshed only when its own fruit id (10005 for X, 10008 for Y) was the one
	 * cut and its count is not -1, so a cut of one fruit never redraws the other.
	 */
	private void updateQkXAndY( RunTargetBean rtBean, int fruitId ){
		int xNeedId = 10005;
		int yNeedId = 10008;
		
		int xQkNum = rtBean.getQkFrtCount( xNeedId );
		int yQkNum = rtBean.getQkFrtCount( yNeedId );
		
		if( xQkNum != -1 && xNeedId == fruitId )
			updateXQkNum( xQkNum );
		if( yQkNum != -1 && yNeedId == fruitId )
			updateYQkNum( yQkNum );		
	}

	/**
	 * Same "cut:total" redraw as the other counters, at the X position.
	 */
	private void updateXQkNum( int qkNum ){
		if( xQkNumAtlas != null ){
			int totalNum = (Integer)xQkNumAtlas.getUserData();

			xQkNumAtlas.setString( qkNum + ":" + totalNum );			 
			xQkNumAtlas.setAnchorPoint( 0, 0 );
			xQkNumAtlas.setPosition( 269, 425f );
			
			runUpdateNumAnim( xQkNumAtlas );
		}
	}
	
	/**
	 * Same redraw at the Y position.
	 */
	private void updateYQkNum( int qkNum ){
		if( yQkNumAtlas != null ){
			int totalNum = (Integer)yQkNumAtlas.getUserData();

			yQkNumAtlas.setString( qkNum + ":" + totalNum );			 
			yQkNumAtlas.setAnchorPoint( 0, 0 );
			yQkNumAtlas.setPosition( 560, 425f );
			
			runUpdateNumAnim( yQkNumAtlas );
		}
	}
	
	
	/***************************************Hg 要求的Hg 和拿到的Hg *****************************************************/
	private void setQkHgAndLqNum(){
		// Built only for point index 20. Key 0 is the Hg total and key 1 the Lq total. Both labels
		// start at "0:" plus their key.
		PointTargetDao dao = PointTargetDao.dao();
		
		final int limitPtIndex = 20;
		if( dao.getPointIndex( rtBean ) == limitPtIndex ){
			CheckPointsDao ckDao = CheckPointsDao.sharedDao();
			Integer[] keyArray = ckDao.getPointTargetKey( rtBean );
			
			//Hg图标
			hgIconSp = spriteByFrame( "Fruit_Hg.png" );
			hgIconSp.setScale( 0.5f ); 
			hgIconSp.setAnchorPoint( 0.5f, 0.5f );
			hgIconSp.setPosition( 225, 437 );
			
			//拿到的Hg个数
			hgQkNumAtlas = CCLabelAtlas.label( "", "number/New_Num_x_20x26.png", 20, 26, '0' );
			hgQkNumAtlas.setString( "0:" + keyArray[0] );
			hgQkNumAtlas.setUserData( keyArray[0] );
			hgQkNumAtlas.setAnchorPoint( 0, 0 );
			hgQkNumAtlas.setPosition(  242, 423 );
			
			//累计连击的背景板			
			hgNowLqIconSp = spriteByFrame( "InGameUI_Img_LqNum.png" );
			hgNowLqIconSp.setAnchorPoint( 0, 0 );
			hgNowLqIconSp.setPosition( 349, 422 );
			
			//累计连击
			hgNowLqNumAtlas = CCLabelAtlas.label( "", "number/New_Num_x_20x26.png", 20, 26, '0' );
			hgNowLqNumAtlas.setString( "0:" + keyArray[1] );
			hgNowLqNumAtlas.setUserData( keyArray[1] );
			hgNowLqNumAtlas.setAnchorPoint( 0, 0 );
			hgNowLqNumAtlas.setPosition( 533, 426 ); 
		}
	}
	
	/**
	 * The Hg count needs the cut to be fruit 10010. The Lq label is refreshed on every call once
	 * the combo count is nonzero, whatever fruit was cut.
	 */
	private void updateHgQkAndLqNum( RunTargetBean rtBean, int fruitId ){
		int needId = 10010;		
		int qkNum = rtBean.getQkFrtCount( needId );
		int lqNum = rtBean.getLjlq_count();
		
		if( qkNum != -1 && needId == fruitId )
			updateHgQkNum( qkNum );
		if( lqNum != 0 )
			updateHgNowLqNum( lqNum );		
	}
	
	/**
	 * Rewrites "cut:total" and pops the label.
	 */
	private void updateHgQkNum( int qkNum ){
		if( hgQkNumAtlas != null ){
			int totalNum = (Integer)hgQkNumAtlas.getUserData();

			hgQkNumAtlas.setString( qkNum + ":" + totalNum );
			hgQkNumAtlas.setAnchorPoint( 0, 0 );
			hgQkNumAtlas.setPosition(  242, 423 );

			this.runUpdateNumAnim( hgQkNumAtlas );
		}
	}
	
	/**
	 * Rewrites "lq:total" and pops the label.
	 */
	private void updateHgNowLqNum( int lqNum ){
		if( hgNowLqNumAtlas  != null ){
			int totalNum = (Integer)hgNowLqNumAtlas.getUserData();

			hgNowLqNumAtlas.setString( lqNum + ":" + totalNum );
			hgNowLqNumAtlas.setAnchorPoint( 0, 0 );
			hgNowLqNumAtlas.setPosition( 533, 426 ); 
			runUpdateNumAnim( hgNowLqNumAtlas );
		}
		
	}
	
	
	
	/*************************************** 更新 所有的Num txt *****************************************************/
	public void updateNumByPointIndex( RunTargetBean rtBean, int fruitId ){
		// Routes by point index: 3, 11 and 20 have fruit counters, and every other index does
		// nothing here. The Ljlq and must-Lq labels are refreshed through their own public
		// methods.
		PointTargetDao dao = PointTargetDao.dao();
		
		int ptIndex = dao.getPointIndex( rtBean );
		switch( ptIndex ){
			case 3:
				updateQkXgNum( rtBean, fruitId );
				break;
			case 11:
				updateQkXAndY( rtBean, fruitId );
				break;
			case 20:
				updateHgQkAndLqNum( rtBean, fruitId );
				break;
		}		
	}
	 
	/**
	 * Any running pop is stopped first so two scale actions never fight. The label then grows to
	 * 1.75x in 0.075 s and shrinks back to 1x in 0.5 s, with exponential easing across the 0.575 s
	 * sequence.
	 */
	private void runUpdateNumAnim( CCLabelAtlas atlas ){		
		if( atlas != null ){
			if( atlas.numberOfRunningActions() != 0 )
				atlas.stopAllActions();
			
			CCScaleTo scaleTo_1 = CCScaleTo.action( 0.075f, 1.75f );
			CCScaleTo scaleTo_2 = CCScaleTo.action( 0.5f, 1 );
			
			CCSequence sequence = CCSequence.actions( scaleTo_1, scaleTo_2 );		
			CCEaseExponentialInOut inOut = CCEaseExponentialInOut.action( sequence );
			atlas.runAction( inOut );
		}
	}
		
	/**
	 * Exposes the timer label, whose user data holds the seconds left.
	 */
	public CCLabelAtlas getTimeAtlas(){
		return this.timeAtlas;
	}

	/**
	 * The default round is 30 seconds. Teaching points ask PointTargetDao for their own time, with
	 * 30 as the fallback argument. The seconds go into user data before the first draw.
	 */
	private void setTimeAtlas(){
		final int maxSecond = 30;
		int time = maxSecond;

		timeBlack = CCSprite.sprite( "UI/time_black.png" );
		timeBlack.setAnchorPoint( 0.5f, 0.5f );
		timeBlack.setPosition( 709,449 );
		
		PointTargetDao dao = PointTargetDao.dao();
		int pointIndex = dao.getPointIndex( rtBean );
		if( dao.isGameTeachPoint( rtBean ) ){			
			time = dao.getTeachTime( pointIndex, maxSecond );
		}					
		timeAtlas = CCLabelAtlas.label( "", "number/New_Num_x1_20x16.png", 20, 16, '0' );
		timeAtlas.setUserData( time );
		this.updateTimeAtlas();			
	}
	
	/**
	 * Finished when the label reads "00:00" or the stored seconds are zero or below. Without a
	 * timer label this is always false.
	 */
	public boolean isTimeOver(){
		boolean isFinish = false;
		if( this.timeAtlas != null ){
			String timeString = timeAtlas.getString();
			int second = (Integer)timeAtlas.getUserData();
			isFinish =  ( "00:00".equals( timeString ) || second <= 0 );   
		}
		return isFinish;
	}

	/**
	 * Stores the new seconds, then redraws from them.
	 */
	public void updateTimeAtlas( int toSecond ){	
		if( timeAtlas != null ){
			timeAtlas.setUserData( toSecond );
			updateTimeAtlas();			
		} 
	}

	/**
	 * Formats the seconds as "00:ss", padding one digit: 7 gives "00:07" and 25 gives "00:25". At
	 * exactly 10 the digit texture switches to the x2 image. From 9 down to 0 a tick/tock sound
	 * sequence starts, and the action tag makes sure only one such sequence runs at a time.
	 */
	public void updateTimeAtlas(){
		if( timeAtlas != null ){
			int second = (Integer)timeAtlas.getUserData();			
			timeAtlas.setAnchorPoint( 0.5f,0.5f );		 
			timeAtlas.setPosition( 717,449 ); 
			timeAtlas.setString( "00:" + ( ( second < 10 ) ? "0" + second : second  ) );			 
	
			if( second == 10 )
				timeAtlas.setTexture( CCTextureCache.sharedTextureCache().addImage("number/New_Num_x2_20x16.png") );
			if( second < 10 && second >= 0 ){ 
				final int tag = 421906; 
				CCAction action = this.getAction( tag );			 
				if( action == null ){	
					int tickRawId = SoundManager.getUIEffectRawId( 393217 );
					int tockRawId = SoundManager.getUIEffectRawId( 458753 );
	
					// The sequence runs once, not forever: tick, a 5.329 s wait, tock, another
					// 5.329 s wait.
					CCSequence seque = CCSequence.actions( 
						playSndEffectCallBack( tickRawId, 1 ),CCDelayTime.action( 5.329f ),
						playSndEffectCallBack( tockRawId, 1 ),CCDelayTime.action( 5.329f )
					);
					seque.setTag( tag ); 
					runAction( seque );
				}		
			} 			
		}			
	}

	/**
	 * Repeats forever: wait 1 s, then call timeCtDn_CallBack by name with the label as data. The
	 * method must keep that exact public name. The running-action check stops a second countdown
	 * from stacking on the first.
	 */
	public void startTimeAction(){
		if( timeAtlas != null ){
			if( timeAtlas.numberOfRunningActions() == 0 ){
				String callBakName = "timeCtDn_CallBack";
				Object[] objData = { timeAtlas };				 
				CCCallFuncND funcNd = CCCallFuncND.action( this, callBakName, objData );			 
				CCDelayTime delay = CCDelayTime.action( 1 );			
				CCSequence sequence = CCSequence.actions( delay, funcNd );
				CCRepeatForever action = CCRepeatForever.action( sequence );				
				timeAtlas.runAction( action );
			}			
		}				 
	}

	/**
	 * Stopping every action on the label freezes the countdown; startTimeAction can restart it.
	 */
	public void stopTimeAction(){
		if( timeAtlas != null )
			timeAtlas.stopAllActions();	 
	}

	/**
	 * Counts down one second per call. For example, stored 1 becomes 0 and shows "00:00". At zero
	 * or below the value is clamped to 0, redrawn, the repeat is stopped and the end sound plays.
	 * Errors are only logged.
	 */
	public void timeCtDn_CallBack( Object obj ){
		try{
			Object[] data = (Object[])obj;
			CCLabelAtlas timeAtlas = (CCLabelAtlas)data[0];			 
			int newSecond =(Integer)timeAtlas.getUserData() -1; 				
			timeAtlas.setUserData( newSecond );				
			this.updateTimeAtlas(); 

			if( newSecond <= 0 ){
				timeAtlas.setUserData( 0 );					
				this.updateTimeAtlas();
				timeAtlas.stopAllActions();
				SoundManager.playUIEffect( 524289 ); 
			}				
		}catch (Exception e){
			CCGameLog.printStackTrace( e );
		}		
	}

	 
	/***************************************暂停按钮**********************************************************/
	private void setBtnPause(){
		 // The click is routed by name to btnPause_CallBack. Safe-press mode with a 0.75 s
		 // response time limits repeated presses.
		 btnPause = CCMenuItemSprite.item( spriteByFrame( "GamePauseDailog_UI_Btn_Pause.png" ), this, "btnPause_CallBack" );
		 btnPause.setAnchorPoint( 0.5f,0.5f );
		 btnPause.setPosition( 49,52 );			 		 
		 btnPause.setSafePressMode( true );
		 btnPause.setSafeResponseTime( 0.75f );
		 btnPause.setAnimPressMode( true, 0.75f );
		 btnPause.setPlaySoundEffect( 262145 );
	}

	/**
	 * The button is disabled at once and stays off until the resume callback turns it back on.
	 * onGamePause runs 0.05 s later through a delayed action on this layer.
	 */
	public void btnPause_CallBack( Object obj ){
		try{
			final float waitTime = 0.05f;	//等待暂停开始执行
			CCMenuItemSprite target = (CCMenuItemSprite)obj;			
			target.setIsEnabled( false );
			
			CCDelayTime dtAn = CCDelayTime.action( waitTime );
			CCLogicalCallBack callBackAcn = CCLogicalCallBack.action( onPauseCallBack( this ) );
			CCSequence seque = CCSequence.actions( dtAn, callBackAcn );			
			this.runAction( seque );
		}catch ( Exception e ){
			CCGameLog.printStackTrace( e );
		}
	}

	/***************************************剑 生成 和替换*****************************************************/
	public CCSword getSword(){
		// Returns the sword that setSword built.
		return this.sword;
	}
	
	/**
	 * Builds the sword from the weapon marked in use and records its id in rtBean, so rtBean must
	 * already be set.
	 */
	public void setSword(){
		ChallengeItemDao dao = ChallengeItemDao.dao();
		ChallengeItemBean equipWpnBean = dao.findWeponByInUse();
		sword = CCSword.sowrd( equipWpnBean );	
		rtBean.setUse_wepn_id( equipWpnBean.getId() );
	}
	
	/**
	 * Swaps the stored in-use flag from the old weapon to the new one and logs whether the update
	 * worked. The sword and rtBean are switched either way.
	 */
	public void changeSword( ChallengeItemBean newEquip ){
		ChallengeItemDao dao = ChallengeItemDao.dao();
		ChallengeItemBean oldEquip = sword.getWepnBean();	
		boolean isUpdate = dao.exChangeInUse( oldEquip, newEquip );
		DBTool.PRINTLN( "Update [challenge_item] data is " + isUpdate );
		sword.changeSword( newEquip );
		rtBean.setUse_wepn_id( newEquip.getId() );
	}

	/**
	 * Switches the sword and rtBean without writing the database, so the stored in-use weapon
	 * stays the old one.
	 */
	public void tryUse2ChangeSword( ChallengeItemBean newEquip ){
		sword.changeSword( newEquip );
		rtBean.setUse_wepn_id( newEquip.getId() );
	}

	/***************************************水果生产 *****************************************************/
	public void setFruitCreator(){
		// Uses the shared producer instance and parents it to this layer. setProduceSheet runs
		// before setArrayData and before sortChildren adds the produce sheet at z 5.
		final int sceneId = GameConstant.inSceneId;
		final int pointId = GameConstant.inPointId;		 
		
		fruitCreator = CCFruitCreator.sharedCreator();
		fruitCreator.setParent( this );
		fruitCreator.setProduceSheet();
		fruitCreator.setArrayData( sceneId, pointId, 30, true, 0 );		 
	}
	
	/**
	 * Starts production, then schedules the producer on this layer so it gets updates; calling
	 * this before setFruitCreator would fail on null.
	 */
	public void startFruitCreatorActions(){
		fruitCreator.startCreate();
		this.schedule( fruitCreator ); 	 
	} 
	

	/***************************************障碍物对象 *****************************************************/
	private void setObstacleSheet(){
		// Only scene 2 builds a sheet. Points 1..4 get the cane row and points 5..8 the role row,
		// while other scene-2 points get an empty sheet. Frames come from the cache filled by the
		// Obstacle.plist that addTexturesToCache loads for scene 2.
		PointTargetDao dao = PointTargetDao.dao();
		String sheetImage = "Fruit/Obstacle.png";
		
		switch( rtBean.getScene_id() ){
			case 2:
				int caneCnt = 6;	float  caneY = 240;		String caneNm = "Obstacle_Cane.png";
				int roleCnt = 12; 	float  roleY = 240;		String roleNm = "Obstacle_Role.png";
				
				obstacleSheet = CCSpriteSheet.spriteSheet( sheetImage );
				
				String roleFormat = "Obstacle_Role_"; 
				String leafFormat = "Obstacle_Leaves_";
				
				roleFrames = cache.getSpriteFrames( new String[]{ 
																"Obstacle_Role.png", roleFormat + "Frame_1.png", roleFormat + "Frame_2.png" 
				} );
				leafFrames = cache.getSpriteFrames( new String[]{ 
																"Obstacle_Leaves.png", leafFormat + "Frame_1.png" , leafFormat + "Frame_2.png",  leafFormat + "Frame_3.png" 
				} );
				
				//藤蔓障碍
				if( dao.isInTargetPoint( rtBean.getPoint_id(), 1, 4 ) ){					
					addCane2ObstacleSheet( caneCnt, caneY, caneNm );
				
				//角色障碍
				}else if( dao.isInTargetPoint( rtBean.getPoint_id(), 5, 8 ) ){ 
					addRole2ObstacleSheet( roleCnt, roleY, roleNm );  
				}
				break;			 
		}
	}
	
	/**
	 * Lays sprites left to right at whole multiples of their width, anchored top-left at posY.
	 * With a width of 80, the 12 roles land at x = 0, 80 … 880.
	 */
	private void addRole2ObstacleSheet(int count, float posY, String name ){
		for( int i = 0; i < count; i++ ){
			CCSprite obstacleSp = spriteByFrame( name );			
			CGSize size = obstacleSp.getContentSize();
			
			obstacleSp.setAnchorPoint( 0, 1 );
			obstacleSp.setPosition( size.width * i + 0, posY );
			obstacleSheet.addChild( obstacleSp );
		}	 
	}
	
	/**
	 * Each cane is placed like the roles and gets four leaves. Two are rotated 90° at z -1, behind
	 * the cane. Two sit on top at z 1 and 2 with tags 1 and 2, which updateCaneOnContact looks up.
	 */
	private void addCane2ObstacleSheet( int count, float posY, String name ){
		 for( int i = 0; i < count; i++ ){
			CCSprite obstacleSp = spriteByFrame( name );			
			CGSize size = obstacleSp.getContentSize();
			
			obstacleSp.setAnchorPoint( 0, 1 );
			obstacleSp.setPosition( 0 + ( ( size.width ) * i ), posY );
			obstacleSheet.addChild( obstacleSp );
			
			CCSprite leafDown_1 = CCSprite.sprite( leafFrames.get( 0 ) );
			leafDown_1.setRotation( 90 );
			leafDown_1.setAnchorPoint( 0, 0 );
			leafDown_1.setPosition( 28, 27 );
					 
			CCSprite leafDown_2 = CCSprite.sprite( leafFrames.get( 0 ) );
			leafDown_2.setRotation( 90 );
			leafDown_2.setAnchorPoint( 0, 0 );
			leafDown_2.setPosition( 130, 19 );
			
			CCSprite leafTop1 = CCSprite.sprite( leafFrames.get( 0 ) );
			leafTop1.setTag( 1 );
			leafTop1.setAnchorPoint( 0, 0 );
			leafTop1.setPosition( 46, 43 );
			
			CCSprite leafTop2 = CCSprite.sprite( leafFrames.get( 0 ) );
			leafTop2.setTag( 2 );
			leafTop2.setAnchorPoint( 0, 0 );
			leafTop2.setPosition( 102, 34 );
			
			obstacleSp.addChild( leafTop1, 1 );
			obstacleSp.addChild( leafTop2, 2 ); 		
			obstacleSp.addChild( leafDown_1, -1 );
			obstacleSp.addChild( leafDown_2, -1 );
		 }
	}
	
	/**
	 * Uses the same point ranges as setObstacleSheet, so the handler matches the row that was
	 * built. obstacleSheet is built only for scene 2.
	 */
	public void updateObstacleOnContact( CCSprite fruit ){
		PointTargetDao dao = PointTargetDao.dao();
		if( dao.isInTargetPoint( rtBean.getPoint_id(), 1, 4 ) )
			updateCaneOnContact( fruit ); 			 
		else if( dao.isInTargetPoint( rtBean.getPoint_id(), 5, 8 ) )
			updateRoleOnContact( fruit );  
	}
	
	/**
	 * Only the first obstacle whose box intersects the fruit animates. It plays frame 1 for 0.1 s,
	 * frame 2 for 0.05 s, then restores frame 0.
	 */
	private void updateRoleOnContact( CCSprite fruit ){
		List<CCNode> children = obstacleSheet.getChildren();
		for( CCNode child : children ){
			CCSprite obstacleSp = (CCSprite)child;		 
			if( CGRect.intersects( obstacleSp.getBoundingBox(), fruit.getBoundingBox() ) ){
				CCAnimate animate_1 = CCAnimate.action( CCAnimation.animation( "", 0.1f, roleFrames.get( 1 ) ), true );				 
				CCAnimate animate_2 = CCAnimate.action( CCAnimation.animation( "", 0.05f, roleFrames.get( 2 ) ), true );	 
				CCAnimate animate_3 = CCAnimate.action( CCAnimation.animation( "", 0.2f, roleFrames.get( 0 ) ), true );
				
				CCSequence seque = CCSequence.actions( animate_1, animate_2, animate_3 );
				obstacleSp.runAction( seque );
				
				break;
			} 
		 }
	 }
	
	/**
	 * The first cane hit by the fruit flutters its two tagged top leaves; the rotated leaves
	 * behind it stay still.
	 */
	private void updateCaneOnContact( CCSprite fruit ){
		List<CCNode> children = obstacleSheet.getChildren();
		for( CCNode child : children ){
			CCSprite obstacleSp = (CCSprite)child;
			
			if( CGRect.intersects( obstacleSp.getBoundingBox(), fruit.getBoundingBox() ) ){
				CCSprite leafTop1 = (CCSprite)obstacleSp.getChildByTag( 1 );
				CCSprite leafTop2 = (CCSprite)obstacleSp.getChildByTag( 2 );				 
				runLeafAnim( leafTop1 );
				runLeafAnim( leafTop2 );
				break;
			}
		 }
	}	
	
	/**
	 * Plays leaf frames 1 to 3 for 0.05 s each, then holds the resting frame 0 for 0.2 s.
	 */
	private void runLeafAnim( CCSprite leaf ){
				CCAnimate animate_1 = CCAnimate.action( CCAnimation.animation( "", 0.05f, leafFrames.get( 1 ) ), true );				 
				CCAnimate animate_2 = CCAnimate.action( CCAnimation.animation( "", 0.05f, leafFrames.get( 2 ) ), true );
				CCAnimate animate_3 = CCAnimate.action( CCAnimation.animation( "", 0.05f, leafFrames.get( 3 ) ), true );
				CCAnimate animate_4 = CCAnimate.action( CCAnimation.animation( "", 0.2f, leafFrames.get( 0 ) ), true );
				
				CCSequence seque = CCSequence.actions( animate_1, animate_2, animate_3, animate_4 );
				leaf.runAction( seque );
	}
	
	/***************************************回调函数 *****************************************************/
	@Override
	protected void playLayerMusic( boolean loop ){
		// The background track index is the scene id minus one, so scene 2 plays index 1.
		int indexTag = rtBean.getScene_id() -1;
		SoundManager.playBackgroundSound( layerTag(), loop, indexTag );
	}
	
	
	/**
	 * The isGamePause guard ignores repeated pauses. Layer and sword touches are turned off and
	 * schedulers and actions are paused deeply. The dialog's cancel callback leads back to
	 * onGameResume.
	 */
	@Override
	public void onGamePause(){
		if( !isGamePause ){
			this.setGamePause( true );
			this.setIsTouchEnabled( !isGamePause );
			if( sword != null )
				sword.setIsTouchEnabled( ( isGamePause ? false : true ) );
			this.depthPauseSchedulerAndActions();			
			
			CCGamePauseDialog dialog = CCGamePauseDialog.ccDialog( this );
			dialog.setCancelCallBack( onResumeCallBack() );
			dialog.show();
		}
	   
	}
	
	/**
	 * Goes through the button handler, so the button is disabled and the same short delay applies
	 * as for a tap.
	 */
	@Override
	public void onGamePauseWithOut(){		 
	    this.btnPause_CallBack( btnPause ); 
	}
	
	/**
	 * Undoes onGamePause only when paused, restoring touch and the paused schedulers and actions.
	 */
	@Override
	public void onGameResume(){
		if( isGamePause ){	
			this.setGamePause( false );
			this.setIsTouchEnabled( !isGamePause );
			if( sword != null )
				sword.setIsTouchEnabled( ( isGamePause ? false : true ) );
			this.depthResumeSchedulerAndActions();
		}
	}
	
	/**
	 * The caller argument is not read; the callback only runs onGamePause.
	 */
	LogicalHandleCallBack onPauseCallBack( final CCLayer caller ){
		return new LogicalHandleCallBack(){
			@Override
			public void updateHandle(){		 
				onGamePause();
		}};
	}
	
	/**
	 * data[0] is the dialog button tag. After resuming, layer touch stays on only for the resume
	 * button and is switched off for any other tag. The pause button is always enabled again.
	 */
	LogicalHandleCallBack onResumeCallBack(){
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandleObject( Object  target, Object... data ){		
				onGameResume();
				int btnTag = (Integer)data[0];
				setIsTouchEnabled( btnTag == CCGamePauseDialog.BTN_TAG_RESUME );
				if( btnPause != null )
					btnPause.setIsEnabled( true );				
			}
		}; 
	}
	
	
	/**
	 * Returns a fixed label naming this main level mode.
	 */
	@Override
	public String getUserDoPathName(){
		return "主游戏关卡模式";
	}
}
