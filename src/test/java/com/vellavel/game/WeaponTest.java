package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.dialog.YjmjLiBaoDialog;
import com.vellavel.game.layer.CCNewWorldLayer;
import com.vellavel.game.layer.CCWeponPanel;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weapon panel of the world and the world, its upgrade and atlas pages and the one-key max pack. */
@RunWith(RobolectricTestRunner.class)
public class WeaponTest {

	private final ChallengeItemDao dao = ChallengeItemDao.dao();

	@After
	public void unpaid() {
		Pay.answerPaid(false);
	}

	/** The icon the panel shows */
	private static int shownWeapon(CCWeponPanel panel) {
		return ((ChallengeItemBean) panel.getChildByTag(63751234).getUserData()).getId();
	}

	@Test
	public void upgradePageBuysTheNextWeapon() {
		GameHost host = Pay.toMenu();
		host.tap(400, 250);
		host.waitSeconds(2);
		CCLayer world = Pay.layer();
		assertTrue(world instanceof CCNewWorldLayer);
		CCWeponPanel panel = (CCWeponPanel) Pay.find(world, "CCWeponPanel", null);
		assertEquals(700006, shownWeapon(panel));
		// the hidden buy button of the panel takes no touch
		ThirdSdkDelegate.jfID = -2;
		host.tap(605, 104);
		host.waitSeconds(1);
		assertEquals(-2, ThirdSdkDelegate.jfID);

		Pay.tap(host, panel.btnShengji);
		host.waitSeconds(1);
		CCNode page = world.getChildByName("layerPageShengji");
		assertFalse(world.getChildByName("layerPageNormal").getVisible());
		assertEquals(700007, ((CCWeponPanel) page.getChildByName("wpnPanelRight")).getVWepnBean().getId());
		CCMenuItem buy = (CCMenuItem) page.getChildByName("btnShengji");

		assertEquals("购买失败", Pay.buy(host, buy));
		assertEquals(4, ThirdSdkDelegate.jfID);
		assertEquals(700006, dao.findWeponByInUse().getId());
		assertEquals(0, dao.findItemById(700007).getHold_num());
		assertTrue(world.isTouchEnabled() && buy.isEnabled());

		Pay.answerPaid(true);
		assertEquals("购买成功", Pay.buy(host, buy));
		assertEquals(700007, dao.findWeponByInUse().getId());
		assertEquals(1, dao.findItemById(700007).getHold_num());
		assertEquals(700007, shownWeapon(panel));
		assertEquals(700008, ((CCWeponPanel) page.getChildByName("wpnPanelRight")).getVWepnBean().getId());
		assertTrue(world.isTouchEnabled());

		host.tap(45, 446);
		host.waitSeconds(1);
		assertNull(page.getParent());
		assertTrue(world.getChildByName("layerPageNormal").getVisible());

		// browsing past the unowned 700008 onto the owned 700009 takes 700007 out of use
		dao.updateHoldNum(dao.findItemById(700009), 1);
		for (int i = 0; i < 2; i++) {
			panel.btns_CallBack(panel.getChildByTag(1));
			host.waitSeconds(1);
		}
		assertEquals(700009, shownWeapon(panel));
		assertEquals(700009, dao.findWeponByInUse().getId());
	}

	@Test
	public void atlasPageAndOneKeyMax() {
		GameHost host = Pay.toMenu();
		host.tap(400, 250);
		host.waitSeconds(2);
		CCLayer world = Pay.layer();
		CCWeponPanel panel = (CCWeponPanel) Pay.find(world, "CCWeponPanel", null);
		Pay.tap(host, panel.btnTujian);
		host.waitSeconds(1);
		CCNode page = world.getChildByName("layerPageTujian");
		assertNotNull(page.getChildByName("tujianBox"));
		assertFalse(world.getChildByName("layerPageNormal").getVisible());

		// one-key max: the pack's close button buys nothing
		Pay.tap(host, page.getChildByName("btnYijianmanji"));
		host.waitSeconds(1);
		YjmjLiBaoDialog dialog = (YjmjLiBaoDialog) Pay.find(world, "YjmjLiBaoDialog", null);
		assertTrue(dialog.isTouchEnabled() && !world.isTouchEnabled());
		ThirdSdkDelegate.jfID = -2;
		host.tap(207, 410);
		host.waitSeconds(1);
		assertNull(dialog.getParent());
		assertEquals(-2, ThirdSdkDelegate.jfID);
		assertTrue(world.isTouchEnabled());

		// its get button pays point 10: unpaid, then paid
		for (boolean paid : new boolean[] {false, true}) {
			Pay.answerPaid(paid);
			Pay.tap(host, page.getChildByName("btnYijianmanji"));
			host.waitSeconds(1);
			assertEquals(paid ? "购买成功" : "购买失败", Pay.buy(host, 396, 91));
			assertEquals(10, ThirdSdkDelegate.jfID);
			assertEquals(paid ? 700010 : 700006, dao.findWeponByInUse().getId());
			assertEquals(paid ? 700010 : 700006, shownWeapon(panel));
			assertTrue(world.isTouchEnabled());
		}
		assertFalse(page.getChildByName("btnYijianmanji").getVisible() || panel.btnShengji.getVisible());

		host.tap(45, 446);
		host.waitSeconds(1);
		assertNull(page.getParent());
		assertTrue(world.getChildByName("layerPageNormal").getVisible());
	}
}
