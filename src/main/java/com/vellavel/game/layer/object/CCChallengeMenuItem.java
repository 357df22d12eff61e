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
		setContentSize(box.getContentSize());
		addChild(box, 0);

		CCSprite icon = CCSprite.sprite(cache.getSpriteFrame(itemBean.getIconRes()));
		icon.setAnchorPoint(0.5f, 0.5f);
		icon.setPosition(36, 31);
		addChild(icon, 1);

		CCSprite name = CCSprite.sprite(cache.getSpriteFrame(itemBean.getNameRes()));
		name.setAnchorPoint(0, 0.5f);
		name.setPosition(72, 44);
		addChild(name, 1);

		// price
		CCSprite gold = CCSprite.sprite("UI/ChallengeMenuItem_Img_Gold.png");
		gold.setAnchorPoint(0, 0.5f);
		gold.setPosition(72, 16);
		addChild(gold, 1);
		CCLabelAtlas priceAtlas = CCLabelAtlas.label(String.valueOf(itemBean.getPrice()), "number/New_Num_x_20x16.png", 20, 16, '0');
		priceAtlas.setAnchorPoint(0, 0.5f);
		priceAtlas.setPosition(96, 16);
		addChild(priceAtlas, 1);

		// hold count
		CCSprite hold = CCSprite.sprite("UI/ChallengeMenuItem_Img_Hold.png");
		hold.setAnchorPoint(0, 0.5f);
		hold.setPosition(166, 16);
		addChild(hold, 1);
		holdNumAtlas = CCLabelAtlas.label("", "number/New_Num_x_20x16.png", 20, 16, '0');
		holdNumAtlas.setAnchorPoint(0, 0.5f);
		holdNumAtlas.setPosition(206, 16);
		addChild(holdNumAtlas, 1);
		updateHoldNumAtlas();

		btnBuy = CCMenuItemSprite.item(CCSprite.sprite("UI/ChallengeMenuItem_Btn_Buy.png"), this, "btnBuy_CallBack");
		btnBuy.setAnchorPoint(0.5f, 0.5f);
		btnBuy.setPosition(300, 31);
		btnBuy.setPlaySoundEffect(327681);
		btnBuy.setSafePressMode(true);
		btnBuy.setSafeResponseTime(0.75f);
		btnBuy.setAnimPressMode(true, 0.75f);
		addChild(btnBuy, 2);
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
		CCMenuItem.ccTouchesBegan(btnBuy, event);
		return CCMenuItem.ccTouchesEnded(btnBuy, event);
	}

	/** Buys one of the item with gold; without enough gold the player is told and nothing changes */
	public void btnBuy_CallBack(Object obj) {
		try {
			UserData uData = UserData.sharedData();
			int price = itemBean.getPrice();
			if (uData.getUserGold() < price) {
				CCUtil.notifyToast(TIP_NO_GOLD);
				return;
			}
			if (ChallengeItemDao.dao().updateHoldNum(itemBean, 1)) {
				uData.addUserGold(-price);
				updateHoldNumAtlas();
				if (fromOutUpdateCallBack != null) {
					fromOutUpdateCallBack.updateHandle();
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
}
