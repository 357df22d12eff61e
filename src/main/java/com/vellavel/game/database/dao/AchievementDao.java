package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

/**
 * Names and descriptions of the achievements, by the ids UserData stores them under.
 */
public class AchievementDao extends BaseDao {
	
	private static AchievementDao dao = new AchievementDao();
	
	public static AchievementDao sharedDao(){
		return dao;
	}
	
	private AchievementDao(){}
	
	/**null 为没有该成就*/
	public AchievementBean getAchBean(int achId){
		return (AchievementBean) object4Cache( achId );
	}
	
	@Override
	protected void loadCache(){
		Cursor cursor = null;
		DBTool tool = DBTool.getInstance();
		try{
			cursor = tool.doQueryCursor( "SELECT * FROM achievement" );
			while( cursor.moveToNext() ){
				AchievementBean bean = (AchievementBean) setTargetBean( tool, cursor );
				cache.put( bean.getId(), bean );
			}
		}catch(Exception e){
			CCGameLog.printStackTrace( e );
		}finally{
			tool.closeCursor( cursor );
		}
	}
	
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor){
		AchievementBean bean = new AchievementBean();
		bean.setId( tool.getCursorInt( cursor, "id" ) );
		bean.setName( tool.getCursorString( cursor, "name" ) );
		bean.setDesc( tool.getCursorString( cursor, "ach_desc" ) );
		return bean;
	}
}
