package com.vellavel.game.database.bean;

/**
 * An achievement: id (the key UserData stores it under), name and description.
 */
public class AchievementBean {
	private int id;
	private String name;
	private String desc;
	
	public int getId(){ return id; }
	public void setId(int id){ this.id = id; }
	public String getName(){ return name; }
	public void setName(String name){ this.name = name; }
	public String getDesc(){ return desc; }
	public void setDesc(String desc){ this.desc = desc; }
}
