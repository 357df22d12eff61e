/*
 * Handles the game's menu-level platform actions through one shared instance that implements
 * SDKInterface. The about, help and more-games actions either show a dialog or do nothing visible,
 * and each one re-enables touch on the running CCGameLayer once the player is done. The exit
 * action only prompts from CCNewMenuCoverLayer, through defaultExit. defaultExit asks for
 * confirmation, records the user's path and then calls GameActivity.onGameExit. Several SDK and
 * replace-call hooks have empty bodies, so calling them has no effect.
 */
package com.vellavel.game.sdk.platform;

import android.content.DialogInterface;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.dialog.CCGameHelpDialog;
import com.vellavel.game.dialog.system.GameAlertBuilder;
import com.vellavel.game.layer.CCNewMenuCoverLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.ttsgdbp.dcn.R;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.GLSurfaceView;

/**
 * 游戏SDK管理
 *
 */
public class GamePlatFormDelegate implements SDKInterface {
	
	/**
	 * Created eagerly and the constructor is private, so sharedDelegate returns this same object
	 * on every call.
	 */
	private static GamePlatFormDelegate delegate_ = new GamePlatFormDelegate();
	
	public static GamePlatFormDelegate sharedDelegate() {
		return delegate_;
	}
	
	private GamePlatFormDelegate() {
		
	}
	
	
	@Override
	public void sdkInitialize(GameActivity app) {
		// A failure in either step is logged and swallowed. If initializeVellavelSdk throws,
		// initializeThirdSdk is skipped.
		try {
			initializeVellavelSdk(app);
			initializeThirdSdk(app);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	
	
	
	
	private void initializeVellavelSdk(GameActivity app) {
			
	}
	
	
	private void initializeThirdSdk(GameActivity app) {
		
	}
	
	@Override
	public void sdkExit(GameActivity app) {
	}
	@Override
	public void setGameMusicEnabled(){
	}


	@Override
	public void activateUpdate_GameAbout(final GameActivity app) {
		// Sets the static GLSurfaceView.noPause flag before the dialog appears; nothing in this
		// class resets it.
		GLSurfaceView.noPause = true;
		GameAlertBuilder.alertBuilder(app).setTitle("游戏关于").setMessage(R.string.app_about).setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CCGameLayer runningLayer = CCUtil.sharedUtil().findRunningGameLayer();
						if (runningLayer != null) {
							runningLayer.setIsTouchEnabled(true);
						}
					}
				}).create().show();
	}

	@Override
	public void activateUpdate_GameHelp(final GameActivity app) {
		// The help dialog opens only when a running layer exists; with none, the call does nothing
		// and no callback is registered.
		final CCGameLayer runningLayer = CCUtil.sharedUtil().findRunningGameLayer();
		if (runningLayer != null) {
			final CCGameHelpDialog dialog = CCGameHelpDialog.ccDialog(runningLayer);
			dialog.setCancelCallBack(new LogicalHandleCallBack() {
				public void updateHandle() {
					runningLayer.setIsTouchEnabled(true);
				}
			});
			dialog.show();
		}
	}
	@Override
	public void activateUpdate_MoreGames(final GameActivity app) {
		// No screen is shown here; this only re-enables touch on the running layer.
		CCUtil util = CCUtil.sharedUtil();
		CCGameLayer runningLayer = util.findRunningGameLayer();
		runningLayer.setIsTouchEnabled(true);
	}
	@Override
	public void activateUpdate_GameExit(GameActivity app) {
		CCGameLayer runningLayer = CCUtil.sharedUtil().findRunningGameLayer();
		// The exit prompt appears only on a CCNewMenuCoverLayer that has no child named
		// "CwlbDialog"; on any other layer the call does nothing.
		if (runningLayer instanceof CCNewMenuCoverLayer) {
			CCNode checkNode = runningLayer.getChildByName("CwlbDialog");
			if (checkNode == null) {
				defaultExit();
			}
		}
	}

	/**
	 * 默认游戏退出
	 */
	public void defaultExit() {
		final GameActivity app = (GameActivity) CCDirector.theApp;
		// The first callback confirms and exits, and the second cancels by re-enabling touch on
		// the running layer if one exists.
		app.activateGameAlertDialog(true, "退出游戏", "是否退出游戏", "确定", "取消", new LogicalHandleCallBack() {
			public void updateHandleObject(Object target, Object... data) {
				
				CCGameLayer runningLayer = CCUtil.sharedUtil().findRunningGameLayer();
				// Uses the running layer's path name, or the literal exit label when no layer is
				// running.
				String userDoPathName = null;
				if(runningLayer!=null){
					userDoPathName = runningLayer.getUserDoPathName();
				}else{
					userDoPathName = "退出游戏";
				}
				// Both tracking calls run before onGameExit, so the action is recorded before the
				// game exits.
				GameConstant.userActionToUpdateBanner(userDoPathName,"BANNER_退出","");
				GameConstant.userActionToUpdatePath(userDoPathName,"退出游戏");
				
				app.onGameExit();
			}
		}, new LogicalHandleCallBack() {
			public void updateHandleObject(Object target, Object... data) {
				CCUtil util = CCUtil.sharedUtil();
				CCGameLayer targetLayer = util.findRunningGameLayer();
				if (targetLayer != null) {
					targetLayer.setIsTouchEnabled(true);
				}
			}
		});
	}
	
	/**
	 * 第三方SDK游戏退出
	 */
	public void thirdSdkExit() {
		GameActivity app = (GameActivity) CCDirector.theApp;
		// Forwards to sdkExit, whose body is empty in this class.
		sdkExit(app);
	}
	
	public void notifyUpdate(int msgWhat) {
		try {
			// Any exception, including a failed cast of CCDirector.theApp, is logged rather than
			// thrown to the caller.
			GameActivity gameApp = (GameActivity) CCDirector.theApp;
			gameApp.sendEmptyMessage(msgWhat);
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	
	public void updateReplaceCall_GameAbout() {
		
	}

	public void updateReplaceCall_GameHelp() {

	}

	public void updateReplaceCall_MoreGames(CCNode node) {
		// Only a CCMenuItemSprite is hidden; any other node type is left untouched.
		if(node instanceof CCMenuItemSprite){
			CCMenuItemSprite btnMoreGame = (CCMenuItemSprite) node;
			btnMoreGame.setVisible(false);
		}
	}

	public void updateReplaceCall_GameExit() {
		
	}

	

	
}
