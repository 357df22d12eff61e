/*
 * Plain holder for the local ranking user's nickname, server id and integral, set without any
 * checks.
 */
package com.vellavel.game.database.bean;

/**
 * The local user of the ranking: nickname, id on the game server and integral (best score).
 */
public class UserIntegral {
	private String nickname;
	private int serverId;
	private int integral;
	
	public String getNickname(){ return nickname; }
	public void setNickname(String nickname){ this.nickname = nickname; }
	public int getServerId(){ return serverId; }
	public void setServerId(int serverId){ this.serverId = serverId; }
	public int getIntegral(){ return integral; }
	public void setIntegral(int integral){ this.integral = integral; }
}
