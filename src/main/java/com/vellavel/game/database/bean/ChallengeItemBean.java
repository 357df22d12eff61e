/*
 * Holds one challenge_item row for both item and weapon goods: price and held count for the store,
 * and the frame names for name, description and icon. Weapons also carry an icon position and a
 * numbered run of effect frames. Item getters and weapon getters read the same name_res, desc_res
 * and icon_res fields, so a single setRes fills both views.
 */
package com.vellavel.game.database.bean;

import org.cocos2d.types.CGPoint;

/**
 * A row of challenge_item: a challenge item (item_type 1, bought with gold) or a weapon
 * (item_type 2). Frame names are sprite frames of the store's plists.
 */
public class ChallengeItemBean {
	private int id;
	private String item_name;
	/**金币价格*/
	private int price;
	/**持有数量 (武器: 大于0即拥有)*/
	private int hold_num;
	/**挑战道具: 带入挑战的加时次数 (每次10秒)*/
	private int add_time;
	private String name_res;
	private String desc_res;
	private String icon_res;
	private float icon_x;
	private float icon_y;
	private String eft_prefix;
	private String eft_suffix;
	private int eft_start;
	private int eft_end;
	
	/**持有数量增减，不小于0*/
	public void modifyHoldNum(int change){
		// The clamp comes after the add, so holding 2 and changing by -5 leaves 0, not -3; there
		// is no upper bound.
		hold_num += change;
		if( hold_num < 0 ) hold_num = 0;
	}
	
	public int getId(){ return id; }
	public void setId(int id){ this.id = id; }
	public String getItem_name(){ return item_name; }
	public void setItem_name(String item_name){ this.item_name = item_name; }
	public int getPrice(){ return price; }
	public void setPrice(int price){ this.price = price; }
	public int getHold_num(){ return hold_num; }
	public void setHold_num(int hold_num){ this.hold_num = hold_num; }
	public int getAdd_time(){ return add_time; }
	public void setAdd_time(int add_time){ this.add_time = add_time; }
	
	/**名称/描述/图标帧 (道具与武器共用)*/
	public String getNameRes(){ return name_res; }
	public String getIconRes(){ return icon_res; }
	public void setRes(String name_res, String desc_res, String icon_res){
		this.name_res = name_res;
		this.desc_res = desc_res;
		this.icon_res = icon_res;
	}
	
	public String getWpnNameRes(){ return name_res; }
	public String getWpnDescRes(){ return desc_res; }
	public String getWpnIconRes(){ return icon_res; }
	/**
	 * A point is built from icon_x and icon_y on every call.
	 */
	public CGPoint getWpnIconPos(){ return CGPoint.ccp( icon_x, icon_y ); }
	public void setWpnIconPos(float x, float y){
		icon_x = x;
		icon_y = y;
	}
	
	/**武器特效帧: prefix + i + suffix, i 从 start 到 end*/
	public String getWpnEftPrefix(){ return eft_prefix; }
	public String getWpnEftSuffix(){ return eft_suffix; }
	public int getWpnEftStartFrameIdx(){ return eft_start; }
	public int getWpnEftEndFrameIdx(){ return eft_end; }
	/**
	 * For example, prefix "fx", suffix ".png", start 1 and end 3 name the frames fx1.png, fx2.png
	 * and fx3.png.
	 */
	public void setWpnEft(String prefix, String suffix, int start, int end){
		eft_prefix = prefix;
		eft_suffix = suffix;
		eft_start = start;
		eft_end = end;
	}
}
