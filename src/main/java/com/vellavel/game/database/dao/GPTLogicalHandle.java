/*
 * Judges a finished run, held in a RunTargetBean, against the point definition that PointTargetDao
 * caches for its scene and point. resultToFinish checks each target in turn and stops at the first
 * one missed. resultToStar first requires a pass, then counts the score thresholds reached.
 */
package com.vellavel.game.database.dao;

import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;

/**
 * Result of a run against its point: pass or fail (the point's target) and stars (its thresholds).
 */
public class GPTLogicalHandle {
	
	private static GPTLogicalHandle handle = new GPTLogicalHandle();
	
	public static GPTLogicalHandle gptHandle(){
		return handle;
	}
	
	private GPTLogicalHandle(){}
	
	/**
	 * Passed when every target of the point is reached: the score (times its multiplier), each
	 * target fruit count, the combos and the combos of must_lq fruits. No point definition: failed.
	 */
	public boolean resultToFinish(RunTargetBean rtBean){
		PointTargetBean bean = PointTargetDao.dao().findPointTarget( rtBean );
		if( bean == null ) return false;
		
		if( rtBean.getTotalScore() < bean.getTarget_score() ) return false;
		int[] ids = bean.getTarget_fruit(), nums = bean.getTarget_fruit_num();
		// target_fruit and target_fruit_num are paired by index, so the count array needs at least
		// as many entries as the id array. A negative fruit count is treated as 0.
		for( int i = 0; i < ids.length; i++ ){
			if( Math.max( 0, rtBean.getQkFrtCount( ids[i] ) ) < nums[i] ) return false;
		}
		if( rtBean.getLjlq_count() < bean.getLjlq() ) return false;
		// A must_lq of 0 or less turns this check off.
		if( bean.getMust_lq() > 0 && Math.max( 0, rtBean.getMustLqNum( bean.getMust_lq() ) ) < bean.getMust_lq_num() ) return false;
		return true;
	}
	
	/**
	 * Stars: 0 when failed; else the thresholds the score (times its multiplier) reaches, at least 1.
	 */
	public int resultToStar(RunTargetBean rtBean){
		if( !resultToFinish( rtBean ) ) return 0;
		// This lookup cannot be null here, because resultToFinish has already found the
		// definition.
		PointTargetBean bean = PointTargetDao.dao().findPointTarget( rtBean );
		int score = rtBean.getTotalScore(), star = 0;
		if( score >= bean.score_star_1 ) star++;
		if( score >= bean.score_star_2 ) star++;
		if( score >= bean.score_star_3 ) star++;
		// With thresholds 100, 200 and 300, a score of 250 gives 2 stars, and a pass with a score
		// of 80 still gives 1.
		return Math.max( 1, star );
	}
}
