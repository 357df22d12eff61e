package com.vellavel.game.layer.object;

import android.view.MotionEvent;

import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.nodes.CCNode;

/**
 * A row of the store's challenge item table: one item and its gold purchase.
 */
public class CCChallengeMenuItem extends CCNode {

	/** The item shown, null for an empty slot */
	private ChallengeItemBean itemBean;
	/** Called to let the store refresh what a purchase changed */
	private LogicalHandleCallBack fromOutUpdateCallBack;

	public static CCChallengeMenuItem menuItem(ChallengeItemBean bean) {
		return new CCChallengeMenuItem(bean);
	}

	protected CCChallengeMenuItem(ChallengeItemBean bean) {
		itemBean = bean;
	}

	public void setFromOutUpdateCallBack(LogicalHandleCallBack callBack) {
		fromOutUpdateCallBack = callBack;
	}

	/**
	 * A touch forwarded by the table, in this item's cell.
	 * @return whether a control of the item took it
	 */
	public boolean ccTouched(MotionEvent event) {
		return false;
	}
}
