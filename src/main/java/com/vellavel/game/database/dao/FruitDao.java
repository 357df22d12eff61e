/*
 * Loads every row of the fruit table into the BaseDao cache, keyed by id_key, and serves those
 * rows through object4Cache; ArrayDao uses this to resolve a wave line's fruit. dao() fills the
 * cache on first access and again whenever it is empty, such as after clear().
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.dao.base.BaseDao;

import java.util.List;

/**
 * Fruits, bombs and items, cached by id.
 */
public class FruitDao extends BaseDao {
	
	/**普通水果 id 区间 (首, 尾)*/
	public static final int[] FRUIT_NORMAL_ID_ARRAY = new int[]{ 10001, 10014 };
	
	private static FruitDao dao = new FruitDao();
	
	/**取得时载入缓存*/
	public static FruitDao dao(){
		// The first caller pays for the query; if the table has no rows the cache stays empty, and
		// each call queries again.
		if( dao.cache.isEmpty() ) dao.loadCache();
		return dao;
	}
	
	private FruitDao(){}
	
	@Override
	protected void loadCache(){
		List<FruitBean> beans = findBeans( "SELECT * FROM fruit" );
		for( FruitBean bean : beans )
			cache.put( bean.getId_key(), bean );
	}
	
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor){
		FruitBean bean = new FruitBean();
		bean.setId_key( tool.getCursorInt( cursor, "id_key" ) );
		bean.setName( tool.getCursorString( cursor, "name" ) );
		bean.setType( tool.getCursorInt( cursor, "type" ) );
		bean.setIntegral( tool.getCursorInt( cursor, "integral" ) );
		bean.setFruitName( tool.getCursorString( cursor, "fruit_name" ) );
		bean.setCutLeftName( tool.getCursorString( cursor, "cut_left" ) );
		bean.setCutRightName( tool.getCursorString( cursor, "cut_right" ) );
		bean.setSplashName( tool.getCursorString( cursor, "splash" ) );
		bean.setMarkCircle( tool.getCursorString( cursor, "mark_circle" ) );
		bean.setMarkLine( tool.getCursorString( cursor, "mark_line" ) );
		bean.setBombPrefix( tool.getCursorString( cursor, "bomb_prefix" ) );
		bean.setBombFtIdx( tool.getCursorInt( cursor, "bomb_ft_idx" ) );
		bean.setBombLtIdx( tool.getCursorInt( cursor, "bomb_lt_idx" ) );
		bean.setBombScoreName( tool.getCursorString( cursor, "bomb_score_name" ) );
		// Each column maps onto one setter; the bomb score position is read as two floats and set
		// as one pair.
		bean.setBombScorePos( tool.getCursorFloat( cursor, "bomb_score_x" ), tool.getCursorFloat( cursor, "bomb_score_y" ) );
		return bean;
	}
}
