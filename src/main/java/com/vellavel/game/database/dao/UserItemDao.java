/*
 * Reads and writes rows of the user_item table for the game's items and weapons through the shared
 * DBTool, using a single eagerly created instance. Each query builds SQL text, walks the cursor,
 * turns every row into a UserItemBean through setTargetBean, and closes the cursor in a finally
 * block. The update methods first change fields on the bean they are given, then write those
 * columns by id, so the bean in memory matches the row. Query exceptions are logged rather than
 * thrown.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.List;

public class UserItemDao extends BaseDao{
	
	private static UserItemDao dao = new UserItemDao(); 
	
	/**道具*/
	public static final int ITEM_TYPE_ITEM = 1;
	/**装备*/
	public static final int ITEM_TYPE_WEAPON = 2;
	
	/**装备状态 : 拥有*/
	public static final int ITEM_HOLD_Y = 1;
	/**装备状态 : 未拥有*/
	public static final int ITEM_HOLD_N = 0;
	
	/**武器 : 已装备*/
	public static final int WEPN_IS_IN_EQUIP = 1;
	/**武器 : 未装备*/
	public static final int WEPN_NO_IN_EQUIP= 0;
	
	/**道具ID*/
	public static final int ITEM_ID_SJSL = 600001;
	/**
	 * Item ids are also the primary keys of user_item rows; IN_STORE_ITEM lists five of the eight,
	 * leaving out 600001 to 600003.
	 */
	public static final int ITEM_ID_SBJF = 600002;
	public static final int ITEM_ID_FH = 600003;
	public static final int ITEM_ID_XGSY = 600004;
	public static final int ITEM_ID_SGD = 600005;
	public static final int ITEM_ID_SKZR = 600006;
	public static final int ITEM_ID_LYDF = 600007;
	public static final int ITEM_ID_ZJZ = 600008;
	
	/**商店物品ID*/
	public static final int[] IN_STORE_ITEM = new int[]{ 
		ITEM_ID_XGSY ,
		ITEM_ID_SGD,
		ITEM_ID_SKZR,
		ITEM_ID_LYDF,
		ITEM_ID_ZJZ
	};
	
	public static UserItemDao dao(){
		return dao;
	}
	
	private UserItemDao(){}

	public UserItemBean findUserItemBeanById(int id){
		Cursor cursor = null;
		UserItemBean bean = null;
		DBTool tool = DBTool.getInstance();
		try{
			String sql = "select * from user_item where user_item.[id] = " + id + ";";
			cursor = tool.doQueryCursor( sql );
			
			// The break keeps only the first matching row; the result is null when nothing matches
			// or the query fails.
			while( cursor.moveToNext() ){
				bean = (UserItemBean) setTargetBean( tool , cursor );
				break;
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}finally{
			DBTool.getInstance().closeCursor( cursor );
		}
		return bean;
	}
	
	/**
	 * 查找用户当前穿戴武器
	 */
	public UserItemBean findInEquipWepn(){
		Cursor cursor = null;
		UserItemBean bean = null;
		DBTool tool = DBTool.getInstance();
		try{
			// Selects a weapon that is held and in use; use is compared with ITEM_HOLD_Y, whose
			// value 1 equals WEPN_IS_IN_EQUIP.
			String sql = "select * from user_item where user_item.[item_type] = " + ITEM_TYPE_WEAPON + " and user_item.[hold] = " + ITEM_HOLD_Y + " and user_item.[use] = " + ITEM_HOLD_Y + ";";
			cursor = tool.doQueryCursor(sql);
			
			while( cursor.moveToNext() ){
				bean = (UserItemBean) setTargetBean( tool , cursor );
				break;
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}finally{
			DBTool.getInstance().closeCursor(cursor);
		}
		return bean;
	}
	
	/**
	 * 查找指定编号集的用户道具
	 * @param ids 编号集
	 * @return 目标编号道具集
	 */
	public List<UserItemBean> findUserItemBeansByIds(int... ids){
		List<UserItemBean> beans = null;
		Cursor cursor = null;
		
		DBTool tool = DBTool.getInstance();
		try{
			// The text of the IN list comes from asSelectFields. Rows come back in database order,
			// not in the order of ids.
			String sql = "select * from user_item where user_item.[id] in (" + tool.asSelectFields(ids) + ");";
			
			cursor = tool.doQueryCursor(sql);
			beans = new ArrayList<UserItemBean>();
			while( cursor.moveToNext() ){
				UserItemBean bean = (UserItemBean) setTargetBean( tool , cursor );
				beans.add(bean);
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}finally{
			DBTool.getInstance().closeCursor(cursor);
		}
		
		return beans;
	}
	
	/**
	 * 查找目标类型道具
	 * @param type 道具类型
	 * @return 返回目标类型道具集合，未找到返回一个长度为0的集合实例
	 */
	public List<UserItemBean> findUserItemBeansByType(int type){
		List<UserItemBean> beans = null;
		Cursor cursor = null;
		
		DBTool tool = DBTool.getInstance();
		try{
			String sql = "select * from user_item where user_item.[item_type] = " + type + ";";
			
			cursor = tool.doQueryCursor(sql);
			// The list is created only after the query returns, so a failure before this point
			// yields null rather than an empty list.
			beans = new ArrayList<UserItemBean>();
			while( cursor.moveToNext() ){
				UserItemBean bean = (UserItemBean) setTargetBean( tool , cursor );
				beans.add(bean);
			}
		}catch(Exception e){
			CCGameLog.printStackTrace(e);
		}finally{
			DBTool.getInstance().closeCursor(cursor);
		}
		
		return beans;
	}
	
	/**
	 * 更新相关武器绑定状态
	 * @param wepnBean 武器数据
	 * @return 成功返回true
	 */
	public boolean updateUserWepnHold(UserItemBean wepnBean){
		String sql = 
			"UPDATE user_item SET hold = " + wepnBean.getHold() + " WHERE id = " + wepnBean.getId() + ";";
		
		return DBTool.getInstance().doUpdate(sql);
	}
	
	/**
	 * 更新相关武器绑定状态
	 * @param wepnBean 武器数据
	 * @param toStatus 绑定结果
	 * @return 成功返回true
	 */
	public boolean updateUserWepnHold(UserItemBean wepnBean , int toStatus){
		// Changes the caller's bean before writing it, so the bean reflects the new state even if
		// the update fails.
		wepnBean.setHold( toStatus );
		return updateUserWepnHold( wepnBean );
	}
	
	/**
	 * 更新目标物品所对应的使用数量
	 * @param itemBean 道具
	 * @return 成功返回true
	 */
	public boolean updateUserItemHold(UserItemBean itemBean){
		// Keeps hold consistent with the count: when isContainsNowUse is false, now_use is forced
		// to 0 and the item is marked not held, then both columns are written.
		if( itemBean.isContainsNowUse() ) itemBean.setHold(ITEM_HOLD_Y);
		else{
			itemBean.setNow_use(0);
			itemBean.setHold(ITEM_HOLD_N);
		}
		String sql = "UPDATE user_item SET hold = " + itemBean.getHold() +
		", now_use = " + itemBean.getNow_use() + " WHERE id = " + itemBean.getId() + ";";
		
		return DBTool.getInstance().doUpdate(sql);
	}
	
	/**
	 * 更新相关道具占有状态
	 * @param itemBean 道具
	 * @param changeNowUse 数量变更
	 * @return 成功返回true
	 */
	public boolean updateUserItemHold(UserItemBean itemBean , int changeNowUse){
		itemBean.modifyNowUse(changeNowUse);
		return updateUserItemHold(itemBean);
	}
	
	/**
	 * 设置用户道具数量并标记为拥有
	 * @param giveNumber 道具数量
	 * @param itemId 目标道具ID
	 * @return true 成功，false 失败
	 */
	public boolean addUserItem( int giveNumber ,int itemId ){
		// Overwrites now_use with giveNumber rather than adding to it.
		String sql = "UPDATE user_item SET hold = 1, now_use = " + giveNumber + " WHERE id = " + itemId + ";";
		return DBTool.getInstance().doUpdate(sql);
	}
	
	/**
	 * 更新道具当前等级
	 * @param wepnBean 武器
	 * @return true 成功，false 失败
	 */
	public boolean updateUserItemNowLv(UserItemBean wepnBean){
		String sql =
			"UPDATE user_item SET now_lv = " + wepnBean.getNow_lv() + " WHERE id = " + wepnBean.getId() + ";";
		return DBTool.getInstance().doUpdate(sql);
	}
	
	/**
	 * 递增道具当前等级
	 * @param wepnBean 武器
	 * @param upLv 递增等级
	 * @return true 成功，false 失败
	 */
	public boolean updateUserItemNowLv(UserItemBean wepnBean , int upLv){
		// modifyNowLv adjusts the bean's level first, and the result is then written by the
		// single-argument overload.
		wepnBean.modifyNowLv(upLv);
		return updateUserItemNowLv(wepnBean);
	}
	
	/**
	 * 装备武器
	 * @param oldEquip 卸下的武器
	 * @param newEquip 装备的武器
	 */
	public boolean exChangeUserWepnUse(UserItemBean oldEquip , UserItemBean newEquip){
		// Both beans are changed in memory first; the two statements are then passed to doUpdate
		// together, so one call returns a single result for unequipping and equipping.
		oldEquip.setUse( WEPN_NO_IN_EQUIP );
		newEquip.setUse( WEPN_IS_IN_EQUIP );
		
		String outSql = 
		"UPDATE user_item SET use = " + oldEquip.getUse() + " WHERE id = " + oldEquip.getId() + ";";
		String inSql = 
		"UPDATE user_item SET use = " + newEquip.getUse() + " WHERE id = " + newEquip.getId() + ";";
		
		return DBTool.getInstance().doUpdate(outSql , inSql);
	}
	
	public boolean identifyWpnWithCutAwayBomb(UserItemBean wepnBean){
		boolean result = false;
		// Only ITEM_ID_SKZR and ITEM_ID_ZJZ return true, so ZJZ also passes
		// identifyWpnWithCtAyBombAndScore.
		switch( wepnBean.getId() ){
		case ITEM_ID_SKZR:
		case ITEM_ID_ZJZ:
			result = true;
			break;
		}
		return result;
	}
	
	/**
	 * 是否为 ITEM_ID_ZJZ 武器
	 */
	public boolean identifyWpnWithCtAyBombAndScore(UserItemBean wepnBean){
		boolean result = false;
		switch( wepnBean.getId() ){
		case ITEM_ID_ZJZ:
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor) {
		// Columns are read by name; now_add and upgrade are floats, the item name, description and
		// method of use are strings, and all other columns are ints.
		UserItemBean bean = new UserItemBean();
		
						 bean.setId( tool.getCursorInt(cursor, "id") );
		
				 bean.setItem_type( tool.getCursorInt(cursor, "item_type") );
				 	 bean.setMax_lv( tool.getCursorInt(cursor, "max_lv") );
				 	 bean.setNow_lv( tool.getCursorInt(cursor, "now_lv") );
			  bean.setNow_add( tool.getCursorFloat(cursor, "now_add") );
				 	 bean.setUpgrade( tool.getCursorFloat(cursor, "upgrade") );
				 		   bean.setHold( tool.getCursorInt(cursor, "hold") );
				 		   bean.setUse( tool.getCursorInt(cursor, "use") );
				 	 bean.setNow_use( tool.getCursorInt(cursor, "now_use") );
				 	 bean.setMax_use( tool.getCursorInt(cursor, "max_use") );
				bean.setItem_name( tool.getCursorString(cursor, "item_name" ) );	
		bean.setItem_desc( tool.getCursorString(cursor, "item_desc") );
	bean.setMethod_use( tool.getCursorString(cursor, "method_use") );
		
		return bean;
	}
}
