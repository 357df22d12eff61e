/*
 * Sends the ranking requests over HttpURLConnection to paths resolved against a configured base
 * address and turns each answer into a value or a failure. All public calls go through request,
 * which POSTs a URL-encoded form when given one and GETs otherwise, and accepts only HTTP 200 with
 * a JSON body whose result is 0. The wrappers then narrow that answer to an id, a boolean or a
 * ranking that holds a list. The single shared instance keeps no per-call state.
 */
package com.vellavel.game.http;

import com.vellavel.game.activity.base.CCBaseActivity;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.ttsgdbp.dcn.R;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the game server (ranking). The server's address is the string resource game_server_url.
 * The requests block: callers run them on a worker thread.
 */
public class GameHttpHelper {

	private static final String TAG = "GameHttpHelper";

	private static GameHttpHelper helper_ = new GameHttpHelper();

	public static GameHttpHelper gHelper() {
		return helper_;
	}

	private GameHttpHelper() {
	}

	/**
	 * Registers a nickname.
	 * @return the user's id on the server, -1 when the request failed
	 */
	public int doRegisterWithResponse(String nickname) {
		try {
			// URL-encoded as UTF-8 so spaces, ampersands and non-ASCII characters stay inside the
			// one form field.
			JSONObject jObject = request("register", "nickname=" + URLEncoder.encode(nickname, "UTF-8"));
			// A missing or non-positive id counts as failure: an answer of result 0 with id 0
			// gives -1.
			int id = jObject != null ? jObject.optInt("id", -1) : -1;
			return id > 0 ? id : -1;
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return -1;
	}

	/**
	 * Uploads the user's score.
	 * @return whether the server took it
	 */
	public boolean doUpLoadScoreWithResponse(int serverUserId, int score) {
		// Numbers need no encoding; any answer with result 0 counts as taken, whatever else it
		// holds.
		return request("upload", "id=" + serverUserId + "&score=" + score) != null;
	}

	/**
	 * Fetches the ranking around the user.
	 * @return the server's answer, null when the request failed
	 */
	public JSONObject doUpdateRankingWithResponse(int serverUserId) {
		// No form, so this is a GET with the id carried in the query string.
		JSONObject jObject = request("ranking?id=" + serverUserId, null);
		// A ranking without its list is no answer.
		return jObject != null && jObject.optJSONArray("list") != null ? jObject : null;
	}

	/**
	 * A failed request's prompt, to run on the main thread. Each callback gets the dialog as
	 * target: the first closes it, the second retries.
	 */
	public LogicalHandleCallBack failedRequestDialogWithCallBack(final LogicalHandleCallBack cancelCallBack, final LogicalHandleCallBack retryCallBack) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				CCBaseActivity app = (CCBaseActivity) CCDirector.theApp;
				// Retry is passed before cancel here, the reverse of this method's parameter
				// order.
				app.activateGameAlertDialog(true, "网络连接失败", "无法连接排行榜服务器, 请检查网络后重试.", "重试", "取消", retryCallBack, cancelCallBack);
			}
		};
	}

	/**
	 * A GET, or a POST of the form when there is one.
	 * @return the answer when the server took the request (result 0), else null
	 */
	private JSONObject request(String path, String form) {
		HttpURLConnection conn = null;
		try {
			String base = CCDirector.theApp.getString(R.string.game_server_url);
			// Resolved relative to the base: with a base ending in a slash, "register" is
			// appended; without it, the base's last segment is replaced; a query such as
			// "ranking?id=5" is kept.
			conn = (HttpURLConnection) new URL(new URL(base), path).openConnection();
			// Five-second limits on connect and on each read, so an unreachable server frees the
			// worker thread rather than holding it.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				// The form is written and closed before the response code is read below.
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				CCGameLog.CCLOGERROR(TAG, path + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Buffers the whole body before parsing, stopping when read returns no bytes.
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject jObject = new JSONObject(body.toString("UTF-8"));
			// A missing result reads as -1, so only an explicit 0 passes.
			if (jObject.optInt("result", -1) != 0) {
				CCGameLog.CCLOGERROR(TAG, path + ": " + jObject);
				return null;
			}
			return jObject;
		} catch (Exception e) {
			// Any failure, from an unreachable host to bad JSON, is logged and yields null;
			// callers never see the exception.
			CCGameLog.CCLOGERROR(TAG, path + ": " + e);
		} finally {
			if (conn != null) {
				// Runs on every exit, including the early returns above.
				conn.disconnect();
			}
		}
		return null;
	}
}
