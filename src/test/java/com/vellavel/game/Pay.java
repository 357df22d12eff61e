/*
 * Static helpers shared by the billing tests. They reach the menu with the placard closed, find
 * nodes by simple class name and name, tap a node's centre in scene points, and tap a purchase
 * button and return the text of the toast that reports the result. They also summarise the
 * player's goods and set whether payments answer paid. buy relies on await, which moves game time
 * and sleeps in real time because the answer comes from another thread.
 */
package com.vellavel.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.downjoy.Downjoy;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.util.CCUtil;

import java.util.function.BooleanSupplier;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the billing tests: find and tap nodes, wait for the pay answer, set the pay answer. */
public class Pay {

	/** Starts the game and closes the placard as a player does: its OK, then its close button. */
	public static GameHost toMenu() {
		// Assumes the placard starts at image 1, so it always taps confirm and then close.
		GameHost host = new GameHost().startToMenu();
		host.tap(391, 110);
		host.waitSeconds(1);
		host.tap(212, 380);
		host.waitSeconds(1);
		assertTrue(layer().isTouchEnabled());
		return host;
	}

	/** The running game layer */
	public static CCLayer layer() {
		return CCUtil.sharedUtil().findRunningGameLayer();
	}

	/** The first node under root (depth first) of that simple class name (or any, null) and name (or any, null) */
	public static CCNode find(CCNode root, String type, String name) {
		// Depth-first and pre-order: a child is tested before its own children, and root itself is
		// never tested. The type must match getSimpleName exactly, so subclasses do not match.
		for (CCNode child : root.getChildren()) {
			if ((type == null || type.equals(child.getClass().getSimpleName())) && (name == null || name.equals(child.getName()))) {
				return child;
			}
			CCNode found = find(child, type, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A tap on the middle of the node's box, in game points as `tree` shows them */
	public static void tap(GameHost host, CCNode node) {
		float[] p = centre(node);
		host.tap(p[0], p[1]);
	}

	private static float[] centre(CCNode node) {
		assertNotNull(node);
		CGRect box = node.getBoundingBox();
		float x = box.origin.x + box.size.width / 2, y = box.origin.y + box.size.height / 2;
		// Adds each ancestor's box origin to move the centre into scene points. Example: a centre
		// of (10, 10) under a parent whose box starts at (100, 50) becomes (110, 60).
		for (CCNode p = node.getParent(); p != null; p = p.getParent()) {
			x += p.getBoundingBox().origin.x;
			y += p.getBoundingBox().origin.y;
		}
		return new float[] {x, y};
	}

	/** Taps the node that starts a purchase, then waits for the answer: see buy(host, x, y) */
	public static String buy(GameHost host, CCNode node) {
		float[] p = centre(node);
		return buy(host, p[0], p[1]);
	}

	/** Taps (x, y), then waits for the pay answer's toast; returns its text */
	public static String buy(GameHost host, float x, float y) {
		// Counts the toasts before the tap so that an earlier toast is not taken for the answer.
		final int toasts = ShadowToast.shownToastCount();
		host.tap(x, y);
		await(host, () -> ShadowToast.shownToastCount() > toasts);
		String text = ShadowToast.getTextOfLatestToast();
		// One more second after the toast lets the purchase's effects settle before the caller
		// checks them.
		host.waitSeconds(1);
		return text;
	}

	/** Moves time in small steps until the pay answer (posted from the pay worker thread) has come: at most about 10 s */
	public static void await(GameHost host, BooleanSupplier answered) {
		// At most 1000 steps of 0.05 s game time plus 10 ms of real sleep, which gives the worker
		// thread time to post.
		for (int i = 0; i < 1000 && !answered.getAsBoolean(); i++) {
			host.waitSeconds(0.05);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller instead of swallowing it.
				Thread.currentThread().interrupt();
			}
		}
		// Fails with "no pay answer" if the condition still does not hold after the last step.
		assertTrue("no pay answer", answered.getAsBoolean());
	}

	/** What the player holds: gold, the challenge items' counts, double score and revive items, weapon in use */
	public static String goods() {
		// Builds "gold G items h1 h2 … double D revive R weapon W", with one hold count per
		// challenge item in findAllItems order; comparing two strings shows what a purchase
		// changed.
		StringBuilder out = new StringBuilder("gold ").append(UserData.sharedData().getUserGold()).append(" items");
		for (ChallengeItemBean item : ChallengeItemDao.dao().findAllItems()) {
			out.append(' ').append(item.getHold_num());
		}
		UserItemDao items = UserItemDao.dao();
		return out.append(" double ").append(items.findUserItemBeanById(600002).getNow_use())
				.append(" revive ").append(items.findUserItemBeanById(600003).getNow_use())
				.append(" weapon ").append(ChallengeItemDao.dao().findWeponByInUse().getId()).toString();
	}

	/** The pay stand-ins answer paid (true) or unpaid (false, as they do outside tests) */
	public static void answerPaid(boolean paid) {
		Downjoy.answerPaidForTest(paid);
	}
}
