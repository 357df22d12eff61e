/*
 * Holds one fruit row: its kind, the score a cut gives, and the frame names for the whole fruit,
 * the cut halves, the splash and the marks. Bombs also carry a prefix and indexes for their
 * numbered frames, plus a score label frame and position. getResNameByType chooses the frame a
 * thrown node starts with, from the type.
 */
package com.vellavel.game.database.bean;

import org.cocos2d.types.CGPoint;

/**
 * A row of fruit: a fruit (type 1), a bomb (type 3) or an item (type 5), with the sprite frames
 * and particle dictionary its creator uses.
 */
public class FruitBean {
	/**
	 * These type codes are compared with the type field; a type other than TYPE_BOMB is handled
	 * like a fruit by getResNameByType.
	 */
	public static final int TYPE_FRUIT = 1;
	public static final int TYPE_BOMB = 3;
	public static final int TYPE_ITEM = 5;
	
	private int id_key;
	private String name;
	private int type;
	/**切中得分 (炸弹为负)*/
	private int integral;
	private String fruitName;
	private String cutLeftName;
	private String cutRightName;
	private String splashName;
	private String markCircle;
	private String markLine;
	private String bombPrefix;
	private int bombFtIdx;
	private int bombLtIdx;
	private String bombScoreName;
	private float bombScoreX;
	private float bombScoreY;
	
	/**
	 * The frame the creator throws: the first frame of a bomb's animation, else the whole fruit.
	 */
	public String getResNameByType(){
		// For example, prefix "bomb_" and bombFtIdx 1 give "bomb_1.png"; every other type returns
		// fruitName unchanged, which may be null if it was never set.
		if( type == TYPE_BOMB ) return bombPrefix + bombFtIdx + ".png";
		return fruitName;
	}
	
	/**
	 * A point is built from bombScoreX and bombScoreY on every call.
	 */
	public CGPoint getBombScorePos(){ return CGPoint.ccp( bombScoreX, bombScoreY ); }
	public void setBombScorePos(float x, float y){
		bombScoreX = x;
		bombScoreY = y;
	}
	
	public int getId_key(){ return id_key; }
	public void setId_key(int id_key){ this.id_key = id_key; }
	public String getName(){ return name; }
	public void setName(String name){ this.name = name; }
	public int getType(){ return type; }
	public void setType(int type){ this.type = type; }
	public int getIntegral(){ return integral; }
	public void setIntegral(int integral){ this.integral = integral; }
	public String getFruitName(){ return fruitName; }
	public void setFruitName(String fruitName){ this.fruitName = fruitName; }
	public String getCutLeftName(){ return cutLeftName; }
	public void setCutLeftName(String cutLeftName){ this.cutLeftName = cutLeftName; }
	public String getCutRightName(){ return cutRightName; }
	public void setCutRightName(String cutRightName){ this.cutRightName = cutRightName; }
	public String getSplashName(){ return splashName; }
	public void setSplashName(String splashName){ this.splashName = splashName; }
	public String getMarkCircle(){ return markCircle; }
	public void setMarkCircle(String markCircle){ this.markCircle = markCircle; }
	public String getMarkLine(){ return markLine; }
	public void setMarkLine(String markLine){ this.markLine = markLine; }
	public String getBombPrefix(){ return bombPrefix; }
	public void setBombPrefix(String bombPrefix){ this.bombPrefix = bombPrefix; }
	public int getBombFtIdx(){ return bombFtIdx; }
	public void setBombFtIdx(int bombFtIdx){ this.bombFtIdx = bombFtIdx; }
	public int getBombLtIdx(){ return bombLtIdx; }
	public void setBombLtIdx(int bombLtIdx){ this.bombLtIdx = bombLtIdx; }
	public String getBombScoreName(){ return bombScoreName; }
	public void setBombScoreName(String bombScoreName){ this.bombScoreName = bombScoreName; }
}
