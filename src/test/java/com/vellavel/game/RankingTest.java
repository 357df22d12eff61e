/*
 * Exercises the store's top tab and GameHttpHelper against a local GameServer at the app's
 * configured server URL: nickname entry, the ranking list, retry after a network failure, and the
 * helper's results for no server, good answers, malformed answers and errors. Tests seed server
 * users with register and upload before start, then drive the UI, and waitFor moves game time
 * while worker threads finish. host is set either by the test or lazily by toStore. The After
 * method stops the server and recycles the database so the next test starts as a new install.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.vellavel.game.database.DBOperation;
import com.vellavel.game.database.bean.UserIntegral;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserListDao;
import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.dialog.system.CCNickNameRegisterDialog;
import com.vellavel.game.http.GameHttpHelper;
import com.vellavel.game.layer.object.CCUserListPanel;
import com.vellavel.ttsgdbp.dcn.R;

import gameserver.GameServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store's top tab registers a nickname with the game server stand-in and shows its ranking. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/**
	 * Built from the app's own URL resource so that the game's requests reach this server.
	 */
	private final String url = RuntimeEnvironment.getApplication().getString(R.string.game_server_url);
	private final GameServer server = new GameServer(url);
	private GameHost host;

	/** The next test starts as a new install: without this test's local user. */
	@After
	public void stopServer() {
		server.stop();
		DBOperation.getInstance().recycle();
	}

	@Test
	public void topTabWithoutUserAsksForNickname() {
		// (331, 392) is the store's top tab. With no local user it asks for a nickname.
		toStore().tap(331, 392);
		host.waitSeconds(0.5);
		assertTrue(host.showingDialog() instanceof CCNickNameRegisterDialog);
	}

	@Test
	public void emptyNicknameIsRefused() {
		toStore().tap(331, 392);
		host.waitSeconds(0.5);
		// A nickname of only spaces is refused with a toast, the dialog stays open, and no user is
		// saved.
		host.type("  ");
		host.press("positive");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(host.showingDialog() instanceof CCNickNameRegisterDialog);
		assertFalse(UserListDao.dao().isExistUserIntegral());
	}

	@Test
	public void registeredUserIsListedAmongServerUsers() throws Exception {
		// register returns the new server id and upload sets its score. The two seeded users take
		// ids 1 and 2, so the player gets id 3.
		server.upload(server.register("小明"), 5200);
		server.upload(server.register("果果"), 800);
		server.start();
		toStore();
		// The score saved before registering becomes the new user's integral, 1500.
		UserData.sharedData().saveScoreInTzmsUnregistered(1500);
		host.tap(331, 392);
		host.waitSeconds(0.5);
		host.type("阿果");
		host.press("positive");
		CCUserListPanel panel = find(CCDirector.sharedDirector().getRunningScene(), CCUserListPanel.class);
		// Waits until all three rows are built and the table takes touch again.
		assertTrue(waitFor(() -> rows(panel).size() == 3 && panel.getTableView().isTouchEnabled()));
		// Rows are ordered by score, and only the user's own row ends with " *".
		assertEquals(Arrays.asList("1 小明 5200", "2 阿果 1500 *", "3 果果 800"), rows(panel));
		assertTrue(panel.getPanel().getVisible());
		UserIntegral user = UserListDao.dao().findUserIntegral();
		assertEquals("阿果", user.getNickname());
		assertEquals(3, user.getServerId());
		assertEquals(1500, user.getIntegral());
	}

	@Test
	public void failedRequestOffersRetryThatWorksOnceServerIsBack() throws Exception {
		server.upload(server.register("小明"), 5200);
		int id = server.register("阿果");
		// The server is not started yet, so the first request fails and an alert with the network
		// failure title appears; its positive button retries once the server is up.
		host = new GameHost().startToMenu();
		UserListDao.dao().saveUserIntegral("阿果", id, 900);
		UserData.sharedData().initUserIntegral();
		toStore().tap(331, 392);
		assertTrue(waitFor(() -> host.showingDialog() instanceof AlertDialog
				&& "网络连接失败".equals(String.valueOf(shadowOf((AlertDialog) host.showingDialog()).getTitle()))));
		server.start();
		host.press("positive");
		CCUserListPanel panel = find(CCDirector.sharedDirector().getRunningScene(), CCUserListPanel.class);
		assertTrue(waitFor(() -> rows(panel).size() == 2 && panel.getTableView().isTouchEnabled()));
		assertEquals(Arrays.asList("1 小明 5200", "2 阿果 900 *"), rows(panel));
	}

	@Test
	public void requestsAndAnswers() throws Exception {
		host = new GameHost().startToMenu();
		GameHttpHelper http = GameHttpHelper.gHelper();
		// No server
		assertEquals(-1, http.doRegisterWithResponse("阿果"));
		assertFalse(http.doUpLoadScoreWithResponse(1, 10));
		assertNull(http.doUpdateRankingWithResponse(1));
		// The server's answers
		for (int i = 1; i <= 11; i++) {
			server.upload(server.register("p" + i), 1000 + i);
		}
		server.start();
		int id = http.doRegisterWithResponse("阿果");
		assertEquals(12, id);
		assertTrue(http.doUpLoadScoreWithResponse(id, 300));
		JSONObject ranking = http.doUpdateRankingWithResponse(id);
		assertEquals(300, ranking.getJSONObject("self").getInt("score"));
		// The list shows the first ten, then the user's own row
		CCUserListPanel panel = CCUserListPanel.ccPanel(null);
		panel.createSelf();
		panel.updateUserListView(ranking);
		host.waitSeconds(0.1);
		List<String> rows = rows(panel);
		assertEquals(11, rows.size());
		assertEquals("1 p11 1011", rows.get(0));
		assertEquals("12 阿果 300 *", rows.get(10));
		// The stopped server frees its host and port for the fake servers below.
		server.stop();
		// Malformed and failed answers from the server's address
		String[] bodies = {"<html>busy</html>", "{\"result\":1,\"id\":5,\"list\":[]}", "{\"result\":0}"};
		int[] codes = {200, 200, 500};
		URI uri = URI.create(url);
		for (int i = 0; i < bodies.length; i++) {
			HttpServer fake = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			final byte[] body = bodies[i].getBytes(StandardCharsets.UTF_8);
			final int code = codes[i];
			fake.createContext("/", exchange -> {
				exchange.sendResponseHeaders(code, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			fake.start();
			try {
				assertEquals(bodies[i], -1, http.doRegisterWithResponse("阿果"));
				assertFalse(bodies[i], http.doUpLoadScoreWithResponse(id, 10));
				assertNull(bodies[i], http.doUpdateRankingWithResponse(id));
			} finally {
				// stop(0) in finally frees the port even when an assertion fails, so the next fake
				// can bind it.
				fake.stop(0);
			}
		}
	}

	/** Starts the game if it is not running, closes the placard and opens the store from the menu. */
	private GameHost toStore() {
		// Reuses a host the test has already started so that data saved on it stays in place.
		if (host == null) {
			host = new GameHost().startToMenu();
		}
		// The same placard steps as closePlacard: confirm only at image 1, then close, then the
		// store at (400, 160).
		if (CCPLacardDialog.imageIndex == 1) {
			host.tap(391, 110);
			host.waitSeconds(1);
		}
		host.tap(212, 380);
		host.waitSeconds(1);
		host.tap(400, 160);
		host.waitSeconds(2);
		return host;
	}

	/** Moves time in small steps until the worker threads' result shows (at most 100 s of game time). */
	private boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 steps of 0.1 s game time, with a 2 ms real sleep so worker threads can post.
		// Returns the final check instead of asserting, which leaves the message to the caller.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			host.waitSeconds(0.1);
			Thread.sleep(2);
		}
		return done.getAsBoolean();
	}

	/** The list's rows as "rank nickname score", with " *" on the user's own. */
	private static List<String> rows(CCUserListPanel panel) {
		List<String> rows = new ArrayList<String>();
		for (CCNode cell : panel.getTableView().getContainer().getChildren()) {
			// Each cell's first child is the row, and every child of the row is cast to CCLabel;
			// labels are joined with single spaces.
			CCNode row = cell.getChildren().get(0);
			StringBuilder text = new StringBuilder();
			for (CCNode label : row.getChildren()) {
				text.append(text.length() > 0 ? " " : "").append(((CCLabel) label).getString());
			}
			rows.add(text + ("selfRow".equals(row.getName()) ? " *" : ""));
		}
		return rows;
	}

	private static <T> T find(CCNode node, Class<T> type) {
		// Unlike Pay.find, this tests the node itself first, then searches its children
		// depth-first.
		if (type.isInstance(node)) {
			return type.cast(node);
		}
		for (CCNode child : node.getChildren()) {
			T found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
