/*
 * Shows a short notice on a game layer that an achievement was reached. show() builds a box with a
 * fixed title and the achievement's name, places it below any notices already on the layer, and
 * adds it above the dialogs. It then runs a delay-then-CCRemove sequence. It does nothing unless
 * it has both a layer and an achievement.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

/**
 * A short notice on the layer that an achievement is finished. Unlike a dialog it leaves the
 * layer's touch alone.
 */
public class CCAchFinishToast extends CCNode {

	/** 显示时长 (秒) */
	private static final float SHOW_TIME = 2.0f;
	/** above the dialogs (z 10000) */
	private static final int TOAST_Z = 10001;

	private CCGameLayer targetLayer;
	private AchievementBean achBean;

	public static CCAchFinishToast ccToast(CCGameLayer targetLayer, AchievementBean bean) {
		return new CCAchFinishToast(targetLayer, bean);
	}

	protected CCAchFinishToast(CCGameLayer targetLayer, AchievementBean bean) {
		this.targetLayer = targetLayer;
		achBean = bean;
	}

	/** Shows the notice on the layer for a moment, then removes it. */
	public void show() {
		if (targetLayer == null || achBean == null) {
			return;
		}
		try {
			CCSprite box = CCSprite.sprite("UI/AchFinishToast_Box.png");
			CCLabel title = CCLabel.makeLabel("成就达成", "", 16, 1);
			title.setPosition(150, 46);
			CCLabel name = CCLabel.makeLabel(achBean.getName(), "", 22, 1);
			name.setName("achName");
			name.setPosition(150, 20);
			title.setColor(ccColor3B.ccBLACK);
			name.setColor(ccColor3B.ccBLACK);
			box.addChild(title, 1);
			box.addChild(name, 1);
			addChild(box);
			// Below the notices that still show, so that each can be read
			int shown = 0;
			for (CCNode child : targetLayer.getChildren()) {
				shown += child instanceof CCAchFinishToast ? 1 : 0;
			}
			setPosition(400, 400 - shown * 70);
			targetLayer.addChild(this, TOAST_Z);
			// Each notice runs its own timer, so notices added at different times leave at
			// different times, and later counts drop as they go.
			runAction(CCSequence.actions(CCDelayTime.action(SHOW_TIME), CCRemove.action()));
		} catch (Exception e) {
			// A failed sprite or label load is logged instead of reaching the caller.
			CCGameLog.printStackTrace(e);
		}
	}
}
