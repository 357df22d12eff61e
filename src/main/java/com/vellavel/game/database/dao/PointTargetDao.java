/*
 * Loads every point_target row into the BaseDao cache as a PointTargetBean, keyed by the point
 * index that getPointIndex derives from scene and point. GPTLogicalHandle, CheckPointsDao and the
 * dialogs find a point's targets, teaching settings and Lz flag through findPointTarget. The same
 * index keys the teaching progress in UserData. The cache is filled on the first dao() call and
 * again whenever it is empty.
 */
package com.vellavel.game.database.dao;

import android.database.Cursor;

import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.base.BaseDao;

import java.util.List;

/**
 * Point (level) definitions, cached by point index = (scene - 1) * 8 + point.
 */
public class PointTargetDao extends BaseDao {
	
	/**每个场景的关卡数*/
	public static final int POINT_COUNT = 8;
	/**挑战模式所用的关卡定义*/
	public static final int TZMS_SCENE_ID = 0;
	public static final int TZMS_POINT_ID = 1;
	
	private static PointTargetDao dao = new PointTargetDao();
	
	/**取得时载入缓存*/
	public static PointTargetDao dao(){
		if( dao.cache.isEmpty() ) dao.loadCache();
		return dao;
	}
	
	private PointTargetDao(){}
	
	public int getPointIndex(int sceneId, int pointId){
		// Scene 2 point 3 gives 11; the challenge definition, scene 0 point 1, gives -7. Indexes
		// stay unique only while point ids lie between 1 and POINT_COUNT.
		return ( sceneId - 1 ) * POINT_COUNT + pointId;
	}
	
	public int getPointIndex(RunTargetBean rtBean){
		return getPointIndex( rtBean.getScene_id(), rtBean.getPoint_id() );
	}
	
	/**null 为没有该关卡*/
	public PointTargetBean findPointTarget(int sceneId, int pointId){
		return (PointTargetBean) object4Cache( getPointIndex( sceneId, pointId ) );
	}
	
	public PointTargetBean findPointTarget(RunTargetBean rtBean){
		return findPointTarget( rtBean.getScene_id(), rtBean.getPoint_id() );
	}
	
	/**教学关卡且教学尚未完成*/
	public boolean isGameTeachPoint(RunTargetBean rtBean){
		PointTargetBean bean = findPointTarget( rtBean );
		// A point counts as teaching only until UserData records it as done for this index, which
		// CCGameTeachingDialog does when it closes.
		return bean != null && bean.isTeach()
				&& !UserData.sharedData().isFinishGameTeachingByPointIndex( getPointIndex( rtBean ) );
	}
	
	/**教学关卡的时间, 没有则为 defaultTime*/
	public int getTeachTime(int pointIndex, int defaultTime){
		PointTargetBean bean = (PointTargetBean) object4Cache( pointIndex );
		// A teach_time of 0 or less falls back to the default: getTeachTime(11, 30) with a
		// teach_time of 0 gives 30.
		return ( bean != null && bean.getTeach_time() > 0 ) ? bean.getTeach_time() : defaultTime;
	}
	
	/**关卡号是否在 [first, last] 中*/
	public boolean isInTargetPoint(int pointId, int first, int last){
		// Both ends are included: first 3 and last 5 accept 3, 4 and 5.
		return pointId >= first && pointId <= last;
	}
	
	/**是否为 Lz 关卡 (加载爆炸动画)*/
	public boolean isLzTargetPoint(int pointId, int sceneId){
		// The point comes first and the scene second, the reverse of findPointTarget's order.
		PointTargetBean bean = findPointTarget( sceneId, pointId );
		return bean != null && bean.isLz();
	}
	
	@Override
	protected void loadCache(){
		List<PointTargetBean> beans = findBeans( "SELECT * FROM point_target" );
		for( PointTargetBean bean : beans )
			cache.put( bean.getPoint_index(), bean );
	}
	
	@Override
	protected Object setTargetBean(DBTool tool, Cursor cursor){
		PointTargetBean bean = new PointTargetBean();
		bean.setScene_id( tool.getCursorInt( cursor, "scene_id" ) );
		bean.setPoint_id( tool.getCursorInt( cursor, "point_id" ) );
		// The index is derived here, not read from a column, so the cache key always agrees with
		// getPointIndex.
		bean.setPoint_index( getPointIndex( bean.getScene_id(), bean.getPoint_id() ) );
		bean.setGame_type( tool.getCursorInt( cursor, "game_type" ) );
		bean.setScore_level( tool.getCursorInt( cursor, "score_level" ) );
		bean.setWave_lj( tool.getCursorInt( cursor, "wave_lj" ) );
		bean.setKind_start_id( tool.getCursorInt( cursor, "kind_start_id" ) );
		bean.setKind_end_id( tool.getCursorInt( cursor, "kind_end_id" ) );
		bean.setWave_bomb_maxcount( tool.getCursorInt( cursor, "wave_bomb_maxcount" ) );
		bean.setBomb_cd_start( tool.getCursorFloat( cursor, "bomb_cd_start" ) );
		bean.setBomb_cd_end( tool.getCursorFloat( cursor, "bomb_cd_end" ) );
		bean.setPoint_bomb_maxcount( tool.getCursorInt( cursor, "point_bomb_maxcount" ) );
		bean.score_star_1 = tool.getCursorInt( cursor, "score_star_1" );
		bean.score_star_2 = tool.getCursorInt( cursor, "score_star_2" );
		bean.score_star_3 = tool.getCursorInt( cursor, "score_star_3" );
		bean.setTarget_score( tool.getCursorInt( cursor, "target_score" ) );
		// Both lists come from comma-separated text; GPTLogicalHandle pairs them by position.
		bean.setTarget_fruit( asIntArray( tool.getCursorString( cursor, "target_fruit" ) ),
				asIntArray( tool.getCursorString( cursor, "target_fruit_num" ) ) );
		bean.setLjlq( tool.getCursorInt( cursor, "ljlq" ) );
		bean.setMust_lq( tool.getCursorInt( cursor, "must_lq" ) );
		bean.setMust_lq_num( tool.getCursorInt( cursor, "must_lq_num" ) );
		// Only a stored 1 counts as true; any other number gives false. The lz column below is
		// read the same way.
		bean.setTeach( tool.getCursorInt( cursor, "teach" ) == 1 );
		bean.setTeach_time( tool.getCursorInt( cursor, "teach_time" ) );
		bean.setLz( tool.getCursorInt( cursor, "lz" ) == 1 );
		return bean;
	}
	
	/** "10005,10008" -> {10005, 10008}; empty text -> {} */
	private int[] asIntArray(String text){
		if( text == null || text.trim().length() == 0 ) return new int[0];
		String[] split = text.split( "," );
		int[] values = new int[split.length];
		for( int i = 0; i < split.length; i++ )
			values[i] = Integer.parseInt( split[i].trim() );
		return values;
	}
}
