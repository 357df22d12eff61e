/*
 * Builds one row node for an item bean and handles buying that item. The table passes touches to
 * ccTouched, which presses the buy button. The button calls btnBuy_CallBack, which checks the
 * player's gold and adds one to the item's hold count through the dao. It then takes the gold,
 * refreshes the count label and tells the store through fromOutUpdateCallBack. A null bean gives
 * an empty node with no button, and that node takes no touches.
 */
package com.vellavel.game.layer.object;

import android.view.MotionEvent;

import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

/**
 * A row of the store's challenge item table: one item and its gold purchase.
 * The row is the 350x62 item box: icon, name, price in gold, hold count and the buy button.
 */
public class CCChallengeMenuItem extends CCNode {

	/** Told when the gold is short of the price */
	private static final String TIP_NO_GOLD = "金币不足，无法购买该道具";

	/** The item shown, null for an empty slot */
	private ChallengeItemBean itemBean;
	/** Called to let the store refresh what a purchase changed */
	private LogicalHandleCallBack fromOutUpdateCallBack;

	private CCLabelAtlas holdNumAtlas;
	private CCMenuItemSprite btnBuy;

	public static CCChallengeMenuItem menuItem(ChallengeItemBean bean) {
		return new CCChallengeMenuItem(bean);
	}

	protected CCChallengeMenuItem(ChallengeItemBean bean) {
		itemBean = bean;
		// With a null bean nothing is built and btnBuy stays null, which ccTouched checks before
		// using it.
		if (itemBean != null) {
			createSelf();
		}
	}

	/** The frames come from UI/NewStore_UI_Item.plist, which the store has loaded */
	private void createSelf() {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSprite box = CCSprite.sprite(cache.getSpriteFrame("NewStore_UI_Item_Img_Box.png"));
		box.setAnchorPoint(0, 0);
		box.setPosition(0, 0);
		// The node takes the box's content size, so the row reports the box's size to whatever
		// lays it out.
		setContentSize(box.getContentSize());
		addChild(box, 0);

		CCSprite icon = CCSprite.sprite(cache.getSpriteFrame(itemBean.getIconRes()));
		icon.setAnchorPoint(0.5f, 0.5f);
		// 31 is half the box's 62-pixel height, so the icon sits centred vertically.
		icon.setPosition(36, 31);
		addChild(icon, 1);

		CCSprite name = CCSprite.sprite(cache.getSpriteFrame(itemBean.getNameRes()));
		name.setAnchorPoint(0, 0.5f);
		name.setPosition(72, 44);
		addChild(name, 1);

		// price and hold count
		addNumber("UI/ChallengeMenuItem_Img_Gold.png", 72, String.valueOf(itemBean.getPrice()), 96);
		// The hold label starts empty and is filled from the bean on the next line.
		holdNumAtlas = addNumber("UI/ChallengeMenuItem_Img_Hold.png", 166, "", 206);
		updateHoldNumAtlas();

		btnBuy = CCUtil.ccCreateMenuItmSp("UI/ChallengeMenuItem_Btn_Buy.png", this, "btnBuy_CallBack", CGPoint.ccp(300, 31), -1);
		btnBuy.setPlaySoundEffect(327681);
		addChild(btnBuy, 2);
	}

	/** A sign and a number after it, on the lower line of the box */
	private CCLabelAtlas addNumber(String sign, float signX, String text, float textX) {
		CCSprite signSp = CCSprite.sprite(sign);
		signSp.setAnchorPoint(0, 0.5f);
		signSp.setPosition(signX, 16);
		addChild(signSp, 1);
		// The atlas maps characters from '0' upward onto its 20x16 cells; the price and count
		// strings passed here are digits.
		CCLabelAtlas atlas = CCLabelAtlas.label(text, "number/New_Num_x_20x16.png", 20, 16, '0');
		atlas.setAnchorPoint(0, 0.5f);
		atlas.setPosition(textX, 16);
		addChild(atlas, 1);
		return atlas;
	}

	private void updateHoldNumAtlas() {
		holdNumAtlas.setString(String.valueOf(itemBean.getHold_num()));
	}

	public void setFromOutUpdateCallBack(LogicalHandleCallBack callBack) {
		fromOutUpdateCallBack = callBack;
	}

	/**
	 * A touch forwarded by the table, in this item's cell.
	 * The table passes on only the end of a tap, so the buy button takes it as a whole press.
	 * @return whether a control of the item took it
	 */
	public boolean ccTouched(MotionEvent event) {
		if (btnBuy == null || !getVisible()) {
			return false;
		}
		// The single forwarded event is sent as both began and ended, so one call acts as a full
		// press of the button. The result of the ended step is what the method returns.
		CCMenuItem.ccTouchesBegan(btnBuy, event);
		return CCMenuItem.ccTouchesEnded(btnBuy, event);
	}

	/** Buys one of the item with gold; without enough gold the player is told and nothing changes */
	public void btnBuy_CallBack(Object obj) {
		try {
			UserData uData = UserData.sharedData();
			int price = itemBean.getPrice();
			// Equal gold is enough: with 30 gold and a price of 30 the purchase goes on and leaves
			// 0. With 20 gold the toast shows and nothing changes.
			if (uData.getUserGold() < price) {
				CCUtil.notifyToast(TIP_NO_GOLD);
				return;
			}
			// The hold count is written first, and gold is taken only when that write reports
			// success, so a failed write costs the player nothing.
			if (ChallengeItemDao.dao().updateHoldNum(itemBean, 1)) {
				uData.addUserGold(-price);
				updateHoldNumAtlas();
				if (fromOutUpdateCallBack != null) {
					fromOutUpdateCallBack.updateHandle();
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the press ends with nothing more done.
			CCGameLog.printStackTrace(e);
		}
	}
}
