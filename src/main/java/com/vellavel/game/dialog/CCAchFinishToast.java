package com.vellavel.game.dialog;

import com.vellavel.game.database.bean.AchievementBean;
import com.vellavel.game.layer.base.CCGameLayer;

import org.cocos2d.nodes.CCNode;

/**
 * A short notice on the layer that an achievement is finished. Unlike a dialog it leaves the
 * layer's touch alone.
 */
public class CCAchFinishToast extends CCNode {

	private CCGameLayer targetLayer;
	private AchievementBean achBean;

	public static CCAchFinishToast ccToast(CCGameLayer targetLayer, AchievementBean bean) {
		return new CCAchFinishToast(targetLayer, bean);
	}

	protected CCAchFinishToast(CCGameLayer targetLayer, AchievementBean bean) {
		this.targetLayer = targetLayer;
		achBean = bean;
	}

	/** Shows the notice on the layer. */
	public void show() {
	}
}
