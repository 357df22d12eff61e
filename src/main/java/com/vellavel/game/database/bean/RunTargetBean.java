/*
 * Accumulates one run's tallies as the game reports them. It tracks score with a floor of 0, cut
 * counts per fruit id, current and best combo, combo counts per combo size, misses, bomb events
 * and the shower flag. removeSelf zeroes these tallies but keeps scene, point, multiplier and
 * weapon, so those carry into the next run unless they are set again. The two map lookups return
 * -1 for a key never added, which differs from a recorded 0.
 */
package com.vellavel.game.database.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The counts of one run: score (times its multiplier), fruits cut by id, combos, misses, bombs,
 * the weapon, and the result (stars, whether it unlocks the next point).
 */
public class RunTargetBean {
	private int scene_id;
	private int point_id;
	/**得分倍数 (双倍积分为 2)*/
	private int totalMul = 1;
	private int use_wepn_id;
	private int score;
	/**切开的水果个数 (id -> 个数)*/
	private final Map<Integer, Integer> qkFrtCounts = new HashMap<Integer, Integer>();
	/**当前连续 Combo 数*/
	private int combNum;
	private int maxCombNum;
	/**累计连击次数*/
	private int ljlq_count;
	/**连击次数 (连击水果数 -> 次数)*/
	private final Map<Integer, Integer> mustLqNums = new HashMap<Integer, Integer>();
	private int fruit_miss;
	/**弹开的炸弹个数*/
	private int cutAwayScoreBomb;
	/**是否切爆过炸弹*/
	private boolean cutToScorebomb;
	/**水果盛宴道具是否还在进行*/
	private boolean useOverSgsy;
	private int resultStar;
	private boolean nextUnLock;
	
	/**清空本局数据*/
	public void removeSelf(){
		score = 0;
		qkFrtCounts.clear();
		combNum = 0;
		maxCombNum = 0;
		ljlq_count = 0;
		mustLqNums.clear();
		fruit_miss = 0;
		cutAwayScoreBomb = 0;
		cutToScorebomb = false;
		useOverSgsy = false;
		resultStar = 0;
		nextUnLock = false;
	}
	
	/**得分增减, 不小于0 (与分数标签一致)*/
	public void modifyScore(int change){
		// The clamp comes after the add, so 10 changed by -30 leaves 0.
		score += change;
		if( score < 0 ) score = 0;
	}
	
	public int getScore(){ return score; }
	
	/**最终得分 (乘以倍数)*/
	public int getTotalScore(){ return score * totalMul; }
	
	public void addQkFrtCount(int fruitId, int count){
		// A missing id counts as 0 before the add, so adding 1 twice for the same id gives 2.
		Integer now = qkFrtCounts.get( fruitId );
		qkFrtCounts.put( fruitId, ( now == null ? 0 : now ) + count );
	}
	
	/**切开的该水果个数, 未切开过为 -1*/
	public int getQkFrtCount(int fruitId){
		Integer now = qkFrtCounts.get( fruitId );
		// -1 tells a fruit never recorded apart from one recorded with a total of 0.
		return now == null ? -1 : now;
	}
	
	/**切开的水果总数*/
	public int getTotalQkFrtCount(){
		int total = 0;
		// Gives 0 when nothing was cut.
		for( int count : qkFrtCounts.values() ) total += count;
		return total;
	}
	
	public void modifyComboNum(int change){
		combNum += change;
		// The best combo only follows increases, and resetCombNum leaves it alone, so the run's
		// best survives a broken combo.
		if( combNum > maxCombNum ) maxCombNum = combNum;
	}
	
	public int getCombNum(){ return combNum; }
	
	public void resetCombNum(){ combNum = 0; }
	
	public int getMaxCombNum(){ return maxCombNum; }
	
	public void modifyLjlq_count(int change){ ljlq_count += change; }
	
	public int getLjlq_count(){ return ljlq_count; }
	
	/**记录连击: lqNum 个水果的连击, 次数增加 count*/
	public void addMustLqNum(int lqNum, int count){
		Integer now = mustLqNums.get( lqNum );
		// Same counting as the cut map: a missing size counts as 0, so two adds of 1 for size 3
		// give 2.
		mustLqNums.put( lqNum, ( now == null ? 0 : now ) + count );
	}
	
	/**lqNum 个水果的连击次数, 没有过为 -1*/
	public int getMustLqNum(int lqNum){
		Integer now = mustLqNums.get( lqNum );
		return now == null ? -1 : now;
	}
	
	public void modifyFruit_miss(int change){ fruit_miss += change; }
	public int getFruit_miss(){ return fruit_miss; }
	
	public void modifyCutAwayScoreBomb(int change){ cutAwayScoreBomb += change; }
	public int getCutAwayScoreBomb(){ return cutAwayScoreBomb; }
	public boolean isCutToScorebomb(){ return cutToScorebomb; }
	public void setCutToScorebomb(boolean cutToScorebomb){ this.cutToScorebomb = cutToScorebomb; }
	
	public boolean isUseOverSgsy(){ return useOverSgsy; }
	/**
	 * The shower effect sets this to true at its start and false when its sequence ends;
	 * removeSelf also clears it.
	 */
	public void setUseOverSgsy(boolean useOverSgsy){ this.useOverSgsy = useOverSgsy; }
	
	public int getScene_id(){ return scene_id; }
	public void setScene_id(int scene_id){ this.scene_id = scene_id; }
	public int getPoint_id(){ return point_id; }
	public void setPoint_id(int point_id){ this.point_id = point_id; }
	public int getTotalMul(){ return totalMul; }
	public void setTotalMul(int totalMul){ this.totalMul = totalMul; }
	public void setUse_wepn_id(int use_wepn_id){ this.use_wepn_id = use_wepn_id; }
	public int getResultStar(){ return resultStar; }
	public void setResultStar(int resultStar){ this.resultStar = resultStar; }
	public boolean isNextUnLock(){ return nextUnLock; }
	public void setNextUnLock(boolean nextUnLock){ this.nextUnLock = nextUnLock; }
}
