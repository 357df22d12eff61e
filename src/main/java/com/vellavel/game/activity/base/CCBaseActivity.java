/*
 * Base Activity that hosts the cocos2d engine. onCreate sets up the window and the handler, points
 * CCDirector.theApp at itself, attaches the GL view, then calls onGameInitialize and
 * runWithInContentScene in that order. All posted work goes through msgHandler on the main looper,
 * which hands each message to the subclass's handleMsgCall. The helpers wrap sounds, callbacks,
 * dialogs and a progress dialog as messages or posts, so code on the game thread can reach the UI
 * thread.
 */
package com.vellavel.game.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.vellavel.game.activity.Homelister;
import com.vellavel.game.dialog.system.GameAlertBuilder;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

/**
 * COCOS2D 游戏引擎宿主 Activity
 * Puts the engine view in a full screen window, starts the game and carries messages to the main
 * thread (handleMsgCall).
 */
public abstract class CCBaseActivity extends Activity {

	/** 播放音效 */
	public static final int MSG_PLAY_SOUND_EFFECT = 115137;
	/** 主线程执行回调 */
	public static final int MSG_CALLBACK = 40092;
	/** 子线程执行回调 */
	public static final int MSG_CALLBACK_THREAD = 4671303;

	/** 引擎画布 */
	protected GLSurfaceView glSurfaceView;
	/** 主线程消息句柄 */
	protected Handler msgHandler;
	/** 等待对话框 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏, 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window changes come before setContentView, as Android requires for
		// requestWindowFeature.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Bound to the main looper, so messages sent from the GL thread run on the UI thread; an
		// exception in handleMsgCall is logged instead of escaping the looper.
		msgHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					handleMsgCall(msg);
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		};

		// 引擎初始化
		CCDirector.theApp = this;
		// theApp, set just above, is how engine code reaches this Activity (CCFruitCreator's
		// playEffect casts it); the view is attached before the subclass hooks so that they can
		// run scenes.
		glSurfaceView = new GLSurfaceView(this);
		setContentView(glSurfaceView);
		CCDirector.sharedDirector().attachInView(glSurfaceView);

		onGameInitialize();
		runWithInContentScene();
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog before the window goes away, so it is not left attached.
		dismissProgressDialog();
		super.onDestroy();
	}

	/** 游戏数据初始化 */
	protected abstract void onGameInitialize();

	/** 运行首个场景 */
	protected abstract void runWithInContentScene();

	/** 主线程消息处理 */
	protected abstract void handleMsgCall(Message msg);

	/** Home键暂停正在进行的游戏: 返回已开始的监听 */
	protected Homelister startHomeLister() {
		Homelister homeLister = new Homelister(this);
		// Registration errors are logged and the listener is still returned; a home press pauses
		// the running CCGameLayer only when one is found, and a long press does nothing.
		try {
			homeLister.OnHomePressedListener(new Homelister.OnHomePressedListener() {
				public void onHomePressed() {
					CCGameLayer runningLayer = CCUtil.sharedUtil().findRunningGameLayer();
					if (runningLayer != null) {
						runningLayer.onGamePauseWithOut();
					}
				}

				public void onHomeLongPressed() {
				}
			});
			homeLister.startListter();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return homeLister;
	}

	// BEGIN 消息
	public void sendMessage(int what, Object obj) {
		// Callable from any thread; obtainMessage takes a pooled Message, and obj may be null.
		msgHandler.obtainMessage(what, obj).sendToTarget();
	}

	public void sendEmptyMessage(int what) {
		msgHandler.sendEmptyMessage(what);
	}

	/** 弹出消息提示 msg.obj */
	protected void activateToast(Message msg) {
		Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
	}

	/** 在主线程播放音效 */
	public void notifyPlaySdEft(int rawId) {
		sendMessage(MSG_PLAY_SOUND_EFFECT, Integer.valueOf(rawId));
	}

	protected void playSoundEffect(Message msg) {
		SoundManager.playEffect((Integer) msg.obj);
	}

	/** 在主线程执行回调 */
	public void activateCallBackToMsg(LogicalHandleCallBack callBack) {
		sendMessage(MSG_CALLBACK, callBack);
	}

	/** 延时后在主线程执行回调 */
	public void activateCallBackToMsgDelayed(LogicalHandleCallBack callBack, long delayMillis) {
		// Both delayed variants go through the same main-looper handler; only the message code
		// differs, and handleMsgCall decides what each code does.
		msgHandler.sendMessageDelayed(msgHandler.obtainMessage(MSG_CALLBACK, callBack), delayMillis);
	}

	/** 延时后在子线程执行回调 */
	public void activateCallBackToThreadDelayed(LogicalHandleCallBack callBack, long delayMillis) {
		msgHandler.sendMessageDelayed(msgHandler.obtainMessage(MSG_CALLBACK_THREAD, callBack), delayMillis);
	}

	/** 执行消息中的回调 */
	protected void handleCallBackForMsg(Message msg) {
		// A null obj is ignored; only updateHandle is called, never updateHandleObject.
		LogicalHandleCallBack callBack = (LogicalHandleCallBack) msg.obj;
		if (callBack != null) {
			callBack.updateHandle();
		}
	}
	// END 消息

	/**
	 * 系统对话框
	 * Each button (and a back-key cancel, as the cancel button) calls its callback's updateHandle()
	 * and then updateHandleObject(dialog, which).
	 */
	public void activateGameAlertDialog(boolean noPause, String title, String msg, String ok, String cancel,
			final LogicalHandleCallBack okCallBack, final LogicalHandleCallBack cancelCallBack) {
		// The static flag is set before the dialog shows and keeps the given value after it
		// closes.
		GLSurfaceView.noPause = noPause;
		AlertDialog.Builder builder = GameAlertBuilder.alertBuilder(this).setTitle(title).setMessage(msg);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callDialogCallBack(okCallBack, dialog, which);
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callDialogCallBack(cancelCallBack, dialog, which);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// A back press reports BUTTON_NEGATIVE, so the cancel callback sees the same which
				// value as the cancel button.
				callDialogCallBack(cancelCallBack, dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		builder.create().show();
	}

	private void callDialogCallBack(LogicalHandleCallBack callBack, DialogInterface dialog, int which) {
		// Exceptions from a callback are logged, so a failing callback does not break the dialog's
		// click handling.
		try {
			if (callBack != null) {
				callBack.updateHandle();
				callBack.updateHandleObject(dialog, Integer.valueOf(which));
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** 显示等待对话框的回调 (run it on the main thread, e.g. through activateCallBackToMsg) */
	public LogicalHandleCallBack showProgressDialogWithCallBack() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// Skipped while the Activity is finishing; an older dialog is closed first, so at
				// most one is referenced.
				if (isFinishing()) {
					return;
				}
				dismissProgressDialog();
				progressDialog = new ProgressDialog(CCBaseActivity.this);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("请稍候...");
				progressDialog.show();
			}
		};
	}

	/** 关闭等待对话框 (from any thread) */
	public void closeProgressDialog() {
		// Posted to the main looper, so dismiss runs on the UI thread whatever thread the caller
		// is on.
		msgHandler.post(new Runnable() {
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	private void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		// Cleared even when dismiss throws, so the next show starts fresh.
		progressDialog = null;
	}
}
