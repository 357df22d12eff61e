/*
 * Fade transition that adds only a static factory, passing the duration t and the next scene s
 * unchanged to CCFadeTransition.
 */
package com.vellavel.game.actions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;

/**
 * 游戏渐变转场
 */
public class CCGameFadeTransition extends CCFadeTransition {

	public static CCGameFadeTransition transition(float t, CCScene s) {
		return new CCGameFadeTransition(t, s);
	}

	protected CCGameFadeTransition(float t, CCScene s) {
		super(t, s);
	}
}
