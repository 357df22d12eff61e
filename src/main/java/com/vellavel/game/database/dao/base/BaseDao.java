package com.vellavel.game.database.dao.base;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the DAOs: maps a cursor row to a bean, and keeps an optional cache of beans by key.
 */
public abstract class BaseDao {
	
	/**缓存 (key -> bean)*/
	protected final Map<Integer, Object> cache = new HashMap<Integer, Object>();
	
	/** 当前行 -> 数据对象 */
	protected abstract Object setTargetBean(DBTool tool, Cursor cursor);
	
	/** 缓存中的数据对象，未缓存时先载入 */
	public Object object4Cache(int key){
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
