/*
 * Keeps the player's level progress in check_points: which points are unlocked, the best star
 * count per point, and saving a finished run's result. Single-row lookups go through findRow,
 * which maps a row to an int array via setTargetBean. Id lists use queryIds, which reads only the
 * first column. A point's target keys come from PointTargetDao's cached definitions rather than
 * from this table.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.base.BaseDao;
import com.vellavel.game.util.CCGameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress (check_points): unlocked scenes and points, best stars; and the target keys of a
 * point.
 */
public class CheckPointsDao extends BaseDao {
	
	/**场景数*/
	public static final int SCENE_COUNT = 3;
	
	private static CheckPointsDao dao = new CheckPointsDao();
	
	public static CheckPointsDao sharedDao(){
		return dao;
	}
	
	private CheckPointsDao(){}
	
	/**关卡的目标数值 (见 PointTargetBean.getTargetKeys), 没有该关卡为空数组*/
	public Integer[] getPointTargetKey(int sceneId, int pointId){
		PointTargetBean bean = PointTargetDao.dao().findPointTarget( sceneId, pointId );
		// A missing definition gives an empty array rather than null, so callers can loop over the
		// result without checking.
		return bean == null ? new Integer[0] : bean.getTargetKeys();
	}
	
	public Integer[] getPointTargetKey(RunTargetBean rtBean){
		return getPointTargetKey( rtBean.getScene_id(), rtBean.getPoint_id() );
	}
	
	/**已开启的场景 (有开启的关卡), 升序*/
	public List<Integer> unLockSceneIds(){
		// DISTINCT lists each scene once, however many of its points are open.
		return queryIds( "SELECT DISTINCT scene_id FROM check_points WHERE unlock = 1 ORDER BY scene_id" );
	}
	
	/**场景中已开启的关卡, 升序*/
	public List<Integer> unLockPointIds(int sceneId){
		return queryIds( "SELECT point_id FROM check_points WHERE scene_id = ? AND unlock = 1 ORDER BY point_id",
				String.valueOf( sceneId ) );
	}
	
	public boolean isUnLockPoint(int sceneId, int pointId){
		int[] row = findRow( sceneId, pointId );
		// A missing row counts as locked; index 2 is the unlock column in the array setTargetBean
		// builds.
		return row != null && row[2] == 1;
	}
	
	/**关卡最好星数 (0..3)*/
	public int getPointStar(int sceneId, int pointId){
		int[] row = findRow( sceneId, pointId );
		// A missing row gives 0 stars; index 3 is the star column.
		return row == null ? 0 : row[3];
	}
	
	/**
	 * 保存一局的结果: 最好星数; 过关时开启下一关, 场景最后一关开启下一场景的第一关.
	 * @return true when the statements ran
	 */
	public boolean updatePointResult(RunTargetBean rtBean){
		int sceneId = rtBean.getScene_id(), pointId = rtBean.getPoint_id();
		DBTool tool = DBTool.getInstance();
		// MAX keeps the best star count, so a worse run never lowers it: 3 stored and 1 earned
		// stays 3.
		boolean result = tool.doUpdateWithArgs(
				"UPDATE check_points SET star = MAX(star, ?) WHERE scene_id = ? AND point_id = ?",
				rtBean.getResultStar(), sceneId, pointId );
		if( rtBean.isNextUnLock() ){
			int nextScene = sceneId, nextPoint = pointId + 1;
			// After the last point of a scene, the first point of the next scene opens: scene 2
			// point 8 opens scene 3 point 1. Past the last scene, at scene 3 point 8, nothing
			// opens.
			if( pointId >= PointTargetDao.POINT_COUNT ){
				nextScene = sceneId + 1;
				nextPoint = 1;
			}
			if( nextScene <= SCENE_COUNT )
				result &= tool.doUpdateWithArgs(
						"UPDATE check_points SET unlock = 1 WHERE scene_id = ? AND point_id = ?", nextScene, nextPoint );
		}
		return result;
	}
	
	/**调试: true 时开启全部关卡, false 时不改变数据*/
	public void debugUnLockAll(boolean unLockAll){
		if( unLockAll ){
			// Unlocks every row in every scene.
			boolean isUpdate = DBTool.getInstance().doUpdate( "UPDATE check_points SET unlock = 1" );
			DBTool.PRINTLN( "Update [check_points] data is " + isUpdate );
		}
	}
	
	private int[] findRow(int sceneId, int pointId){
		return findBean( "SELECT * FROM check_points WHERE scene_id = ? AND point_id = ?",
				String.valueOf( sceneId ), String.valueOf( pointId ) );
	}
	
	private List<Integer> queryIds(String sql, String... args){
		List<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = null;
		DBTool tool = DBTool.getInstance();
		try{
			cursor = tool.doQueryCursor( sql, args );
			// Only column 0 is read, so each query must select the id first.
			while( cursor.moveToNext() )
				ids.add( cursor.getInt( 0 ) );
		}catch(Exception e){
			// A failed query is logged, and the ids read so far are returned.
			CCGameLog.printStackTrace( e );
		}finally{
			tool.closeCursor( cursor );
		}
		return ids;
	}
	
	/** row: {scene_id, point_id, unlock, star} */
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor){
		return new int[]{
				tool.getCursorInt( cursor, "scene_id" ),
				tool.getCursorInt( cursor, "point_id" ),
				tool.getCursorInt( cursor, "unlock" ),
				tool.getCursorInt( cursor, "star" )
		};
	}
}
