/*
 * Runs as a JUnit test under Robolectric so the game has an Android environment; main starts it
 * through JUnitCore and exits 0 or 1 according to the result. play reads commands from standard
 * input until end of input or quit and hands each one to a GameHost. It echoes a command with "> "
 * on success, or with "! " and the exception when it throws, and prints the usage line for unknown
 * words. A GameServer is filled with players and started before the game, so the ranking has data
 * to show.
 */
package com.vellavel.game;

import com.vellavel.ttsgdbp.dcn.R;

import gameserver.GameServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the game under Robolectric and plays it from typed commands on standard input,
 * one a line: tap X Y, swipe X1 Y1 X2 Y2, wait SECONDS, back, tree, press positive|negative|neutral,
 * type TEXT, server stop|start, quit. Coordinates are game points, 800 x 480, origin bottom left.
 * The game server stand-in (ranking) runs beside the game, with a few players in it.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayer {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(GamePlayer.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		GameServer server = startGameServer();
		GameHost host = new GameHost().start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		System.out.println("> started logoActivity");
		while ((line = in.readLine()) != null) {
			// The line splits into the command word and the rest; a blank line gives the word ""
			// and lands on case "".
			String[] w = line.trim().split("\\s+", 2);
			// A missing argument makes a[0] throw ArrayIndexOutOfBoundsException, which the catch
			// prints without ending the loop.
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			try {
				switch (w[0]) {
				case "tap": host.tap(f(a[0]), f(a[1])); break;
				case "swipe": host.swipe(f(a[0]), f(a[1]), f(a[2]), f(a[3])); break;
				case "wait": host.waitSeconds(Double.parseDouble(a[0])); break;
				case "back": host.back(); break;
				case "tree": System.out.print(host.tree()); break;
				case "press": host.press(a[0]); break;
				// type takes the whole rest of the line, spaces kept.
				case "type": host.type(w.length > 1 ? w[1] : ""); break;
				case "server": if ("stop".equals(a[0])) server.stop(); else server.start(); break;
				// Returning ends the test normally, so main exits 0.
				case "quit": server.stop(); return;
				// continue skips the echo for blank and unknown lines.
				case "": continue;
				default: System.out.println("? tap X Y | swipe X1 Y1 X2 Y2 | wait S | back | tree | press positive|negative|neutral | type TEXT | server stop|start | quit"); continue;
				}
				System.out.println("> " + line.trim());
			} catch (Exception e) {
				System.out.println("! " + line.trim() + ": " + e);
			}
		}
	}

	/** The game server at the address the game is given, with some players who have played. */
	private static GameServer startGameServer() {
		// The server uses the address from the game's own string resource, so the game reaches it
		// at that address.
		GameServer server = new GameServer(RuntimeEnvironment.getApplication().getString(R.string.game_server_url));
		String[] names = {"小明", "阿香", "大刀王五", "果果"};
		int[] scores = {5200, 3600, 2100, 800};
		for (int i = 0; i < names.length; i++) {
			// Each name is registered, and what register returns is passed to upload together with
			// that name's score.
			server.upload(server.register(names[i]), scores[i]);
		}
		try {
			server.start();
		} catch (Exception e) {
			System.out.println("! game server: " + e);
		}
		return server;
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
