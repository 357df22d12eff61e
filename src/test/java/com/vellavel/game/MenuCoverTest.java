/*
 * Plays the menu cover as a user would: the placard shown on start, the help, about and more-games
 * buttons, the level and store buttons, and the back key. Each check confirms that an open dialog
 * takes touch from the menu and gives it back when closed. running, child and closePlacard are
 * static and package-visible, and MusicTest calls them too. CCPLacardDialog.imageIndex is static
 * state that the tests read to decide which taps close the placard.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.vellavel.game.dialog.CCGameHelpDialog;
import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.dialog.LibaoDialog;
import com.vellavel.game.layer.CCNewMenuCoverLayer;
import com.vellavel.game.layer.CCNewStoreLayer;
import com.vellavel.game.layer.CCNewWorldLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCUtil;
import com.vellavel.ttsgdbp.dcn.R;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu cover's buttons, its placard and the back key, played as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MenuCoverTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own host.
	 */
	private final GameHost host = new GameHost();

	static CCGameLayer running() {
		return CCUtil.sharedUtil().findRunningGameLayer();
	}

	static <T> T child(CCNode parent, Class<T> type) {
		for (CCNode node : parent.getChildren()) {
			if (type.isInstance(node)) {
				return type.cast(node);
			}
		}
		return null;
	}

	/** The placard at image 1: confirm turns it to image 3, whose close button closes it. */
	static void closePlacard(GameHost host) {
		// At image 1 the confirm at (391, 110) comes first; at any other image only the close at
		// (212, 380) is tapped. After a return from the world the image is 3, so one tap closes
		// it.
		if (CCPLacardDialog.imageIndex == 1) {
			host.tap(391, 110);
			host.waitSeconds(1);
		}
		host.tap(212, 380);
		host.waitSeconds(1);
	}

	@Test
	public void placardHelpAboutAndMoreGames() {
		host.startToMenu();
		CCGameLayer menu = running();
		CCPLacardDialog placard = child(menu, CCPLacardDialog.class);
		assertNotNull(placard);
		assertFalse(menu.isTouchEnabled());
		host.tap(391, 110);
		host.waitSeconds(1);
		assertEquals(3, CCPLacardDialog.imageIndex);
		// Confirm only changes the image; the placard stays attached until its close button is
		// tapped.
		assertTrue(placard.getParent() == menu);
		host.tap(212, 380);
		host.waitSeconds(1);
		assertNull(child(menu, CCPLacardDialog.class));
		assertTrue(menu.isTouchEnabled());

		host.tap(60, 40);
		host.waitSeconds(1);
		assertNotNull(child(menu, CCGameHelpDialog.class));
		assertFalse(menu.isTouchEnabled());
		// (637, 410) is the help dialog's close button.
		host.tap(637, 410);
		host.waitSeconds(1);
		assertNull(child(menu, CCGameHelpDialog.class));
		assertTrue(menu.isTouchEnabled());

		host.tap(160, 40);
		// (160, 40) opens the about AlertDialog, whose message is the app_about string; its
		// negative button closes it and gives touch back.
		AlertDialog about = (AlertDialog) host.showingDialog();
		assertEquals(host.game().getString(R.string.app_about), shadowOf(about).getMessage().toString());
		assertFalse(menu.isTouchEnabled());
		host.press("negative");
		assertNull(host.showingDialog());
		assertTrue(menu.isTouchEnabled());

		// The more-games button is hidden, so a tap on its place adds no child and opens no
		// dialog.
		assertFalse(menu.getChildByName("btnMore").getVisible());
		int children = menu.getChildren().size();
		host.tap(260, 40);
		host.waitSeconds(1);
		assertEquals(children, menu.getChildren().size());
		assertNull(host.showingDialog());
	}

	@Test
	public void levelAndChallengeModesComeBackWithThePlacard() {
		host.startToMenu();
		closePlacard(host);
		// (400, 250) opens the level world; the back button at (45, 446) returns to a menu that
		// shows the placard again at image 3.
		host.tap(400, 250);
		host.waitSeconds(2);
		assertTrue(running() instanceof CCNewWorldLayer);

		host.tap(45, 446);
		host.waitSeconds(2);
		CCGameLayer menu = running();
		assertTrue(menu instanceof CCNewMenuCoverLayer);
		assertEquals(3, CCPLacardDialog.imageIndex);
		assertNotNull(child(menu, CCPLacardDialog.class));
		closePlacard(host);
		assertTrue(menu.isTouchEnabled());

		// (400, 160) opens the store.
		host.tap(400, 160);
		host.waitSeconds(2);
		assertTrue(running() instanceof CCNewStoreLayer);
	}

	@Test
	public void backKeyPromptsToExitUnlessTheGiftPackShows() {
		host.startToMenu();
		closePlacard(host);
		CCGameLayer menu = running();

		// (740, 420) opens the gift pack, named CwlbDialog. While it shows, the back key opens no
		// exit prompt, and (201, 411) closes the pack.
		host.tap(740, 420);
		host.waitSeconds(1);
		CCNode gift = menu.getChildByName("CwlbDialog");
		assertTrue(gift instanceof LibaoDialog);
		host.back();
		assertNull(host.showingDialog());
		host.tap(201, 411);
		host.waitSeconds(1);
		assertNull(menu.getChildByName("CwlbDialog"));

		// Without the gift pack, back asks to exit: negative keeps the activity running and the
		// menu touchable, while positive finishes it.
		host.back();
		assertEquals("是否退出游戏", shadowOf((AlertDialog) host.showingDialog()).getMessage().toString());
		host.press("negative");
		assertNull(host.showingDialog());
		assertTrue(menu.isTouchEnabled());
		assertFalse(host.game().isFinishing());

		host.back();
		host.press("positive");
		assertTrue(host.game().isFinishing());
	}
}
