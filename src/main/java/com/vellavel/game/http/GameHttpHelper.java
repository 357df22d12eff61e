package com.vellavel.game.http;

import com.vellavel.game.util.LogicalHandleCallBack;

import org.json.JSONObject;

/**
 * Requests to the game server (ranking).
 */
public class GameHttpHelper {

	private static GameHttpHelper helper_ = new GameHttpHelper();

	public static GameHttpHelper gHelper() {
		return helper_;
	}

	private GameHttpHelper() {
	}

	/**
	 * Uploads the user's score.
	 * @return whether the server took it
	 */
	public boolean doUpLoadScoreWithResponse(int serverUserId, int score) {
		return false;
	}

	/**
	 * Fetches the ranking around the user.
	 * @return the server's answer, null when the request failed
	 */
	public JSONObject doUpdateRankingWithResponse(int serverUserId) {
		return null;
	}

	/**
	 * A failed request's prompt, to run on the main thread. Each callback gets the dialog as
	 * target: the first closes it, the second retries.
	 */
	public LogicalHandleCallBack asu2cnDialogWithCallBack(LogicalHandleCallBack cancelCallBack, LogicalHandleCallBack retryCallBack) {
		return null;
	}
}
