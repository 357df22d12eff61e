/*
 * Keeps the locally registered ranking user as the single row with id 1 in user_list.
 * findUserIntegral maps that row to a UserIntegral, or gives null before registration.
 * saveUserIntegral writes the whole row, and updateIntegral changes only the score.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.UserIntegral;
import com.vellavel.game.database.dao.base.BaseDao;

/**
 * The local user of the ranking (one row, id 1, once registered).
 */
public class UserListDao extends BaseDao {
	
	private static final int LOCAL_USER_ID = 1;
	
	private static UserListDao dao = new UserListDao();
	
	public static UserListDao dao(){
		return dao;
	}
	
	private UserListDao(){}
	
	public boolean isExistUserIntegral(){
		return findUserIntegral() != null;
	}
	
	/**null 为未注册*/
	public UserIntegral findUserIntegral(){
		return findBean( "SELECT * FROM user_list WHERE id = ?", String.valueOf( LOCAL_USER_ID ) );
	}
	
	/**
	 * 保存注册后的用户 (替换原有的)
	 */
	public boolean saveUserIntegral(String nickname, int serverId, int integral){
		// INSERT OR REPLACE overwrites an existing row with id 1, so registering again never adds
		// a second user.
		return DBTool.getInstance().doUpdateWithArgs(
				"INSERT OR REPLACE INTO user_list (id, nickname, server_id, integral) VALUES (?, ?, ?, ?)",
				LOCAL_USER_ID, nickname, serverId, integral );
	}
	
	/**更新用户积分 (挑战模式最佳成绩)*/
	public boolean updateIntegral(int integral){
		// Before registration no row matches, and nothing is written.
		return DBTool.getInstance().doUpdateWithArgs(
				"UPDATE user_list SET integral = ? WHERE id = ?", integral, LOCAL_USER_ID );
	}
	
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor){
		UserIntegral bean = new UserIntegral();
		// The id column is not mapped; only nickname, server id and integral reach the bean.
		bean.setNickname( tool.getCursorString( cursor, "nickname" ) );
		bean.setServerId( tool.getCursorInt( cursor, "server_id" ) );
		bean.setIntegral( tool.getCursorInt( cursor, "integral" ) );
		return bean;
	}
}
