/*
 * Holds one user_item row. Besides its setters it keeps two clamped counters, the usable count
 * now_use and the level now_lv, and reports whether any use is left.
 */
package com.vellavel.game.database.bean;

/**
 * A row of user_item.
 */
public class UserItemBean {
	private int id;
	private int item_type;
	private int max_lv;
	private int now_lv;
	private float now_add;
	private float upgrade;
	private int hold;
	private int use;
	private int now_use;
	private int max_use;
	private String item_name;
	private String item_desc;
	private String method_use;
	
	/**是否还有可用数量*/
	public boolean isContainsNowUse(){ return now_use > 0; }
	
	/**可用数量增减，不小于0，不超过上限 (有上限时)*/
	public void modifyNowUse(int change){
		// A max_use of 0 or less means no upper bound. With max_use 3, now_use 2 and change +5 the
		// result is 3, with max_use 0 it is 7, and any negative result becomes 0.
		now_use += change;
		if( max_use > 0 && now_use > max_use ) now_use = max_use;
		if( now_use < 0 ) now_use = 0;
	}
	
	/**等级增减，不超过最高等级*/
	public void modifyNowLv(int change){
		// The upper clamp runs first and the lower one second; for example, now_lv 4, max_lv 5 and
		// change +3 give 5.
		now_lv += change;
		if( now_lv > max_lv ) now_lv = max_lv;
		if( now_lv < 0 ) now_lv = 0;
	}
	
	public int getId(){ return id; }
	public void setId(int id){ this.id = id; }
	public void setItem_type(int item_type){ this.item_type = item_type; }
	public void setMax_lv(int max_lv){ this.max_lv = max_lv; }
	public int getNow_lv(){ return now_lv; }
	public void setNow_lv(int now_lv){ this.now_lv = now_lv; }
	public void setNow_add(float now_add){ this.now_add = now_add; }
	public void setUpgrade(float upgrade){ this.upgrade = upgrade; }
	public int getHold(){ return hold; }
	public void setHold(int hold){ this.hold = hold; }
	public int getUse(){ return use; }
	public void setUse(int use){ this.use = use; }
	public int getNow_use(){ return now_use; }
	public void setNow_use(int now_use){ this.now_use = now_use; }
	public void setMax_use(int max_use){ this.max_use = max_use; }
	public void setItem_name(String item_name){ this.item_name = item_name; }
	public void setItem_desc(String item_desc){ this.item_desc = item_desc; }
	public void setMethod_use(String method_use){ this.method_use = method_use; }
}
