/*
 * Holds one point's settings as plain fields. These are the wave inputs (game type, fruit kind
 * range, per-wave limit, bomb groups and cooldowns), the star score lines and the run targets.
 * getTargetKeys flattens the targets into one array whose slots depend on which targets are set,
 * so any code pairing keys with targets must skip unset ones the same way.
 */
package com.vellavel.game.database.bean;

/**
 * A point (level) definition: how getFruita builds its waves, its star thresholds and its target.
 * The target keys are the counts the point asks for, in this order: each target fruit, then the
 * combos (ljlq), then the combos of must_lq fruits.
 */
public class PointTargetBean {
	private int point_index;
	private int scene_id;
	private int point_id;
	/**getFruita 游戏类型*/
	private int game_type;
	/**目标分数上浮百分比*/
	private int score_level;
	/**每波水果数上限 (不含)*/
	private int wave_lj;
	/**水果种类区间 (getFruita 下标 0..13, 即 10001..10014)*/
	private int kind_start_id;
	private int kind_end_id;
	/**炸弹: 每组个数, 最小间隔, 间隔浮动, 总数*/
	private int wave_bomb_maxcount;
	private float bomb_cd_start;
	private float bomb_cd_end;
	private int point_bomb_maxcount;
	/**星级分数线*/
	public int score_star_1;
	public int score_star_2;
	public int score_star_3;
	/**过关分数 (0 为不要求)*/
	private int target_score;
	/**需切开的水果和个数*/
	private int[] target_fruit = new int[0];
	private int[] target_fruit_num = new int[0];
	/**需要的连击次数 (0 为不要求)*/
	private int ljlq;
	/**恰巧连击: 连击水果数, 需要次数 (0 为不要求)*/
	private int must_lq;
	private int must_lq_num;
	private boolean teach;
	private int teach_time;
	/**Lz 关卡 (额外的爆炸动画)*/
	private boolean lz;
	
	/**是否有累计连击目标*/
	public boolean isExistLjlq(){ return ljlq > 0; }
	
	/**目标数值 (水果个数, 连击次数, 恰巧连击次数)*/
	public Integer[] getTargetKeys(){
		// For example, counts {5, 3}, ljlq 2 and must_lq 0 give size 3 and keys {5, 3, 2}; with
		// must_lq 4 and must_lq_num 1 the keys are {5, 3, 2, 1}. must_lq only decides whether its
		// slot exists, and must_lq_num fills it.
		int size = target_fruit_num.length + ( ljlq > 0 ? 1 : 0 ) + ( must_lq > 0 ? 1 : 0 );
		Integer[] keys = new Integer[size];
		int i = 0;
		for( int num : target_fruit_num ) keys[i++] = num;
		if( ljlq > 0 ) keys[i++] = ljlq;
		if( must_lq > 0 ) keys[i++] = must_lq_num;
		return keys;
	}
	
	public int getPoint_index(){ return point_index; }
	public void setPoint_index(int point_index){ this.point_index = point_index; }
	public int getScene_id(){ return scene_id; }
	public void setScene_id(int scene_id){ this.scene_id = scene_id; }
	public int getPoint_id(){ return point_id; }
	public void setPoint_id(int point_id){ this.point_id = point_id; }
	public int getGame_type(){ return game_type; }
	public void setGame_type(int game_type){ this.game_type = game_type; }
	public int getScore_level(){ return score_level; }
	public void setScore_level(int score_level){ this.score_level = score_level; }
	public int getWave_lj(){ return wave_lj; }
	public void setWave_lj(int wave_lj){ this.wave_lj = wave_lj; }
	public int getKind_start_id(){ return kind_start_id; }
	public void setKind_start_id(int kind_start_id){ this.kind_start_id = kind_start_id; }
	public int getKind_end_id(){ return kind_end_id; }
	public void setKind_end_id(int kind_end_id){ this.kind_end_id = kind_end_id; }
	public int getWave_bomb_maxcount(){ return wave_bomb_maxcount; }
	public void setWave_bomb_maxcount(int wave_bomb_maxcount){ this.wave_bomb_maxcount = wave_bomb_maxcount; }
	public float getBomb_cd_start(){ return bomb_cd_start; }
	public void setBomb_cd_start(float bomb_cd_start){ this.bomb_cd_start = bomb_cd_start; }
	public float getBomb_cd_end(){ return bomb_cd_end; }
	public void setBomb_cd_end(float bomb_cd_end){ this.bomb_cd_end = bomb_cd_end; }
	public int getPoint_bomb_maxcount(){ return point_bomb_maxcount; }
	public void setPoint_bomb_maxcount(int point_bomb_maxcount){ this.point_bomb_maxcount = point_bomb_maxcount; }
	public int getTarget_score(){ return target_score; }
	public void setTarget_score(int target_score){ this.target_score = target_score; }
	public int[] getTarget_fruit(){ return target_fruit; }
	public int[] getTarget_fruit_num(){ return target_fruit_num; }
	/**
	 * Both arrays are kept as passed; getTargetKeys sizes its result from the counts array alone.
	 */
	public void setTarget_fruit(int[] ids, int[] nums){
		target_fruit = ids;
		target_fruit_num = nums;
	}
	public int getLjlq(){ return ljlq; }
	public void setLjlq(int ljlq){ this.ljlq = ljlq; }
	public int getMust_lq(){ return must_lq; }
	public void setMust_lq(int must_lq){ this.must_lq = must_lq; }
	public int getMust_lq_num(){ return must_lq_num; }
	public void setMust_lq_num(int must_lq_num){ this.must_lq_num = must_lq_num; }
	public boolean isTeach(){ return teach; }
	public void setTeach(boolean teach){ this.teach = teach; }
	public int getTeach_time(){ return teach_time; }
	public void setTeach_time(int teach_time){ this.teach_time = teach_time; }
	public boolean isLz(){ return lz; }
	public void setLz(boolean lz){ this.lz = lz; }
}
