/*
 * Keeps every achievement row in the BaseDao cache, keyed by id, and answers lookups from that
 * cache. setTargetBean turns one cursor row's id and name columns into an AchievementBean.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.database.dao.base.BaseDao;

import java.util.List;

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
		// The cached object is cast to an AchievementBean; the key is the id that loadCache stored
		// it under.
		return (AchievementBean) object4Cache( achId );
	}
	
	@Override
	protected void loadCache(){
		List<AchievementBean> beans = findBeans( "SELECT * FROM achievement" );
		for( AchievementBean bean : beans )
			cache.put( bean.getId(), bean );
	}
	
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor){
		AchievementBean bean = new AchievementBean();
		// Column names must match the achievement table, or getCursorInt and getCursorString
		// throw.
		bean.setId( tool.getCursorInt( cursor, "id" ) );
		bean.setName( tool.getCursorString( cursor, "name" ) );
		return bean;
	}
}
