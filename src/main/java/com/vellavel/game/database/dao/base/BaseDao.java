/*
 * Shared query and cache code for the DAO singletons. findBeans runs a query through DBTool and
 * calls the subclass's setTargetBean for each row, and findBean keeps only the first result.
 * Caching subclasses override loadCache to fill their own map, which object4Cache loads lazily on
 * the first lookup.
 */
package com.vellavel.game.database.dao.base;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the DAOs: maps a cursor row to a bean, and keeps an optional cache of beans by key.
 */
public abstract class BaseDao {
	
	/**缓存 (key -> bean)*/
	protected final Map<Integer, Object> cache = new HashMap<Integer, Object>();
	
	/** 当前行 -> 数据对象 */
	protected abstract Object setTargetBean(DBTool tool, Cursor cursor);
	
	/**
	 * 查询: 每一行由 setTargetBean 转为数据对象
	 * @return the beans of the rows, in order; a failed query is logged and gives what it read
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> findBeans(String sql, String... args){
		List<T> beans = new ArrayList<T>();
		Cursor cursor = null;
		DBTool tool = DBTool.getInstance();
		try{
			cursor = tool.doQueryCursor( sql, args );
			while( cursor.moveToNext() )
				beans.add( (T) setTargetBean( tool, cursor ) );
		}catch(Exception e){
			CCGameLog.printStackTrace( e );
		}finally{
			// The finally block closes the cursor on every path, including a failed query.
			tool.closeCursor( cursor );
		}
		return beans;
	}
	
	/** 查询的第一行的数据对象, 没有则为 null */
	protected <T> T findBean(String sql, String... args){
		// All rows are read and mapped even though only the first is kept.
		List<T> beans = findBeans( sql, args );
		return beans.isEmpty() ? null : beans.get( 0 );
	}
	
	/** 缓存中的数据对象，未缓存时先载入 */
	public Object object4Cache(int key){
		// For DAOs that do not override loadCache the map stays empty, and every lookup returns
		// null.
		if( cache.isEmpty() ) loadCache();
		return cache.get( key );
	}
	
	/** 载入缓存 (需要缓存的子类实现) */
	protected void loadCache(){}
	
	/** 清除缓存 */
	public void clear(){
		cache.clear();
	}
}
