/*
 * Drives level play end to end through taps and swipes on a GameHost. toPoints writes the saved
 * progress (point results, teaching flags, double-score and revive counts) and walks from the
 * world to a scene's points layer. play taps a point and closes the double-score offer if it
 * appears, and each test then checks the running CCNewGameLayer's RunTargetBean, labels and
 * dialogs. lineUp freezes thrown nodes at known spots so a fixed swipe along y 240 hits exactly
 * the picked ones. The shared host field is set only by toPoints, so every test calls it before
 * any other helper.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.downjoy.Downjoy;
import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.dialog.CCNewResultDialog;
import com.vellavel.game.dialog.FuhuoLibaoDialog;
import com.vellavel.game.dialog.ShuangbeiLibaoDialog;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.CCNewPointsLayer;
import com.vellavel.game.layer.CCNewWorldLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points of a scene, a level's play, pause, teaching and result, played by touch. */
@RunWith(RobolectricTestRunner.class)
public class LevelModeTest {
	/**
	 * Null until toPoints runs; every helper that taps or waits reads it.
	 */
	private GameHost host;

	@After
	public void tearDown() {
		// The paid answer is static state; tests that set it to true would otherwise leave later
		// tests paying without being asked.
		Downjoy.answerPaidForTest(false);
	}

	/** Starts the game with scene 1 open up to lastOpen, teaching done or not and doubles held; shows the points. */
	private void toPoints(int lastOpen, boolean teachDone, int doubles) {
		toPoints(1, lastOpen, teachDone, doubles);
	}

	/** The same for the given scene, the scenes before it passed */
	private void toPoints(int scene, int lastOpen, boolean teachDone, int doubles) {
		host = new GameHost().startToMenu();
		// i is a point index across scenes, eight points per scene, and every point before the
		// target is passed. Example: scene 2, lastOpen 1 runs i from 1 to 8, passing all of scene
		// 1 so scene 2 point 1 opens; scene 1, lastOpen 5 passes points 1 to 4 and opens 5.
		for (int i = 1; i < (scene - 1) * 8 + lastOpen; i++) {
			// Splits the index back into scene and point: i 9 gives (9-1)/8+1 = scene 2 and
			// (9-1)%8+1 = point 1.
			RunTargetBean rt = run((i - 1) / 8 + 1, (i - 1) % 8 + 1);
			rt.setNextUnLock(true);
			CheckPointsDao.sharedDao().updatePointResult(rt);
		}
		UserData.sharedData().saveGameTeachingData(1, teachDone);
		UserData.sharedData().saveGameTeachingData(3, teachDone);
		// The tests below rely on this call leaving exactly doubles items held; a count of 0 means
		// none held, which makes the offer show.
		UserItemDao.dao().addUserItem(doubles, UserItemDao.ITEM_ID_SBJF);
		// No revive is held at the start, so the failed-point test decides when one is added.
		UserItemDao.dao().addUserItem(0, UserItemDao.ITEM_ID_FH);
		layer().ccFadeTransitionToScene(CCNewWorldLayer.layer());
		host.waitSeconds(1.5);
		// The scene buttons are 152 apart from x 81, so scene 1 is at 81 and scene 2 at 233.
		host.tap(81 + (scene - 1) * 152, 231);
		host.waitSeconds(1.5);
		assertTrue(layer() instanceof CCNewPointsLayer);
	}

	private static RunTargetBean run(int scene, int point) {
		RunTargetBean rt = new RunTargetBean();
		rt.setScene_id(scene);
		rt.setPoint_id(point);
		return rt;
	}

	private static CCGameLayer layer() {
		return CCUtil.sharedUtil().findRunningGameLayer();
	}

	private static CCNewGameLayer game() {
		return (CCNewGameLayer) layer();
	}

	/**
	 * Looks only at direct children and returns the first one of the type, or null if there is
	 * none.
	 */
	private static <T> T child(CCNode parent, Class<T> type) {
		for (CCNode child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
		}
		return null;
	}

	/** Taps a point; the double score offer, when it shows, is closed */
	private CCNewGameLayer play(int point) {
		// Points 1 to 4 form the top row at y 300 and points 5 to 8 the bottom row at y 140, at x
		// 160, 320, 480 and 640. Point 5 gives (5-1)%4 = 0, so it is tapped at (160, 140).
		host.tap(160 + ((point - 1) % 4) * 160, point <= 4 ? 300 : 140);
		host.waitSeconds(0.5);
		// The offer appears only when no double item is held. Tapping (201, 411) without it would
		// land on the game itself.
		if (child(layer(), ShuangbeiLibaoDialog.class) != null) {
			host.tap(201, 411);
		}
		host.waitSeconds(1.5);
		return game();
	}

	/**
	 * Finds the score label by its position at x 82, not by name, and parses its text. It fails
	 * the test if no such label exists.
	 */
	private static int scoreLabel(CCNewGameLayer game) {
		for (CCNode child : game.getChildren()) {
			if (child instanceof CCLabelAtlas && child.getPosition().x == 82) {
				return Integer.parseInt(((CCLabelAtlas) child).getString());
			}
		}
		throw new AssertionError("no score label");
	}

	/**
	 * Thrown nodes may sit on the game layer or on the fruit creator's produce sheet. The parent
	 * check drops nodes already sliced away.
	 */
	private static List<CCNode> thrown(CCNewGameLayer game) {
		List<CCNode> nodes = new ArrayList<CCNode>(game.getChildren());
		nodes.addAll(CCFruitCreator.sharedCreator().getProduceSheet().getChildren());
		List<CCNode> found = new ArrayList<CCNode>();
		for (CCNode node : nodes) {
			if (node.getUserData() instanceof ArrayBean && node.getParent() != null) {
				found.add(node);
			}
		}
		return found;
	}

	private void swipeAcross(CCNode node) {
		CGPoint p = node.getPosition();
		// A 50-point diagonal stroke through the node's centre, followed by 0.1 s so the cut is
		// handled before the test asserts.
		host.swipe(p.x - 25, p.y - 25, p.x + 25, p.y + 25);
		host.waitSeconds(0.1);
	}

	@Test
	public void pointsStartTheGameWithAndWithoutDouble() {
		toPoints(1, true, 0);
		CCNewPointsLayer points = (CCNewPointsLayer) layer();
		// Adds up the tags of the enabled point buttons. A sum of 1 can only mean that point 1
		// alone is open.
		int enabled = 0;
		for (CCNode child : points.getChildren()) {
			if (child instanceof CCMenuItemSprite && child.getTag() >= 1) {
				enabled += ((CCMenuItemSprite) child).isEnabled() ? child.getTag() : 0;
			}
		}
		assertEquals(1, enabled);
		// Point 2 is still locked here, so this tap must open neither the offer nor a game.
		host.tap(320, 300);
		host.waitSeconds(1);
		assertNull(child(layer(), ShuangbeiLibaoDialog.class));
		assertTrue(layer() instanceof CCNewPointsLayer);

		// Without a double item: the offer shows, and closing it starts the run at x1
		CCNewGameLayer game = play(1);
		assertEquals(1, game.getRunTargetBean().getTotalMul());
		assertEquals(1, game.getRunTargetBean().getPoint_id());

		// Pause, quit: back on the points; with two items held the run is x2 and one is spent
		host.tap(49, 52);
		host.waitSeconds(0.5);
		host.tap(400, 165);
		host.waitSeconds(2);
		assertTrue(layer() instanceof CCNewPointsLayer);
		UserItemDao.dao().addUserItem(2, UserItemDao.ITEM_ID_SBJF);
		host.tap(160, 300);
		host.waitSeconds(2);
		assertEquals(2, game().getRunTargetBean().getTotalMul());
		// Two items were held and the run spent one, which leaves 1.
		assertEquals(1, UserItemDao.dao().findUserItemBeanById(UserItemDao.ITEM_ID_SBJF).getNow_use());

		// Bought when offered (paid): the items arrive and the run uses one
		host.tap(49, 52);
		host.waitSeconds(0.5);
		host.tap(400, 165);
		host.waitSeconds(2);
		UserItemDao.dao().addUserItem(0, UserItemDao.ITEM_ID_SBJF);
		Downjoy.answerPaidForTest(true);
		host.tap(160, 300);
		host.waitSeconds(0.5);
		// (400, 86) is the buy button of the offer; Pay.buy returns the toast text, and this is
		// the text a paid answer shows.
		assertEquals("购买成功", Pay.buy(host, 400, 86));
		host.waitSeconds(2);
		assertEquals(2, game().getRunTargetBean().getTotalMul());
		// The purchase gives BUY_ITEM_COUNT items on top of none held, and the run takes one of
		// them.
		assertEquals(CCNewPointsLayer.BUY_ITEM_COUNT - 1, UserItemDao.dao().findUserItemBeanById(UserItemDao.ITEM_ID_SBJF).getNow_use());

		// Back returns to the world
		host.tap(49, 52);
		host.waitSeconds(0.5);
		host.tap(400, 165);
		host.waitSeconds(2);
		// (45, 446) is the points layer's back button.
		host.tap(45, 446);
		host.waitSeconds(2);
		assertTrue(layer() instanceof CCNewWorldLayer);
	}

	@Test
	public void teachingPagesThenTheClockRuns() {
		toPoints(1, false, 0);
		CCNewGameLayer game = play(1);
		CCGameTeachingDialog dialog = child(game, CCGameTeachingDialog.class);
		assertNotNull(dialog);
		host.waitSeconds(2);
		// While the teaching pages show, the clock stays at the point's 45 s and the sword takes
		// no touch, even after 2 s.
		assertEquals("00:45", game.getTimeAtlas().getString());
		assertFalse(game.getSword().isTouchEnabled());
		host.tap(400, 120);
		host.waitSeconds(0.5);
		assertNotNull(child(game, CCGameTeachingDialog.class));
		host.tap(400, 120);
		host.waitSeconds(0.5);
		assertNull(child(game, CCGameTeachingDialog.class));
		assertTrue(UserData.sharedData().isFinishGameTeachingByPointIndex(1));
		assertTrue(game.getSword().isTouchEnabled());
		host.waitSeconds(2);
		// Closing the second page starts the clock, so 2 s later it shows 00:43.
		assertEquals("00:43", game.getTimeAtlas().getString());
	}

	@Test
	public void aComboPointShowsItsCounterAndItsClockRuns() {
		// Point 5 is a combo point. Its counter label reads "0:5", and the time atlas keeps the
		// remaining seconds as an Integer in its user data.
		toPoints(5, true, 0);
		CCNewGameLayer game = play(5);
		assertNotNull(game.getSword().getParent());
		boolean counter = false;
		for (CCNode child : game.getChildren()) {
			counter |= child instanceof CCLabelAtlas && "0:5".equals(((CCLabelAtlas) child).getString());
		}
		assertTrue(counter);
		int second = (Integer) game.getTimeAtlas().getUserData();
		host.waitSeconds(2);
		assertEquals(second - 2, (int) (Integer) game.getTimeAtlas().getUserData());
	}

	@Test
	public void aSwipeSlicesAFruit() {
		toPoints(2, true, 0);
		CCNewGameLayer game = play(2);
		CCSprite fruit = lineUp(game, FruitBean.TYPE_FRUIT, 1).get(0);
		FruitBean bean = ((ArrayBean) fruit.getUserData()).getFruitBean();
		int before = scoreLabel(game);
		swipeAcross(fruit);
		assertNull(fruit.getParent());
		// A cut adds the fruit's integral to the label and counts one cut of that fruit's id.
		assertEquals(before + bean.getIntegral(), scoreLabel(game));
		assertEquals(1, game.getRunTargetBean().getQkFrtCount(bean.getId_key()));
	}

	@Test
	public void sceneTwoCanesShakeWhenAFruitIsCutOverThem() {
		toPoints(2, 1, true, 0);
		CCNewGameLayer game = play(1);
		assertEquals(2, game.getRunTargetBean().getScene_id());
		CCNode sheet = null;
		for (CCNode child : game.getChildren()) {
			// Keeps the last child at z order 3 as the cane sheet. If none exists, sheet stays
			// null and the next line throws.
			sheet = child.getZOrder() == 3 ? child : sheet;
		}
		assertEquals(6, sheet.getChildren().size());
		// a fruit over the middle of the third cane
		CGRect box = sheet.getChildren().get(2).getBoundingBox();
		CCSprite fruit = lineUp(game, FruitBean.TYPE_FRUIT, 1).get(0);
		fruit.setPosition(box.origin.x + box.size.width / 2, box.origin.y + box.size.height / 2);
		assertEquals(0, shaking(sheet));
		swipeAcross(fruit);
		assertNull(fruit.getParent());
		// the cane under the cut shakes both its top leaves
		assertEquals(2, shaking(sheet));
	}

	private static int shaking(CCNode sheet) {
		int leaves = 0;
		for (CCNode cane : sheet.getChildren()) {
			// Expects every cane to have children tagged 1 and 2; a missing leaf throws a
			// NullPointerException here.
			leaves += cane.getChildByTag(1).numberOfRunningActions() + cane.getChildByTag(2).numberOfRunningActions();
		}
		return leaves;
	}

	@Test
	public void pauseStopsTheClockAndResumeGoesOn() {
		toPoints(2, true, 0);
		CCNewGameLayer game = play(2);
		host.tap(49, 52);
		host.waitSeconds(0.5);
		assertNotNull(child(game, CCGamePauseDialog.class));
		String time = game.getTimeAtlas().getString();
		host.waitSeconds(3);
		// With the pause dialog open, the clock text stays the same after 3 s.
		assertEquals(time, game.getTimeAtlas().getString());
		// (400, 305) resumes; (400, 235) restarts the point.
		host.tap(400, 305);
		host.waitSeconds(0.5);
		assertNull(child(game, CCGamePauseDialog.class));
		assertTrue(game.isTouchEnabled());
		host.waitSeconds(2);
		assertFalse(time.equals(game.getTimeAtlas().getString()));

		// Restart: a new run of the point with a full clock
		host.tap(49, 52);
		host.waitSeconds(0.5);
		host.tap(400, 235);
		host.waitSeconds(2);
		// A restart builds a new game layer rather than reusing the old one, and its clock starts
		// at point 2's full 30 s.
		assertNotSame(game, game());
		assertEquals(2, game().getRunTargetBean().getPoint_id());
		assertEquals("00:30", game().getTimeAtlas().getString());
	}

	@Test
	public void timeOverShowsTheResultAndUnlocksTheNextPoint() {
		toPoints(2, true, 0);
		CCNewGameLayer game = play(2);
		// Adding 400 to the score before time runs out makes the result a pass with three stars;
		// the wait of 31 s outlasts the 30 s clock.
		game.getRunTargetBean().modifyScore(400);
		host.waitSeconds(31);
		CCNewResultDialog result = child(game, CCNewResultDialog.class);
		assertNotNull(result);
		String tree = host.tree();
		assertTrue(tree, tree.contains("'passed'"));
		// Splitting on 'starOn' gives one more part than there are matches, so 3 means three lit
		// stars.
		assertEquals(3, tree.split("'starOn'").length - 1);
		assertTrue(tree.contains("CCLabelAtlas 'score'") && tree.contains("\"" + game.getRunTargetBean().getTotalScore() + "\""));
		assertTrue(CheckPointsDao.sharedDao().isUnLockPoint(1, 3));
		assertEquals(3, CheckPointsDao.sharedDao().getPointStar(1, 2));

		// Back: point 3 is open on the points, point 2 shows its three stars
		host.tap(245, 105);
		host.waitSeconds(2);
		for (CCNode child : layer().getChildren()) {
			if (child instanceof CCMenuItemSprite && child.getTag() == 2) {
				for (CCNode star : child.getChildren()) {
					assertFalse("starOff".equals(star.getName()));
				}
			}
			if (child instanceof CCMenuItemSprite && child.getTag() == 3) {
				assertTrue(((CCMenuItemSprite) child).isEnabled());
			}
		}
	}

	@Test
	public void aFailedPointGoesOnWithARevive() {
		toPoints(2, true, 0);
		CCNewGameLayer game = play(2);
		// Nothing is scored, so time over ends the point as failed and point 3 stays locked.
		host.waitSeconds(31);
		assertTrue(host.tree().contains("'failed'"));
		assertFalse(CheckPointsDao.sharedDao().isUnLockPoint(1, 3));

		// A held revive is spent and the clock gets 10 s
		UserItemDao.dao().addUserItem(1, UserItemDao.ITEM_ID_FH);
		// (555, 155) is the revive button of the result dialog.
		host.tap(555, 155);
		host.waitSeconds(0.5);
		assertNull(child(game, CCNewResultDialog.class));
		assertEquals(0, UserItemDao.dao().findUserItemBeanById(UserItemDao.ITEM_ID_FH).getNow_use());
		host.waitSeconds(2);
		// A revive adds 10 s, so 2 s later the clock reads 00:08, and 9 s more end the run again.
		assertEquals("00:08", game.getTimeAtlas().getString());
		host.waitSeconds(9);
		assertNotNull(child(game, CCNewResultDialog.class));

		// None held: the revive pack is offered; unpaid nothing changes, paid the run goes on
		host.tap(555, 155);
		host.waitSeconds(0.5);
		assertNotNull(child(game, FuhuoLibaoDialog.class));
		// Unpaid, the failure toast shows, the result dialog stays and nothing is added.
		assertEquals("购买失败", Pay.buy(host, 400, 86));
		assertNotNull(child(game, CCNewResultDialog.class));
		assertEquals(0, UserItemDao.dao().findUserItemBeanById(UserItemDao.ITEM_ID_FH).getNow_use());
		Downjoy.answerPaidForTest(true);
		host.tap(555, 155);
		host.waitSeconds(0.5);
		assertEquals("购买成功", Pay.buy(host, 400, 86));
		assertNull(child(game, CCNewResultDialog.class));
		// A paid pack gives BUY_ITEM_COUNT revives, and one is spent at once to go on.
		assertEquals(CCNewPointsLayer.BUY_ITEM_COUNT - 1, UserItemDao.dao().findUserItemBeanById(UserItemDao.ITEM_ID_FH).getNow_use());
		assertFalse(game.isTimeOver());
	}

	/** Waits until n thrown nodes of the type fly, stops them in a row across y 240 and moves all others away */
	private List<CCSprite> lineUp(CCNewGameLayer game, int type, int n) {
		// Up to 300 polls of 0.1 s, about 30 s of game time. It picks the first n thrown nodes of
		// the type in thrown order.
		for (int i = 0; i < 300; i++) {
			List<CCSprite> picked = new ArrayList<CCSprite>();
			for (CCNode node : thrown(game)) {
				if (picked.size() < n && ((ArrayBean) node.getUserData()).getFruitBean().getType() == type) {
					picked.add((CCSprite) node);
				}
			}
			if (picked.size() == n) {
				for (CCNode node : thrown(game)) {
					node.stopAllActions();
					int at = picked.indexOf(node);
					// Picked nodes go to x 200, 400, 600 and so on along y 240, and all others go
					// to (-500, -500). A swipe from x 100 to 700 at y 240 then crosses only the
					// picked ones, for n up to 3.
					node.setPosition(at < 0 ? -500 : 200 + at * 200, at < 0 ? -500 : 240);
				}
				return picked;
			}
			host.waitSeconds(0.1);
		}
		throw new AssertionError(n + " of type " + type + " did not come");
	}

	private static int integrals(List<CCSprite> nodes) {
		int sum = 0;
		for (CCSprite node : nodes) {
			sum += ((ArrayBean) node.getUserData()).getFruitBean().getIntegral();
		}
		return sum;
	}

	@Test
	public void combosAndDoubleScore() {
		// One double item is held, so point 2 at (320, 300) starts at x2 with no offer; the tap is
		// made directly instead of through play.
		toPoints(2, true, 1);
		host.tap(320, 300);
		host.waitSeconds(2);
		CCNewGameLayer game = game();
		RunTargetBean rt = game.getRunTargetBean();
		// Three fruits in one stroke: a combo of 3 (5 points), the label shows the doubled total
		int three = integrals(lineUp(game, FruitBean.TYPE_FRUIT, 3));
		host.swipe(100, 240, 700, 240);
		host.waitSeconds(0.6);
		assertEquals(three + 5, rt.getScore());
		assertEquals(2 * (three + 5), scoreLabel(game));
		assertEquals(1, rt.getLjlq_count());
		assertEquals(1, rt.getCombNum());
		assertEquals(1, rt.getMustLqNum(3));
		// Two fruits make no combo and end the run of combos
		int two = integrals(lineUp(game, FruitBean.TYPE_FRUIT, 2));
		host.swipe(100, 240, 700, 240);
		host.waitSeconds(0.6);
		assertEquals(three + 5 + two, rt.getScore());
		assertEquals(1, rt.getLjlq_count());
		assertEquals(0, rt.getCombNum());
		assertEquals(1, rt.getMaxCombNum());
	}

	@Test
	public void weaponsHalveOrDeflectBombs() {
		toPoints(4, true, 0);
		ChallengeItemDao dao = ChallengeItemDao.dao();
		// Weapon 700007 is given one hold and put in use before the run starts, because the in-use
		// weapon is read when the game begins.
		dao.updateHoldNum(dao.findItemById(700007), 1);
		dao.exChangeInUse(dao.findWeponByInUse(), dao.findItemById(700007));
		CCNewGameLayer game = play(4);
		RunTargetBean rt = game.getRunTargetBean();
		rt.modifyScore(100);
		// The score is set on both the bean and the label so the halved loss shows on each.
		game.updateUserCount(100);
		// 700007 takes half the bomb's score, and the bomb goes off
		CCSprite bomb = lineUp(game, FruitBean.TYPE_BOMB, 1).get(0);
		int integral = ((ArrayBean) bomb.getUserData()).getFruitBean().getIntegral();
		assertTrue(integral < 0);
		host.swipe(100, 240, 700, 240);
		host.waitSeconds(0.1);
		assertNull(bomb.getParent());
		// The cast truncates toward zero: an integral of -15 gives -7, so the score becomes 93.
		assertEquals(100 + (int) (integral * 0.5f), rt.getScore());
		assertEquals(100 + (int) (integral * 0.5f), scoreLabel(game));
		assertTrue(rt.isCutToScorebomb());
		// The clock stands while the bomb goes off, then runs on
		String time = game.getTimeAtlas().getString();
		// For about 1.2 s after the bomb the clock stands still; it runs again by 2.7 s.
		host.waitSeconds(1.2);
		assertEquals(time, game.getTimeAtlas().getString());
		host.waitSeconds(1.5);
		assertFalse(time.equals(game.getTimeAtlas().getString()));
		assertTrue(game.getSword().isTouchEnabled());

		// 700010 sends the bomb away: no score taken, the clock runs on
		game.tryUse2ChangeSword(dao.findItemById(700010));
		int score = rt.getScore();
		bomb = lineUp(game, FruitBean.TYPE_BOMB, 1).get(0);
		host.swipe(100, 240, 700, 240);
		host.waitSeconds(0.3);
		assertEquals(score, rt.getScore());
		assertEquals(1, rt.getCutAwayScoreBomb());
		// The bomb is still attached but no longer on the y 240 line it was placed on.
		assertTrue(bomb.getParent() != null && bomb.getPosition().y != 240);
		assertTrue(game.getSword().isTouchEnabled());
	}

	@Test
	public void itemsAddTimeOrThrowAFeast() {
		toPoints(2, true, 0);
		CCNewGameLayer game = play(2);
		boolean time = false, feast = false;
		// Loops until both item kinds have been cut; lineUp fails the test if no item comes within
		// its limit.
		while (!time || !feast) {
			CCSprite item = lineUp(game, FruitBean.TYPE_ITEM, 1).get(0);
			int id = ((ArrayBean) item.getUserData()).getFruitBean().getId_key();
			int second = (Integer) game.getTimeAtlas().getUserData();
			int flying = thrown(game).size();
			host.swipe(100, 240, 700, 240);
			host.waitSeconds(0.4);
			if (id == 10021) {
				// Item 10021 adds 10 s; the delta of 1 allows a second to pass during the 0.4 s
				// wait.
				assertEquals(second + 10, (Integer) game.getTimeAtlas().getUserData(), 1);
				time = true;
			} else {
				// The other item throws at least 8 new nodes, counted against those flying before
				// minus the one cut, and sets a flag that clears within 2.5 s.
				assertTrue(thrown(game).size() >= flying - 1 + 8);
				assertTrue(game.getRunTargetBean().isUseOverSgsy());
				host.waitSeconds(2.5);
				assertFalse(game.getRunTargetBean().isUseOverSgsy());
				feast = true;
			}
		}
	}
}
