/*
 * Reads and writes the challenge_item table through BaseDao: lookups by id, the weapon marked in
 * use and the store's items, each row mapped to a ChallengeItemBean by setTargetBean. Writes go
 * straight to DBTool. updateHoldNum also applies the change to the caller's bean once the
 * statement has run. exChangeInUse moves the in-use flag from one weapon to another in a single
 * statement.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.dao.base.BaseDao;

import java.util.List;

/**
 * challenge_item: the challenge items of the store (bought with gold) and the weapons
 * 700006-700010, one of them in use.
 */
public class ChallengeItemDao extends BaseDao {
	
	/**挑战道具*/
	public static final int ITEM_TYPE_ITEM = 1;
	/**武器*/
	public static final int ITEM_TYPE_WEAPON = 2;
	
	private static ChallengeItemDao dao = new ChallengeItemDao();
	
	public static ChallengeItemDao dao(){
		return dao;
	}
	
	private ChallengeItemDao(){}
	
	/**null 为没有该物品*/
	public ChallengeItemBean findItemById(int id){
		return findBean( "SELECT * FROM challenge_item WHERE id = ?", String.valueOf( id ) );
	}
	
	/**使用中的武器*/
	public ChallengeItemBean findWeponByInUse(){
		// With no weapon in use this gives null; if several rows are flagged, the lowest id wins,
		// since findBean keeps only the first row.
		return findBean( "SELECT * FROM challenge_item WHERE item_type = ? AND use = 1 ORDER BY id",
				String.valueOf( ITEM_TYPE_WEAPON ) );
	}
	
	/**商店的全部挑战道具 (不含武器)*/
	public List<ChallengeItemBean> findAllItems(){
		return findBeans( "SELECT * FROM challenge_item WHERE item_type = ? ORDER BY id", String.valueOf( ITEM_TYPE_ITEM ) );
	}
	
	/**
	 * 换用武器: newEquip 使用中, oldEquip 不再使用 (一条语句)
	 */
	public boolean exChangeInUse(ChallengeItemBean oldEquip, ChallengeItemBean newEquip){
		// The three placeholders are the new id for the CASE, then both ids for the IN list, so
		// only the two named rows are touched: the new one gets 1 and the old one 0. Passing the
		// same bean twice leaves it in use.
		return DBTool.getInstance().doUpdateWithArgs(
				"UPDATE challenge_item SET use = CASE WHEN id = ? THEN 1 ELSE 0 END WHERE id IN (?, ?)",
				newEquip.getId(), oldEquip.getId(), newEquip.getId() );
	}
	
	/**
	 * 持有数量增减 (表中不小于0), 同时改变 bean
	 */
	public boolean updateHoldNum(ChallengeItemBean bean, int change){
		// MAX clamps the stored count at 0, so holding 2 with a change of -5 leaves the row at 0,
		// not -3. The bean gets the change through modifyHoldNum only when the statement ran.
		boolean isUpdate = DBTool.getInstance().doUpdateWithArgs(
				"UPDATE challenge_item SET hold_num = MAX(0, hold_num + ?) WHERE id = ?", change, bean.getId() );
		if( isUpdate ) bean.modifyHoldNum( change );
		return isUpdate;
	}
	
	/**全部挑战道具的持有数量增加 change*/
	public boolean addHoldNumWithALLItems(int change){
		// Only rows of item_type 1 change, so weapons keep their counts; the same clamp at 0
		// applies.
		return DBTool.getInstance().doUpdateWithArgs(
				"UPDATE challenge_item SET hold_num = MAX(0, hold_num + ?) WHERE item_type = ?", change, ITEM_TYPE_ITEM );
	}
	
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor){
		ChallengeItemBean bean = new ChallengeItemBean();
		// Columns are read by name, so their order in the table does not matter here.
		bean.setId( tool.getCursorInt( cursor, "id" ) );
		bean.setItem_name( tool.getCursorString( cursor, "item_name" ) );
		bean.setPrice( tool.getCursorInt( cursor, "price" ) );
		bean.setHold_num( tool.getCursorInt( cursor, "hold_num" ) );
		bean.setAdd_time( tool.getCursorInt( cursor, "add_time" ) );
		bean.setRes( tool.getCursorString( cursor, "name_res" ), tool.getCursorString( cursor, "desc_res" ), tool.getCursorString( cursor, "icon_res" ) );
		bean.setWpnIconPos( tool.getCursorFloat( cursor, "icon_x" ), tool.getCursorFloat( cursor, "icon_y" ) );
		bean.setWpnEft( tool.getCursorString( cursor, "eft_prefix" ), tool.getCursorString( cursor, "eft_suffix" ),
				tool.getCursorInt( cursor, "eft_start" ), tool.getCursorInt( cursor, "eft_end" ) );
		return bean;
	}
}
