/*
 * Buys the packs through the menu screens with Pay's helpers, unpaid first and then paid, and
 * reads the goods as one string in START's format. Each buy returns the text of its toast, and
 * jfID tells which pay point was asked. An unpaid buy must leave the goods at START and the dialog
 * open. A paid buy adds the pack, closes the dialog and gives touch back to the layer below.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.dialog.LibaoDialog;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabelAtlas;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold pack, the gift pack, the double score and revive packs and the placard's offers, unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
public class GiftPackTest {

	/**
	 * The goods of a fresh install: 500 gold, no items, no double score, no revive, weapon 700006.
	 */
	private static final String START = "gold 500 items 0 0 0 double 0 revive 0 weapon 700006";

	@After
	public void unpaid() {
		// Sets the answer back to unpaid after every test, so no test starts paid.
		Pay.answerPaid(false);
	}

	@Test
	public void goldPackFromTheGoldButton() {
		GameHost host = Pay.toMenu();
		// (400, 250) leads to the level map, whose button at (740, 445) opens the LibaoDialog.
		host.tap(400, 250);
		host.waitSeconds(2);
		CCLayer world = Pay.layer();
		host.tap(740, 445);
		host.waitSeconds(1);
		LibaoDialog dialog = (LibaoDialog) Pay.find(world, "LibaoDialog", null);
		assertEquals(LibaoDialog.TAG_JB, dialog.getDialogTag());

		assertEquals("购买失败", Pay.buy(host, 400, 86));
		assertEquals(12, ThirdSdkDelegate.jfID);
		assertEquals(START, Pay.goods());
		// The unpaid dialog is still attached and still takes touches, so the player can try
		// again.
		assertTrue(dialog.getParent() != null && dialog.isTouchEnabled());

		Pay.answerPaid(true);
		assertEquals("购买成功", Pay.buy(host, 400, 86));
		// A paid gold pack adds 10000 gold: 500 + 10000 = 10500, and the gold label shows the
		// same.
		assertEquals("gold 10500 items 0 0 0 double 0 revive 0 weapon 700006", Pay.goods());
		assertEquals("10500", ((CCLabelAtlas) Pay.find(world, "CCLabelAtlas", null)).getString());
		assertNull(dialog.getParent());
		assertTrue(world.isTouchEnabled());
	}

	@Test
	public void giftPackFromTheMenu() {
		GameHost host = Pay.toMenu();
		CCLayer menu = Pay.layer();
		host.tap(740, 420);
		host.waitSeconds(1);
		LibaoDialog dialog = (LibaoDialog) menu.getChildByName("CwlbDialog");
		assertEquals(LibaoDialog.TAG_CW_Normal, dialog.getDialogTag());
		// its close button closes it, buying nothing
		host.tap(201, 411);
		host.waitSeconds(1);
		assertNull(dialog.getParent());
		assertTrue(menu.isTouchEnabled());

		host.tap(740, 420);
		host.waitSeconds(1);
		dialog = (LibaoDialog) menu.getChildByName("CwlbDialog");
		assertEquals("购买失败", Pay.buy(host, 400, 86));
		assertEquals(11, ThirdSdkDelegate.jfID);
		assertEquals(START, Pay.goods());
		assertTrue(dialog.getParent() != null && dialog.isTouchEnabled());

		Pay.answerPaid(true);
		assertEquals("购买成功", Pay.buy(host, 400, 86));
		// The gift pack gives 5000 gold (500 + 5000 = 5500), five of each item, one double score
		// and one revive.
		assertEquals("gold 5500 items 5 5 5 double 1 revive 1 weapon 700006", Pay.goods());
		assertNull(dialog.getParent());
		assertTrue(menu.isTouchEnabled());
	}

	@Test
	public void placardOffers() {
		// on entry: OK shows the one-off offer (pay point 14); unpaid it closes
		GameHost host = new GameHost().startToMenu();
		CCLayer menu = Pay.layer();
		host.tap(391, 110);
		host.waitSeconds(1);
		CCPLacardDialog placard = (CCPLacardDialog) Pay.find(menu, "CCPLacardDialog", null);
		// OK at (391, 110) moved the placard to image 3, where the tipWord node shows.
		assertEquals(3, CCPLacardDialog.imageIndex);
		assertTrue(Pay.find(placard, null, "tipWord").getVisible());
		assertEquals("购买失败", Pay.buy(host, 391, 110));
		assertEquals(14, ThirdSdkDelegate.jfID);
		assertNull(placard.getParent());
		assertTrue(menu.isTouchEnabled());
		assertEquals(START, Pay.goods());

		// back from the level map the menu shows it again at the offer: paid
		host.tap(400, 250);
		host.waitSeconds(2);
		// (45, 446) leaves the map, and a new menu layer comes up, so menu is looked up again.
		host.tap(45, 446);
		host.waitSeconds(2);
		menu = Pay.layer();
		assertNotNull(Pay.find(menu, "CCPLacardDialog", null));
		Pay.answerPaid(true);
		assertEquals("购买成功", Pay.buy(host, 391, 110));
		assertEquals("gold 5500 items 5 5 5 double 1 revive 1 weapon 700006", Pay.goods());
		assertNull(Pay.find(menu, "CCPLacardDialog", null));

		// the monthly offer (pay point 13) comes at step 2: its close button moves on to the one-off offer;
		// unpaid the placard stays, paid it moves on to the one-off offer too
		Pay.answerPaid(false);
		for (int i = 0; i < 2; i++) {
			// imageIndex is static, so it is reset to 0 before each new placard is shown.
			CCPLacardDialog.imageIndex = 0;
			CCPLacardDialog.ccDialog(menu).show();
			host.waitSeconds(1);
			host.tap(391, 110);
			host.waitSeconds(1);
			// OK from image 0 leads to image 2 both times.
			assertEquals(2, CCPLacardDialog.imageIndex);
			if (i == 0) {
				host.tap(212, 380);
				host.waitSeconds(1);
				assertEquals(3, CCPLacardDialog.imageIndex);
				assertNotNull(Pay.find(menu, "CCPLacardDialog", null));
				host.tap(212, 380);
				host.waitSeconds(1);
				assertNull(Pay.find(menu, "CCPLacardDialog", null));
			}
		}
		// This buy is made on the second pass's placard, which is still at image 2.
		assertEquals("购买失败", Pay.buy(host, 391, 110));
		assertEquals(13, ThirdSdkDelegate.jfID);
		placard = (CCPLacardDialog) Pay.find(menu, "CCPLacardDialog", null);
		assertTrue(placard.isTouchEnabled());
		Pay.answerPaid(true);
		assertEquals("购买成功", Pay.buy(host, 391, 110));
		// The monthly offer adds 20000 gold (5500 + 20000 = 25500) and one more of each item,
		// double score and revive.
		assertEquals("gold 25500 items 6 6 6 double 2 revive 2 weapon 700006", Pay.goods());
		assertNull(placard.getParent());
		// Paying leaves imageIndex at 3, and a new placard is attached to the menu.
		assertEquals(3, CCPLacardDialog.imageIndex);
		assertNotNull(Pay.find(menu, "CCPLacardDialog", null));
	}
}
