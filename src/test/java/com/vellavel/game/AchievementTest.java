/*
 * Drives the game from the menu into the world layer and buys the next weapon with paid answers
 * turned on. It then checks that achievement 300017 is finished and that the achievement's toast,
 * showing its name, is a child of the world layer while the layer keeps its touch. Finally it
 * checks that the toast is gone two seconds later.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.downjoy.Downjoy;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.dialog.CCAchFinishToast;
import com.vellavel.game.layer.CCNewWorldLayer;
import com.vellavel.game.layer.base.CCGameLayer;

import org.cocos2d.nodes.CCLabel;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying a weapon completes achievement 300017, and its toast shows on the layer for a moment. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

	@After
	public void unpaid() {
		// Runs after each test, so a test that turned paid answers on cannot leave them on for the
		// next test.
		Downjoy.answerPaidForTest(false);
	}

	@Test
	public void buyingAWeaponShowsTheAchievementToast() {
		GameHost host = new GameHost().startToMenu();
		// as on a fresh install (the tests share one process)
		UserData.sharedData().saveString("300017", "false");
		MenuCoverTest.closePlacard(host);
		host.tap(400, 250);
		host.waitSeconds(2);
		CCGameLayer world = MenuCoverTest.running();
		assertTrue(world instanceof CCNewWorldLayer);
		// This is the weapon in use before buying; the purchase is expected to move it to the next
		// id.
		int weapon = ChallengeItemDao.dao().findWeponByInUse().getId();

		host.tap(490, 114);
		host.waitSeconds(1);
		Downjoy.answerPaidForTest(true);
		assertEquals("购买成功", Pay.buy(host, 309, 29));
		assertEquals(weapon + 1, ChallengeItemDao.dao().findWeponByInUse().getId());
		assertTrue(UserData.sharedData().isFinishAch(300017));
		CCAchFinishToast toast = MenuCoverTest.child(world, CCAchFinishToast.class);
		assertEquals("神兵利器", ((CCLabel) toast.getChildren().get(0).getChildByName("achName")).getString());
		// The toast leaves the world layer's touch on.
		assertTrue(world.isTouchEnabled());

		host.waitSeconds(2);
		// After two more seconds the toast is no longer a child of the layer.
		assertNull(MenuCoverTest.child(world, CCAchFinishToast.class));
	}
}
