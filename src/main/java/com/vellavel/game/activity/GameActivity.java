/*
 * Main game activity. On initialization it sets up the platform delegate, sound, database, user
 * data and level data, reads a cached text list into the static arrays, and creates two Handlers
 * that other code can message to open the service page or start a purchase. A purchase runs
 * StartPay on a new thread. StartPay uses ThirdSdkDelegate.jfID as an index into the item tables,
 * asks IpM3P5yZq for the payment, and on failure retries through Downjoy with the same index. Both
 * paths report through delegateCallBack, so setCallback must run before any purchase result
 * arrives.
 */
package com.vellavel.game.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vellavel.game.activity.base.CCBaseActivity;
import com.vellavel.game.database.DBOperation;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.layer.CCNewMenuCoverLayer;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.SoundManager;
import com.downjoy.Downjoy;
import com.downjoy.OnPayResultListener;
import com.downjoy.data.to.PayTo;
import com.p92gMTYC.zuB721Ay.C0reC0ntext;
import com.p92gMTYC.zuB721Ay.IpM3P5yZq;
import com.p92gMTYC.zuB721Ay.layout.Or52a7Q5E;
import com.p92gMTYC.zuB721Ay.vo.CutEU1OMg;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

public class GameActivity extends CCBaseActivity {
	/**
	 * These are parallel arrays filled by readJson, one slot per parsed entry. Index i of every
	 * array belongs to the same entry, and getArrayId maps an id to that index.
	 */
	public static String[] id;
	public static String[] x;
	public static String[] y;
	public static String[] text;
	public static String[] textsize;
	public static String[] touming;
	public static String[] R;
	public static String[] G;
	public static String[] B;
	public static Handler kefuPage;
	public static Handler startPay;
	/**
	 * Marker after which readJson keeps the text. The two constants below split that text into
	 * entries and then into fields.
	 */
	private static final String HTTPSTATECODE = new String(new byte[]{0x3c, 0x3c, 0x3c, 0x6f, 0x6b, 0x3e, 0x3e, 0x3e});
	private static final String SPLITCODE_TASK = new String(new byte[]{0x3c, 0x3c, 0x3c, 0x6e, 0x65, 0x78, 0x74, 0x3e, 0x3e, 0x3e});
	private static final String SPLITCODE_PARAMETER = new String(new byte[]{0x3c, 0x3c, 0x3c, 0x23, 0x23, 0x3e, 0x3e, 0x3e});
	/**
	 * The running activity instance.
	 */
    static GameActivity theapp;
    /**
     * Receives billing results from both payment paths. It stays null until setCallback is called,
     * so a result arriving before then throws NullPointerException.
     */
    ThirdSdkDelegate.BillingResultCallBack delegateCallBack;
    static String strJson;
    public static FileInputStream fin;
    static String strJson1;
    static String columnFontStyle;
    Homelister mylis;
    /**
     * Index of the current purchase, copied from ThirdSdkDelegate.jfID when StartPay starts. The
     * payment callbacks read it later, so a second purchase started before the first ends changes
     * which item the Downjoy fallback uses.
     */
    public int pp;
    
    
  /**
   * Returns null until onGameInitialize has assigned theapp.
   */
  public static GameActivity getActivity(){
  	return theapp;
  }

    @Override
    protected void onGameInitialize() {
    	Log.e("", "activity init");
    	GamePlatFormDelegate.sharedDelegate().sdkInitialize(this);
    	SoundManager.loadMusic(this);
    	// 数据库
        DBOperation.getInstance().createDatabases(this);
        // 用户数据初始化
        UserData.sharedData();
        UserData.sharedData().initUserIntegral();
        // 音乐
        UserData.sharedData().modifyGameMusicEnbled();
        // 水果果数据初始化
        FruitDao.dao();
        PointTargetDao.dao();
        CheckPointsDao.sharedDao();
        // 关卡数据初始化
        CheckPointsDao.sharedDao().debugUnLockAll(false);
        // readJson runs before theapp is set, which is fine because it takes its context from
        // C0reC0ntext rather than from this activity.
        readJson();
    	theapp=this;
    	// The listener returned here is stopped again in onDestroy.
    	mylis = startHomeLister();
        // Any message sent to this Handler calls kefu_Page, which is empty in this class. The
        // message contents are ignored.
        kefuPage= new Handler() {
            public void handleMessage(android.os.Message msg) {
            	kefu_Page();
            }
        };
    	// Any message starts StartPay on a fresh thread, so the payment request never blocks the
    	// thread that owns this Handler.
    	startPay= new Handler() {              
		      public void handleMessage(android.os.Message msg){  
		      	new Thread(new Runnable() {									
							@Override
							public void run() {
								StartPay();
							}
						}).start();
		      }  
		  	};
	  // Saves the negation of isMonthlyPayment, so a true result from the SDK stores false as the
	  // tag.
	  boolean ret = IpM3P5yZq.isMonthlyPayment();
	  UserData.sharedData().saveCwlbBaoyuePayTag(!ret);
			
	}
	protected void StartPay() {	
		// pp indexes the 15-entry item tables, so jfID must be between 0 and 14. A larger value
		// throws ArrayIndexOutOfBoundsException on this background thread. For example, jfID 1
		// gives column 729, the 2000+500 coin title and price "4".
		pp= ThirdSdkDelegate.jfID;
		System.out.println("zxlgggg"+pp);
		String taskType = "0";
		String column_id = pingbi[pp];
		// Builds a fresh 32-character hex id for each request by removing the four hyphens from
		// the 36-character random UUID.
		String exdata = UUID.randomUUID().toString().replace("-", "");
		CutEU1OMg payInfo = new CutEU1OMg();
		payInfo.setTitle(name_Title[pp]);
		payInfo.setGameName("天天切水果2");
		payInfo.setItemName(name_Item[pp]);
		payInfo.setPrice(name_Price[pp]);
		payInfo.setServiceText("4000000000");
		 IpM3P5yZq.getTask(payInfo, taskType,
					column_id, exdata, new Or52a7Q5E() {
						@Override
						public void onConfirm() {
							delegateCallBack.onBillingSuccess();
						}
						@Override
						public void onCanceled() {
							delegateCallBack.onBillingCancel();
						}
						@Override
						public void onSuccess() {		
							System.out.println("com.cyn0s.sldtkh:onSuccess");
							delegateCallBack.onBillingSuccess();
						}
						@Override
						public void onFailed() {
							System.out.println("com.cyn0s.sldtkh:onFaild");
							PayTo payTo = new PayTo();
							// The transaction number is the current time in milliseconds, so two
							// fallbacks started in the same millisecond share one number.
							payTo.setTransNo(System.currentTimeMillis() + "");
							// The Downjoy pay code comes from name_It at the same index. Some
							// entries there are codes and others repeat the item titles.
							payTo.setDcnPayCode(name_It[pp]);
							Downjoy.getInstance().pay(GameActivity.this, payTo, resultListener);
							System.out.println("com.cyn0s.sldtkh:onFaild1");
						}
					});
 
	}
	/**
	 * Linear search that returns the first index whose id equals string. It returns 0 when string
	 * is null or not found, so a missing id cannot be told apart from the entry at index 0. It
	 * needs readJson to have filled id first.
	 */
	public static int getArrayId(String string) {
		if(null==string){
			return 0;
		}
		for (int i = 0; i < id.length; i++) {
			if (string.equals(id[i])) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * Does anything only when IpM3P5yZq reports the text ready. The text itself comes from
	 * readColumFontStyle; the stream opened into fin is not read here.
	 */
	public static void readJson(){
	 if(IpM3P5yZq.isColumnFontStyleReady()){
			columnFontStyle ="";
			try {
		    	fin = new FileInputStream(C0reC0ntext.getInstance().getContext().getCacheDir() + File.separator + "ColumnFontStyle.txt");
			}catch (Exception e) {
				Log.e("Exception", e.toString());  
				e.printStackTrace(); 
			}
			columnFontStyle = IpM3P5yZq.readColumFontStyle();
			if(!TextUtils.isEmpty(columnFontStyle)){	 
				String splitTask = SPLITCODE_TASK;
				String stateCode = HTTPSTATECODE;
				Log.i("TTT", columnFontStyle);
				// Keeps everything after the first HTTPSTATECODE marker. If the marker is absent,
				// indexOf gives -1, so the text starts at the marker length minus one. With the
				// 8-byte marker that is index 7, which drops the first seven characters.
				columnFontStyle = columnFontStyle.substring(columnFontStyle.indexOf(stateCode) + stateCode.length(), columnFontStyle.length());
				Log.e("columnFontStyle2 is ", columnFontStyle);
				// Each SPLITCODE_TASK piece becomes one entry. The arrays are re-created at the
				// piece count, replacing any earlier contents.
				String[] spStr = columnFontStyle.split(splitTask);
				Log.e("spStr length", spStr.length + "");
				id = new String[spStr.length];
				x = new String[spStr.length];
				y = new String[spStr.length];
				text = new String[spStr.length];
				textsize = new String[spStr.length];
				touming = new String[spStr.length];
				R = new String[spStr.length];
				G = new String[spStr.length];
				B = new String[spStr.length];
				for(int i=0;i<spStr.length;i++){
					// Each entry needs at least nine SPLITCODE_PARAMETER-separated fields in the
					// order id, x, y, text, textsize, touming, R, G, B. Fewer fields throw
					// ArrayIndexOutOfBoundsException and leave the arrays partly filled; extra
					// fields are ignored.
					String[] s = spStr[i].split(SPLITCODE_PARAMETER);
					id[i] = s[0];
					x[i] = s[1];
					y[i] = s[2];
					text[i] = s[3];
					textsize[i] = s[4];
					touming[i] = s[5];
					R[i] = s[6];
					G[i] = s[7];
					B[i] = s[8];
				}
	     }
	 	}
   }
	protected void kefu_Page() {
	  }
   
	/**
	 * Starts the engine with a scene that holds only the menu cover layer, sized to the device
	 * window before it runs.
	 */
	protected void runWithInContentScene() {
	    CCPLacardDialog.imageIndex  = 1;  
	    CCScene scene = CCScene.node();
		scene.addChild(CCNewMenuCoverLayer.layer());
		DeviceManager.setCCViewWinSize(scene);
		CCDirector.sharedDirector().runWithScene(scene);
	   
	}
	
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		System.out.println("xsl=onUserLeaveHint");
	}
	// BEGIN 生命周期控制
	protected void onPause() {
		System.out.println("xsl=onPause");
		try {
			super.onPause();
			// 音乐
			GLSurfaceView.noPause = true;
			SoundManager.pauseSound();
			// 引擎消除绘制
			CCDirector.sharedDirector().onPause();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		// Called outside the try, so the SDK is told of the pause even when the engine pause
		// throws.
		IpM3P5yZq.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		System.out.println("xsl=onResume");
		try {
			// 继续音乐场景
			SoundManager.resumeSound();
			// 引擎恢复
			CCDirector.sharedDirector().onResume();
			GLSurfaceView.noPause = true;
			CCDirector director = CCDirector.sharedDirector();
			GLSurfaceView openGLView = director.getOpenGLView();
			if (openGLView != null) {
				openGLView.onWindowFocusChanged(true);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		// Outside the try for the same reason as in onPause: the SDK is told of the resume even if
		// the engine resume fails.
		IpM3P5yZq.onResume(this);
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onDestroy() {
		// Unregisters the receiver that was started for mylis. stopListter swallows the error if
		// the receiver was never registered.
		mylis.stopListter();
		super.onDestroy();
	}

	// BEGIN 按键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// The first back-key event goes to the platform exit flow without calling super and
		// returns false; repeated back events also return false. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			GamePlatFormDelegate delegate = GamePlatFormDelegate.sharedDelegate();
			delegate.activateUpdate_GameExit(this);
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * 游戏退出
	 */
	public void onGameExit() {
		// Releases music, clears the DAOs, closes the database and ends the engine. The finally
		// block always finishes the activity and kills the process, even if a step throws.
		try {
			// 音乐
			SoundManager.releaseAllMusic();
			// 果果
			FruitDao.dao().clear();
			PointTargetDao.dao().clear();
			CheckPointsDao.sharedDao().clear();
			// 断开数据库连接
			DBOperation.getInstance().closeDataBase();
			DBOperation.getInstance().recycle();
			// 引擎
			DeviceManager.CC_ENGINE_END();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		} finally {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	// BEGIN 额外消息监听与处理
	protected void handleMsgCall(Message msg) {
		// Codes 1 to 5 are fixed here. The remaining cases use inherited constants, and unknown
		// codes are ignored.
		switch (msg.what) {
		case 1: {
			activateToast(msg);
			break;
		}
		case 2: {
			GamePlatFormDelegate delegate = GamePlatFormDelegate.sharedDelegate();
			delegate.activateUpdate_GameExit(this);
			break;
		}
		case 3: {
			GamePlatFormDelegate delegate = GamePlatFormDelegate.sharedDelegate();
			delegate.activateUpdate_MoreGames(this);
			break;
		}
		case 4: {
			GamePlatFormDelegate delegate = GamePlatFormDelegate.sharedDelegate();
			delegate.activateUpdate_GameAbout(this);
			break;
		}
		case 5: {
			GamePlatFormDelegate delegate = GamePlatFormDelegate.sharedDelegate();
			delegate.activateUpdate_GameHelp(this);
			break;
		}
		case MSG_PLAY_SOUND_EFFECT: {
			playSoundEffect(msg);
			break;
		}
		case MSG_CALLBACK: {
			handleCallBackForMsg(msg);
			break;
		}
		case MSG_CALLBACK_THREAD:
		{	
			// handled off the main thread on a copy of the message
			final Message backup = Message.obtain(msg);
			new Thread(new Runnable() {
				public void run() {
					// The copy is needed because the original message may be recycled once
					// handleMsgCall returns, while this thread still reads it.
					handleCallBackForMsg(backup);
				}
			}).start();
			break;
		}
		default:
			break;
		}
	}
	
	
    /**
     * Reads the rankingGID manifest meta-data and parses the text from index 11 onward as an int.
     * For example, a value whose characters from the twelfth onward are "12345" gives 12345. A
     * missing value, a shorter string or a non-number is logged and gives -1.
     */
    public int getRankWithGameID() {
    	int result = -1;
		try  {  
			PackageManager pm = getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String rankingGid = appInfo.metaData.getString("rankingGID");			
			result = Integer.parseInt(rankingGid.substring(9+2)); 
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}  
		return result;  
    }
	/** IAP 回掉 */
    /* 相应计费完成后的状态 */
    public void setCallback(ThirdSdkDelegate.BillingResultCallBack mCallBack) {
    	// Both the IpM3P5yZq callbacks and resultListener call the callback stored here, so it
    	// must be set before they fire.
    	delegateCallBack = mCallBack;
    }
    //***************************Downjoy*SDK*********************************************
   
    String[] pingbi ={
    		"728", 
    		"729",
    		"730", 
    		"731", 
    		"726",
    		"726",
    		"726", 
    		"726", 
    		"733",
    		"732",
    		"727",
    		"724",
    		"834", 
    		"835", 
    		"724"		
    };
    
    /**
     * pingbi, name_Title, name_Item, name_It and name_Price are parallel tables of 15 entries
     * each, indexed by pp. An item added to one must be added to all of them at the same position.
     */
    String[] name_Title={
    		"购买金币1000",
    		"购买金币2000+500",
    		"购买金币5000+1000",
    		"购买金币8000+2000",
    		"升级武器至[防暴守卫]",
    		"升级武器至[烈焰刀锋]",
    		"升级武器至[时光之刃]",
    		"升级武器至[终结之刃]",
    		"购买道具[双倍积分]",
    		"购买道具[复活]",
    		"武器一键满级",
    		"畅玩礼包",
    		"金币礼包",
    		"幸运金币礼包(包月)",
    		"畅玩礼包"
    };
    String[] name_Item={
    		"购买金币1000",
    		"购买金币2000+500",
    		"购买金币5000+1000",
    		"购买金币8000+2000",
    		"升级武器至[防暴守卫]",
    		"升级武器至[烈焰刀锋]",
    		"升级武器至[时光之刃]",
    		"升级武器至[终结之刃]",
    		"购买道具[双倍积分]",
    		"购买道具[复活]",
    		"武器一键满级",
    		"畅玩礼包",
    		"金币礼包",
    		"幸运金币礼包(包月)",
    		"畅玩礼包"
    };
    String[] name_It={
    		"购买金币1000",
    		"购买金币2000+500",
    		"购买金币5000+1000",
    		"购买金币8000+2000",
    		"2018_0_dWIWfYU6",
    		"升级武器至[烈焰刀锋]",
    		"升级武器至[时光之刃]",
    		"升级武器至[终结之刃]",
    		"2018_0_boUxMOKo",
    		"2018_0_ALDbthV4",
    		"2018_0_fHBDmUuG",
    		"2018_0_FkPSTmR8",
    		"2018_0_1NaBuIKL",
    		"幸运金币礼包(包月)",
    		"2018_0_FkPSTmR8"
    };
    /**
     * Prices are strings passed unchanged to setPrice.
     */
    String[] name_Price={
    		"2",
    		"4",
    		"6",
    		"10",
    		"10",
    		"10",
    		"10",
    		"10",
    		"10",
    		"10",
    		"20",
    		"20",
    		"10",
    		"20",
    		"20"
    };

	

    /**
     * Result of the Downjoy fallback. Success and failure each show a toast and forward to
     * delegateCallBack; onPaySms does nothing.
     */
    OnPayResultListener resultListener= new OnPayResultListener() {
		@Override
		public void paySuccess(PayTo payTo) {
			Toast.makeText(GameActivity.this.getBaseContext(), "购买成功", Toast.LENGTH_SHORT).show();
			delegateCallBack.onBillingSuccess();
		}
		@Override
		public void payFailed(PayTo payTo, String errorHint) {
			// A null errorHint is replaced by a fixed failure text.
			String msg = (null == errorHint) ? "购买失败" : errorHint;
			Toast.makeText(GameActivity.this.getBaseContext(), msg, Toast.LENGTH_SHORT).show();
			delegateCallBack.onBillingFailed();
			
		}
		
		@Override
		public void onPaySms(Activity activity, PayTo payTo, String smsPayCode, int operatorCode) 
		{
		}
	}; 
}
