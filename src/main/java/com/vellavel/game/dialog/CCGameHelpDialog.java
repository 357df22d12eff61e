/*
 * A dialog that lists the game's rules as labels on a box with a close button. createSelf lays
 * down the box and the button, and sortChildren adds one label per RULES entry. The close button
 * cancels the dialog, and once the close animation ends, the caller's cancel callback runs.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.util.CCUtil;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * 游戏帮助
 * A page of the game's rules and a close button; the cancel callback runs when it has closed.
 */
public class CCGameHelpDialog extends CCGameDialog {

	/** 游戏规则, one label a line */
	private static final String[] RULES = {
		"游戏帮助",
		"1. 手指划过飞起的水果即可切开水果, 获得积分",
		"2. 切到炸弹会扣除积分, 小心避开",
		"3. 一笔切开多个水果可获得连击奖励",
		"4. 30秒内完成关卡目标即可过关, 分数越高星级越高",
		"5. 挑战模式可用金币购买道具, 争取最高分"
	};

	public static CCGameHelpDialog ccDialog(CCLayer caller) {
		return new CCGameHelpDialog(caller);
	}

	protected CCGameHelpDialog(CCLayer caller) {
		super(caller);
		isTouchBoxItems = true;
		onCreateCall();
	}

	@Override
	protected void addTexturesToCache() {
		addSpriteFrames("UI/GameHelpDialog_UI.plist");
	}

	@Override
	protected void createSelf() {
		setBackgroundBoxWithMaskOff_Ver1("GameHelpDialog_UI_Box.png", 0.75f);
		CCMenuItemSprite btnClose = CCUtil.ccCreateMenuItmSp("GameHelpDialog_UI_Btn_Close.png", this, "btnCloseWithCallback", CGPoint.ccp(520, 345), -1);
		btnClose.setName("btnClose");
		btnClose.setPlaySoundEffect(327681);
		// z 2 keeps the button above the rule labels, which sit at z 1.
		backgroundBox.addChild(btnClose, 2);
	}

	@Override
	protected void sortChildren() {
		for (int i = 0; i < RULES.length; i++) {
			// The first entry is the heading, size 24, centred at (280, 330). The rest are size
			// 18, left-aligned at x 40 and 50 apart going down: the fifth rule sits at y 290 - 4 *
			// 50 = 90.
			CCLabel line = CCLabel.makeLabel(RULES[i], "", i == 0 ? 24 : 18, 1);
			line.setColor(ccColor3B.ccBLACK);
			if (i == 0) {
				line.setPosition(280, 330);
			} else {
				line.setAnchorPoint(0, 0.5f);
				line.setPosition(40, 290 - (i - 1) * 50);
			}
			backgroundBox.addChild(line, 1);
		}
	}

	/** 关闭 */
	public void btnCloseWithCallback(Object sender) {
		cancel();
	}

	/** 关闭完成: the caller's callback gives the touch back */
	@Override
	public void callback_selector_showCancelAnimation() {
		// The caller is notified only after super has handled the end of the close animation.
		super.callback_selector_showCancelAnimation();
		onCancelFinishCallBack();
	}
}
