/*
 * Mutable holder for one thrown node: what to throw, where it starts, how high it rises, where it
 * lands and how long it flies. The shower effect fills one per fruit and sets every field except
 * id and interval_time, which stay 0.
 */
package com.vellavel.game.database.bean;

import org.cocos2d.types.CGPoint;

/**
 * One thrown node of a wave script line "wave|kType|map|gate|id|x1,y1|high|x2,y2|flight|next".
 */
public class ArrayBean {
	/**波次*/
	private int id;
	private int fruit_id;
	private FruitBean fruitBean;
	/**
	 * Start and drop are points in scene coordinates; the shower puts both at y 0.
	 */
	private CGPoint startPos;
	/**抛物线高度*/
	private float highPos;
	private CGPoint dropPos;
	/**抛物线时间*/
	private float updn_time;
	/**到下一波的时间*/
	private float interval_time;
	
	public int getId(){ return id; }
	public void setId(int id){ this.id = id; }
	public int getFruit_id(){ return fruit_id; }
	public void setFruit_id(int fruit_id){ this.fruit_id = fruit_id; }
	/**null 为不认识的水果*/
	public FruitBean getFruitBean(){ return fruitBean; }
	public void setFruitBean(FruitBean fruitBean){ this.fruitBean = fruitBean; }
	public CGPoint getStartPos(){ return startPos; }
	public void setStartPos(CGPoint startPos){ this.startPos = startPos; }
	public float getHighPos(){ return highPos; }
	public void setHighPos(float highPos){ this.highPos = highPos; }
	public CGPoint getDropPos(){ return dropPos; }
	public void setDropPos(CGPoint dropPos){ this.dropPos = dropPos; }
	public float getUpdn_time(){ return updn_time; }
	public void setUpdn_time(float updn_time){ this.updn_time = updn_time; }
	public float getInterval_time(){ return interval_time; }
	public void setInterval_time(float interval_time){ this.interval_time = interval_time; }
}
