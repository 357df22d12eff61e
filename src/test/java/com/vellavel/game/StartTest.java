package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.layer.CCNewMenuCoverLayer;
import com.vellavel.game.util.CCUtil;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher waits, the pay SDK answers, and the game shows the menu cover with the placard on it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesMenuWithPlacard() {
		GameHost host = new GameHost().start();
		host.waitSeconds(1);
		assertEquals(null, host.game());
		host.waitSeconds(2);
		assertNotNull(host.game());
		CCNode layer = CCUtil.sharedUtil().findRunningGameLayer();
		assertTrue(layer instanceof CCNewMenuCoverLayer);
		boolean placard = false;
		for (CCNode child : layer.getChildren()) {
			placard |= child instanceof CCPLacardDialog;
		}
		assertTrue(placard);
		assertEquals(1, CCPLacardDialog.imageIndex);
	}
}
