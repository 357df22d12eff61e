/*
 * Plays challenge mode through GameHost: toStore walks from the launcher to the store, startRun
 * taps into a run, and the tests tap buy buttons, cut thrown fruits and read labels and DAOs to
 * see gold, held items, time and score change. Thrown nodes come from CCTzmsCreator's produce
 * list, and each sprite carries an ArrayBean as its user data. waitForFlying and alone pick one
 * node and park the rest off screen, so a swipe hits only that one. find walks the node tree depth
 * first, so which label sits at which index depends on the tree's child order.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.ccobjects.CCTzmsCreator;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.dao.ArrayDao;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserListDao;
import com.vellavel.game.dialog.CCNewResultDialog;
import com.vellavel.game.layer.CCChallengeModeGameLayer;
import com.vellavel.game.layer.CCNewStoreLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.layer.object.CCChallengeMenuItem;
import com.vellavel.game.util.CCUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The challenge store's item rows and their gold purchase, and the challenge run. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeModeTest {

	/** Centre of the buy button of the store table's row 0, 1, 2 (items 700001-700003) */
	private static final float BUY_X = 362;
	/**
	 * Row 0 is the top row, and the rows step down 67 points each (333, 266, 199) in the 800 x 480
	 * game space, whose origin is bottom left.
	 */
	private static final float[] BUY_Y = {333, 266, 199};

	/**
	 * One host per test instance; toStore starts it, and that start lets go of the database and
	 * preferences left by earlier tests in the JVM.
	 */
	private final GameHost host = new GameHost();

	@Test
	public void storeShowsItemRowsAndBuysWithGold() {
		toStore();
		List<CCChallengeMenuItem> rows = find(CCDirector.sharedDirector().getRunningScene(), CCChallengeMenuItem.class);
		assertEquals(3, rows.size());
		// A fresh install starts with 500 gold and none of item 700001.
		assertEquals("500", goldLabel());
		assertEquals("0", holdLabel(rows.get(0)));

		host.tap(BUY_X, BUY_Y[0]);
		// Item 700001 costs 200, so 500 - 200 = 300, and its held count goes from 0 to 1 on the
		// row label and in the DAO alike.
		assertEquals("300", goldLabel());
		assertEquals("1", holdLabel(rows.get(0)));
		assertEquals(1, ChallengeItemDao.dao().findItemById(700001).getHold_num());
	}

	@Test
	public void buyTakesThePriceOnlyWhenTheGoldIsEnough() {
		toStore();
		List<CCChallengeMenuItem> rows = find(CCDirector.sharedDirector().getRunningScene(), CCChallengeMenuItem.class);
		// 500 gold buy the 500 item exactly
		host.tap(BUY_X, BUY_Y[2]);
		assertEquals("0", goldLabel());
		assertEquals("1", holdLabel(rows.get(2)));
		// No toast has shown in this test, so the exact-gold purchase raised no warning.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// 0 gold do not buy the 200 item: the player is told and nothing changes
		host.tap(BUY_X, BUY_Y[0]);
		// The refusal's toast is read only after 0.1 s of game time has passed.
		host.waitSeconds(0.1);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals("0", goldLabel());
		assertEquals(0, UserData.sharedData().getUserGold());
		assertEquals("0", holdLabel(rows.get(0)));
		assertEquals(0, ChallengeItemDao.dao().findItemById(700001).getHold_num());
	}

	@Test
	public void startPlaysAChallengeRunWithTheHeldItemsThatSlicesScore() {
		toStore();
		host.tap(BUY_X, BUY_Y[0]);
		CCChallengeModeGameLayer layer = startRun();
		// The held item adds 10 s to the 70 s run and is spent
		assertEquals("01:20", layer.getTimeAtlas().getString());
		assertEquals(0, ChallengeItemDao.dao().findItemById(700001).getHold_num());

		CCSprite fruit = waitForFlying(FruitBean.TYPE_FRUIT, 0);
		cut(fruit);
		// A cut fruit raises the score above 0, and the score label shows the same number the run
		// target bean holds.
		assertTrue(layer.getRunTargetBean().getScore() > 0);
		assertEquals(String.valueOf(layer.getRunTargetBean().getScore()), scoreLabel(layer));
	}

	@Test
	public void anItemFruitActs() {
		toStore();
		CCChallengeModeGameLayer layer = startRun();
		// 10021 is in every challenge run: it adds 10 s to the clock
		CCSprite item = waitForFlying(FruitBean.TYPE_ITEM, 10021);
		// The time atlas keeps the remaining seconds as an Integer in its user data; cutting 10021
		// raises it by exactly 10.
		int second = (Integer) layer.getTimeAtlas().getUserData();
		cut(item);
		assertEquals(second + 10, (int) (Integer) layer.getTimeAtlas().getUserData());
	}

	@Test
	public void theEndOfTheRunShowsTheResultAndKeepsTheBestScore() {
		toStore();
		CCChallengeModeGameLayer layer = startRun();
		CCTzmsCreator creator = CCTzmsCreator.sharedCreator();
		cut(waitForFlying(FruitBean.TYPE_FRUIT, 0));
		waitForResult(layer);
		assertTrue(layer.isTimeOver());
		// The run ended with the creator at its last wave, so arrayWaveNum equals arrayMaxCount.
		assertEquals(creator.arrayMaxCount, creator.arrayWaveNum);
		int score = layer.getRunTargetBean().getTotalScore();
		assertTrue(score > 0);
		// With no registered user, the best score goes to the unregistered slot, one play is
		// counted and achievement 300014 is finished.
		assertEquals(score, UserData.sharedData().getScoreInTzmsUnregistered());
		assertEquals(1, UserData.sharedData().getPlayCountInTzms());
		assertTrue(UserData.sharedData().isFinishAch(300014));
	}

	@Test
	public void aRegisteredPlayersBestIsTheIntegralThatTheRankingUploads() {
		toStore();
		// Saving a user integral and reloading it makes the player registered, so the best score
		// goes to the integral and the unregistered slot stays 0.
		UserListDao.dao().saveUserIntegral("阿果", 1, 0);
		UserData.sharedData().initUserIntegral();
		CCChallengeModeGameLayer layer = startRun();
		cut(waitForFlying(FruitBean.TYPE_FRUIT, 0));
		waitForResult(layer);
		int score = layer.getRunTargetBean().getTotalScore();
		assertTrue(score > 0);
		assertEquals(score, UserListDao.dao().findUserIntegral().getIntegral());
		assertEquals(score, UserData.sharedData().uIntegral.getIntegral());
		assertEquals(0, UserData.sharedData().getScoreInTzmsUnregistered());
	}

	@Test
	public void pauseRestartsTheChallengeOrQuitsToTheStore() {
		toStore();
		CCChallengeModeGameLayer layer = startRun();
		// (49, 52) is the pause button; in the pause dialog, (400, 235) restarts and (400, 165)
		// quits.
		host.tap(49, 52);
		host.waitSeconds(1);
		host.tap(400, 235);
		host.waitSeconds(2);
		CCGameLayer running = CCUtil.sharedUtil().findRunningGameLayer();
		assertTrue(running instanceof CCChallengeModeGameLayer);
		// The restart builds a new challenge layer instead of reusing the old one.
		assertNotSame(layer, running);
		host.tap(49, 52);
		host.waitSeconds(1);
		host.tap(400, 165);
		host.waitSeconds(2);
		assertTrue(CCUtil.sharedUtil().findRunningGameLayer() instanceof CCNewStoreLayer);
	}

	/** Plays to the end of the run, until the result dialog has shown */
	private void waitForResult(CCChallengeModeGameLayer layer) {
		// At most 600 steps of 0.25 s, which is 150 s of game time, and the loop ends early once a
		// CCNewResultDialog is in the layer's tree.
		for (int i = 0; i < 600 && find(layer, CCNewResultDialog.class).isEmpty(); i++) {
			host.waitSeconds(0.25);
		}
		assertEquals(1, find(layer, CCNewResultDialog.class).size());
		// One more second is played after the dialog shows, before the caller reads scores and
		// stored data.
		host.waitSeconds(1);
	}

	@Test
	public void itemEffectsThrowFruitShowersThatHoldTheRunOpen() {
		toStore();
		CCChallengeModeGameLayer layer = startRun();
		// One second into the run before items are thrown by hand.
		host.waitSeconds(1);

		// 10022: its copy goes and fruits of every kind fly until the shower is over
		cut(alone(throwItem(10022)));
		host.waitSeconds(1.0);
		// isUseOverSgsy is true while the shower runs, and by now no sprite on the layer still
		// shows the Fruit_Item_Sgsy.png frame.
		assertTrue(layer.getRunTargetBean().isUseOverSgsy());
		assertTrue(showerFruits().size() >= 4);
		for (CCNode child : layer.getChildren()) {
			assertFalse(child instanceof CCSprite
					&& ((CCSprite) child).displayedFrame() == layer.getSpriteFrame("Fruit_Item_Sgsy.png"));
		}
		// Five seconds later the shower is over and the flag is false again.
		host.waitSeconds(5);
		assertFalse(layer.getRunTargetBean().isUseOverSgsy());

		// 10023: the drawn fruit flies as a shower of that fruit only
		cut(alone(throwItem(10023)));
		// The 10023 shower is checked 9.5 s after the cut, while it is still running, and again 4
		// s later, when it is over.
		host.waitSeconds(9.5);
		assertTrue(layer.getRunTargetBean().isUseOverSgsy());
		List<CCSprite> shower = showerFruits();
		assertTrue(shower.size() >= 4);
		int fruitId = ((ArrayBean) shower.get(0).getUserData()).getFruit_id();
		// The drawn fruit lies in the normal range from FRUIT_NORMAL_ID_ARRAY[0] to
		// FRUIT_NORMAL_ID_ARRAY[1], and every shower fruit shares its id.
		assertTrue(fruitId >= FruitDao.FRUIT_NORMAL_ID_ARRAY[0] && fruitId <= FruitDao.FRUIT_NORMAL_ID_ARRAY[1]);
		for (CCSprite fruit : shower) {
			assertEquals(fruitId, ((ArrayBean) fruit.getUserData()).getFruit_id());
		}
		for (CCNode child : layer.getChildren()) {
			assertFalse(child instanceof CCSprite
					&& ((CCSprite) child).displayedFrame() == layer.getSpriteFrame("Tzms_Item_Effect_Img_x_05.png"));
		}
		host.waitSeconds(4);
		assertFalse(layer.getRunTargetBean().isUseOverSgsy());
	}

	/** From the launcher: the menu, past the placard, to challenge mode */
	private void toStore() {
		host.startToMenu();
		MenuCoverTest.closePlacard(host);
		host.tap(400, 160);
		host.waitSeconds(2);
		assertTrue(CCUtil.sharedUtil().findRunningGameLayer() instanceof CCNewStoreLayer);
	}

	private CCChallengeModeGameLayer startRun() {
		host.tap(606, 37);
		host.waitSeconds(2);
		return (CCChallengeModeGameLayer) CCUtil.sharedUtil().findRunningGameLayer();
	}

	/** The first thrown node of the type (and id, unless 0), placed alone */
	private CCSprite waitForFlying(int type, int id) {
		// Up to 400 steps of 0.05 s, which is 20 s of game time, before the test fails with an
		// AssertionError.
		for (int i = 0; i < 400; i++) {
			host.waitSeconds(0.05);
			for (CCSprite node : CCTzmsCreator.sharedCreator().getProduceList()) {
				FruitBean bean = ((ArrayBean) node.getUserData()).getFruitBean();
				// An id of 0 matches any id of the type.
				if (bean.getType() == type && (id == 0 || bean.getId_key() == id)) {
					return alone(node);
				}
			}
		}
		throw new AssertionError("nothing of type " + type + " flew");
	}

	/** Stops the thrown nodes: this one in the middle of the screen, the others off it */
	private static CCSprite alone(CCSprite node) {
		for (CCSprite other : CCTzmsCreator.sharedCreator().getProduceList()) {
			other.stopAllActions();
			// stopAllActions freezes every node. The chosen node goes to (400, 240), the centre of
			// 800 x 480, and the others to (-500, -500), off screen, so a swipe at the centre cuts
			// only it.
			other.setPosition(other == node ? 400 : -500, other == node ? 240 : -500);
		}
		return node;
	}

	/** Throws an item fruit as a wave throws one */
	private CCSprite throwItem(int id) {
		CCTzmsCreator creator = CCTzmsCreator.sharedCreator();
		// The item id goes into the fifth field of a spec that ArrayDao parses, and the other
		// fields are fixed.
		ArrayBean bean = ArrayDao.dao().createArrayBean("1|1|1|1|" + id + "|200,0|371|200,0|2.5|1.0");
		CCSprite item = creator.createFruit(bean);
		creator.addProducteNode(item);
		// The node is added to the produce list before its throw runs, so alone and showerFruits
		// find it like a wave's node.
		creator.runThrowProduceNodeAction(item, bean);
		return item;
	}

	/** The fruits of a shower: no wave of the script threw them */
	private List<CCSprite> showerFruits() {
		List<CCSprite> shower = new ArrayList<CCSprite>();
		for (CCSprite node : CCTzmsCreator.sharedCreator().getProduceList()) {
			if (((ArrayBean) node.getUserData()).getId() == 0) {
				shower.add(node);
			}
		}
		return shower;
	}

	/** A swipe across the node, then a frame for the creator to check it */
	private void cut(CCSprite node) {
		CGPoint p = node.getPosition();
		// A 120-point horizontal stroke centred on the node, from x - 60 to x + 60.
		host.swipe(p.x - 60, p.y, p.x + 60, p.y);
		host.waitSeconds(0.05);
	}

	private String goldLabel() {
		// The first atlas label in the running layer's tree is the gold count.
		return find(CCUtil.sharedUtil().findRunningGameLayer(), CCLabelAtlas.class).get(0).getString();
	}

	private static String holdLabel(CCChallengeMenuItem row) {
		// A row's atlas label at index 1 is its held count.
		return find(row, CCLabelAtlas.class).get(1).getString();
	}

	private static String scoreLabel(CCChallengeModeGameLayer layer) {
		// The first atlas label in the layer's tree is the score.
		return find(layer, CCLabelAtlas.class).get(0).getString();
	}

	private static <T> List<T> find(CCNode root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (CCNode child : root.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			// The recursion goes into every child whether it matched or not, so matches come in
			// pre-order: a node before its descendants, and siblings in child order.
			found.addAll(find(child, type));
		}
		return found;
	}
}
