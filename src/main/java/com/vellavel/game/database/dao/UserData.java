/*
 * Keeps the game's local settings, gold balance, gold-pack catalogue and achievement progress in
 * one private SharedPreferences file, reached through a single eagerly built instance. Building
 * that instance opens the file and seeds it the first time it is empty. Readers call mydata
 * directly, and writers go through the saveX helpers, which commit synchronously and read the
 * value back. Achievement entries are comma-separated strings, "flag,current,target", that the
 * update methods parse, advance and rewrite; reaching the target shows a toast on the given layer.
 */
package com.vellavel.game.database.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.database.bean.UserIntegral;
import com.vellavel.game.dialog.CCAchFinishToast;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.nodes.CCDirector;

/**
 * 游戏用户存储数据访问类
 */
public class UserData {
	/**共享存储名*/
	public static final String SHARED_NAMED = "storage_userdata";
	/**时间简化模式最佳成绩 Tag*/
	public static String Score_Tzms_Unregistered = "Score_Tzms_Unregistered";
	/**用户在时间简化模式账号未注册状态下的运行次 Tag*/
	public static final String PALY_COUNT_TZMS_TAG = "PALY_COUNT_TZMS_TAG";
	/**用户在时间简化模式账号未注册状态下的运行次上限阀值*/
	public static final int PLAY_MAX_COUNT_TZMS = 2;
	/**游戏激活标识 Tag*/
	public static final String GAME_ACTIVATE_TAG = "GAME_ACTIVATE_TAG";
	/**游戏音乐开启标识 Tag*/
	public static final String GAME_MUSIC_ENABLED_LOCK = "GAME_MUSIC_ENABLED_LOCK";
	/**跳过游戏开场动画 Tag*/
	public static final String GAME_BEGAIN_ANIM_SKIP_TAG = "GAME_BEGIN_ANIM_SKIP_TAG";
	/**游戏教学引导 1 */
	public static final String GAME_TEACHING_POINT_INDEX_1 = "GAME_TEACHING_POINT_INDEX_1";
	/**游戏教学引导 3 */
	public static final String GAME_TEACHING_POINT_INDEX_3 = "GAME_TEACHING_POINT_INDEX_3";
	/**用户积分变量*/
	public UserIntegral uIntegral;
	
	/**数据访问单例*/
	private static UserData instance = new UserData();
	/**共享数据访问*/
	private static SharedPreferences mydata;
	
	/**
	 * Runs while the class loads, because instance is created in a static initializer, so
	 * CCDirector.theApp must already hold the GameActivity before the first sharedData() call. If
	 * it does not, the failure is only logged, mydata stays null, and every later read throws.
	 */
	private UserData() {
		try{
			// Must come before initializeStorageData, which reads mydata.
			setsharedData();
			initializeStorageData();
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
	}
	
	
	/**外部访问*/
	public static UserData sharedData() { return instance; }

	
	/**获取 时间简化账号未注册状态最佳分数*/
	public int getScoreInTzmsUnregistered(){ return mydata.getInt(Score_Tzms_Unregistered, 0); }
	
	/**保存 时间简化账号未注册状态最佳分数*/
	public void saveScoreInTzmsUnregistered( int newScore ){ saveInt( Score_Tzms_Unregistered , newScore);}
	
	/**更新 时间简化账号未注册最佳分数*/
	public void updateScoreInTzmsUnregistered( int newScore ){
		// Keeps only the best score: with 120 stored, 90 writes nothing and 150 replaces it.
		int nowScore = getScoreInTzmsUnregistered();
		if( newScore > nowScore ) saveScoreInTzmsUnregistered(newScore);
	}
	
	/**
	 * 获取时间 简化模式账号未注册状态下用户多次运行计数
	 * @return 返回计数
	 */
	public int getPlayCountInTzms(){ return mydata.getInt(PALY_COUNT_TZMS_TAG, 0); }
	
	/**是否已达上限阀值*/
	public boolean isToLimitPlayCountInTzms(){ return getPlayCountInTzms() >= PLAY_MAX_COUNT_TZMS ; }
	
	/**增加一次运行次数*/
	public void addPlayCountInTzms(){
		int nowCount = mydata.getInt(PALY_COUNT_TZMS_TAG, 0);
		// The count is capped at PLAY_MAX_COUNT_TZMS: 1 becomes 2, and 2 stays 2 instead of
		// becoming 3.
		int newCount = nowCount + 1;
		/**计数不超过上限阀值*/
		if(newCount >= PLAY_MAX_COUNT_TZMS) newCount = PLAY_MAX_COUNT_TZMS;
		saveInt(PALY_COUNT_TZMS_TAG, newCount);
	}
	
	
	/**获取游戏激活Tag*/
	public boolean isGameActivateTag(){ return mydata.getBoolean(GAME_ACTIVATE_TAG, true); }
	/**保存游戏激活Tag*/
	public void saveGameActivateTag(boolean tag){saveBoolean(GAME_ACTIVATE_TAG, tag);}
	
	
	/**是否开启游戏音乐*/
	public boolean isGameMusicEnabled(){return mydata.getBoolean(GAME_MUSIC_ENABLED_LOCK, true);}
	
	/**保存游戏音乐开启标识*/
	public void saveGameMusicEnabled(boolean enabled){ saveBoolean(GAME_MUSIC_ENABLED_LOCK, enabled); }
	
	/**变更音乐开启状态*/
	public void modifyGameMusicEnbled(){
		GamePlatFormDelegate.sharedDelegate().setGameMusicEnabled();
	}
	
	/**是否跳过游戏开幕动画*/
	public boolean isSkipGameBegainAnim(){ return mydata.getBoolean(GAME_BEGAIN_ANIM_SKIP_TAG, false); }
	
	public void saveGameBegainAnimSkipTag(boolean value){ saveBoolean(GAME_BEGAIN_ANIM_SKIP_TAG, value);}
	
	/**是否已完成游戏对局教学*/
	public boolean isFinishGameTeaching(){
		// Only teaching points 1 and 3 exist; both must be set for the teaching to count as
		// finished.
		boolean isFinishIndex1 = isFinishGameTeachingByPointIndex(1);
		boolean isFinishIndex3 = isFinishGameTeachingByPointIndex(3);
		
		return isFinishIndex1 && isFinishIndex3;
	}
	
	/**保存游戏教学引导*/
	public void saveGameTeachingData(int pointIndex, boolean value) {
		// Indices other than 1 and 3 are ignored silently, and isFinishGameTeachingByPointIndex
		// reports false for them.
		switch(pointIndex){
		case 1 : 
			saveBoolean(GAME_TEACHING_POINT_INDEX_1, value); 
			break;
		case 3 : 
			saveBoolean(GAME_TEACHING_POINT_INDEX_3, value);
			break;
		}
	}
	
	/**是否已完成某条教学*/
	public boolean isFinishGameTeachingByPointIndex(int pointIndex){
		boolean finished = false;
		switch(pointIndex){
		case 1 : finished = mydata.getBoolean(GAME_TEACHING_POINT_INDEX_1, false); break;
		case 3 : finished = mydata.getBoolean(GAME_TEACHING_POINT_INDEX_3, false); break;
		}
		
		return finished;
	}
	
	/**
	 * 初始化游戏数据
	 */
	public void initializeStorageData(){
		/**是否为初次安装*/
		boolean firstTag =  mydata.getAll().isEmpty() ;
		
		// An empty file is taken to mean a first run, so the achievement, gold and store defaults
		// are written in a single commit and existing progress is never overwritten.
		if( firstTag ){
			SharedPreferences.Editor editor =  mydata.edit();
			initAchShareData(editor);
			initUserGoldData(editor);
			initGoldStoreData(editor);
			
			editor.commit();
		}
		
		// Runs on every construction: unless achievement 300002 is finished, its streak goes back
		// to zero with no level recorded.
		if( !isFinishAch(300002) ){
			SharedPreferences.Editor editor = mydata.edit();
			editor.putString("300002", "false,0,5,-1");
			editor.commit();
		}
	}
	
	/**
	 * 初始化用户积分
	 */
	public void initUserIntegral(){
		// UserListDao is a separate store, so uIntegral stays null until this is called.
		uIntegral = UserListDao.dao().findUserIntegral();
	}
	
	/**初始化用户金币数据*/
	private void initUserGoldData(SharedPreferences.Editor editor) { editor.putInt(USER_GOLD_DATA, 500); }
	
	/**获取用户游戏金币数量*/
	public int getUserGold(){ return mydata.getInt(USER_GOLD_DATA, 0); }
	
	/**游戏用户金币数量修改*/
	public void saveUserGold( int toGold ){
		saveInt(USER_GOLD_DATA, toGold);
	}
	
	/**游戏用户金币数量修改*/
	public void addUserGold(int byGold){
		int nowGold = getUserGold();
		int newGold = nowGold + byGold;
		// The balance never goes below zero: 100 plus -150 gives -50, which is saved as 0.
		if(newGold < 0){
			newGold = 0;
		}
		saveUserGold( newGold );
	}
	
	/**
	 * Each catalogue value is "price,gold,bonus", keyed by the decimal text of the pack id.
	 */
	private void initGoldStoreData(SharedPreferences.Editor editor){
		editor.putString( ""+ID_GOLD_1000 , "1,1000,0");
		editor.putString( ""+ID_GOLD_2500 , "2,2000,500");
		editor.putString( ""+ID_GOLD_6000, "4,5000,1000");
		editor.putString( ""+ID_GOLD_10000, "6,8000,2000");
	}
	
	/**
	 * Returns the first catalogue field, so ID_GOLD_2500 gives 2. The id must be one written by
	 * initGoldStoreData, because any other id makes getString return null before the split.
	 */
	public int getRmbPriceWithGoldId(int goldId){
		int rmbPrice = Integer.parseInt( getString(""+goldId).split(",")[0] );
		return rmbPrice;
	}
	
	/**
	 * Adds base gold to bonus, so ID_GOLD_2500 gives 2000 + 500 = 2500 and ID_GOLD_1000 gives 1000
	 * + 0.
	 */
	public int getFinalGoldWithId( int goldId ){
		String data = getString("" + goldId);
		int goldNum = Integer.parseInt( data.split(",")[1] ), 
		giveNum = Integer.parseInt( data.split(",")[2] );
		return goldNum + giveNum;
	}
	
	/**
	 * 初始化共享存储器成就数据
	 * @param saved 共享存储器存储器
	 */
	public void initAchShareData(SharedPreferences.Editor saved){
		
		// Yes/no achievements hold a single "false"/"true". Counted ones hold
		// "flag,current,target", and 300002 adds a fourth field, the level index. Keys are
		// achievement ids as text.
		saved.putString("300004" , "false");
		saved.putString("300005" , "false");
		saved.putString("300014" , "false");
		saved.putString("300017" ,"false");
		saved.putString("300006" ,"false");
		saved.putString("300011" ,"false");
		saved.putString("300012" , "false");
		saved.putString("300013" ,"false");
		
		/**计数型成就：完成标识,当前值,目标值*/
		saved.putString("300001" , "false,0,3");
		saved.putString("300008" ,"false,0,50");
		saved.putString("300009" , "false,0,200");
		saved.putString("300010" ,"false,0,500");
		
		saved.putString("300018", "false,0,15");
	}
	
	public void updateActivateAch(CCGameLayer targetLayer , int achId , boolean finish){
		String achData = mydata.getString(""+achId, null);
		if(achData != null){
			// Reads the whole stored string as a boolean, so it marks and toasts only entries that
			// are not yet "true", and only when finish is true.
			boolean complete = Boolean.parseBoolean( achData );
			if( ( ! complete ) && finish ){
				saveString("" + achId, ""+finish );
				activateAchToast(targetLayer, achId);
			}
		}
	}
	
	/**
	 * 达成成就递增器
	 * @param targetLayer 成就管理UI附着层
	 * @param achId 成就ID
	 * @param addValue 递增值
	 */
	public void update2ActivateAch(CCGameLayer targetLayer , int achId , int addValue){
		String achData = mydata.getString(""+achId, null);
		if(achData != null){
			String split[] = achData.split(",");
			
			int nowValue = Integer.parseInt(split[1]) , 
			maxValue = Integer.parseInt(split[2]);
			boolean complete = Boolean.parseBoolean(split[0]);
			
			if( !complete ){
				// Increments are added without clamping: with "false,30,50", adding 25 stores
				// "true,55,50" and shows the toast; finished entries are left alone.
				int newValue = nowValue + addValue;
				saveString("" + achId , "" + (newValue >= maxValue) +
						"," + newValue + "," + maxValue);
				
				if( newValue >= maxValue ) activateAchToast(targetLayer, achId);
			}
		}
	}
	
	public void save2ActivateAch(CCGameLayer targetLayer , int achId , int toValue){
		String achData = mydata.getString(""+achId, null);
		if(achData != null){
			String split[] = achData.split(",");
			
			// Works like update2ActivateAch but stores toValue as the absolute progress rather
			// than adding to it.
			int maxValue = Integer.parseInt(split[2]);
			boolean complete = Boolean.parseBoolean(split[0]);
			
			if( !complete ){
				saveString("" + achId , "" + (toValue>=maxValue) +
						"," + toValue + "," + maxValue);
				
				if( toValue >= maxValue ) activateAchToast(targetLayer, achId);
			}
		}
	}
	
	
	/**
	 * 成就300002：在同一关卡连续触发计数，换关卡则重新计数
	 * @param targetLayer 成就管理UI附着层
	 * @param pointIndex 关卡索引
	 */
	public void update2ActivateAch_300002( CCGameLayer targetLayer , int pointIndex){
		int achId = 300002;
		String achData = mydata.getString(""+achId, null);
		
		if(achData != null){
			String split[] = achData.split(",");
			
			int nowValue = Integer.parseInt(split[1]) , 
			maxValue = Integer.parseInt(split[2]);
			// Entries written without a fourth field are treated as having no level recorded (-1).
			int nowPointIndex = split.length > 3 ? Integer.parseInt(split[3]) : -1;
			
			boolean complete = Boolean.parseBoolean(split[0]);
			
			if( !complete ){
				// With no level recorded, the first call starts the streak at 1 for pointIndex,
				// for example "false,1,5,4".
				if( nowPointIndex == -1 ){
					saveString("" + achId , "false,1,5," + pointIndex );
				} else if( nowPointIndex != pointIndex ){
					// Changing level clears the streak without counting this call, so the next
					// call on the new level restarts at 1.
					saveString("" + achId , "false,0,5,-1");
				} else {
					int newValue = nowValue + 1;
					// On the same level the count grows; from "false,4,5,4" the next call stores
					// "true,5,5", which drops the level field, and shows the toast.
					if( newValue >= maxValue) {
						saveString("" + achId , "true" + "," + newValue + "," + maxValue );
						activateAchToast(targetLayer, achId);
					} else {
						saveString("" + achId , "false," + newValue + "," + maxValue + "," + pointIndex );
					}
				}
			}
		}
	}

	public boolean isFinishAch(int achId){
		String achData = mydata.getString(""+achId, null);
		boolean finished = false;
		if(achData != null){
			// Works for both formats, since a single "true"/"false" splits into one element; a
			// missing key counts as not finished.
			String split[] = achData.split(",");
			finished = Boolean.parseBoolean(split[0]);
		}
		return finished;
	}
	
	private void activateAchToast( CCGameLayer targetLayer , int achId ){
		// Progress is saved whether or not this runs; the toast appears only on a non-null layer
		// that is still running.
		if(targetLayer != null && targetLayer.isRunning()){
			AchievementDao dao = AchievementDao.sharedDao();
			AchievementBean bean = dao.getAchBean(achId);
			
			CCAchFinishToast toast = CCAchFinishToast.ccToast(targetLayer, bean);
			toast.show();
		}
	}
	
	/**
	 * MODE_PRIVATE keeps the file to this app; theApp is cast to GameActivity to obtain the
	 * Context.
	 */
	private void setsharedData(){
		mydata = ((GameActivity)CCDirector.theApp).getSharedPreferences(SHARED_NAMED, Context.MODE_PRIVATE);
	}
	
	/**
	 * commit() writes synchronously, and the value read back is returned, or -1 if an exception
	 * was logged. saveFloat, saveString and saveBoolean follow the same pattern, returning -1,
	 * null and false.
	 */
	private int saveInt(String key , int value){
		int result = -1;
		try{
			SharedPreferences.Editor saved = mydata.edit();
			saved.putInt(key, value);
			saved.commit();
			
			result = mydata.getInt(key, -1);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return result;
	}
	
	private float saveFloat(String key , float value){
		float result = -1;
		try{
			SharedPreferences.Editor saved = mydata.edit();
			saved.putFloat(key, value);
			saved.commit();
			
			result = mydata.getFloat(key, -1);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return result;
	}
	
	public String saveString(String key , String value){
		String result = null;
		try{
			SharedPreferences.Editor saved = mydata.edit();
			saved.putString(key, value);
			saved.commit();
			
			result = mydata.getString(key, null);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return result;
	}
	
	/**
	 * Returns null both for a missing key and for a logged exception.
	 */
	public String getString(String key){
		String result = null;
		try{
			result = mydata.getString(key, null);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return result;
	}
	
	private boolean saveBoolean(String key , boolean value){
		boolean result = false;
		try{
			SharedPreferences.Editor saved = mydata.edit();
			saved.putBoolean(key, value);
			saved.commit();
			
			result = mydata.getBoolean(key, false);
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}
		return result;
	}
	
	/*---------cwlb包月资费标识----------*/
	public boolean getCwlbBaoyuePayTag(){
		// Unset means false.
		return mydata.getBoolean("cwlbBaoyuePayTag", false);
	}
	public void saveCwlbBaoyuePayTag(boolean value){
		saveBoolean("cwlbBaoyuePayTag", value);
	}
	/*------------------------------------------------------------------------------------*/
	
	/** 用户游戏金币标识 Tag */
	public static final String USER_GOLD_DATA = "USER_GOLD_DATA";
	
	/**
	 * 商品ID
	 * */
	public static final int ID_GOLD_1000 = 1000001;
	public static final int ID_GOLD_2500 = 1000002;
	public static final int ID_GOLD_6000 = 1000003;
	public static final int ID_GOLD_10000 = 1000004;
}
