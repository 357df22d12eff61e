// Stand-in for the pay SDK's entry point (outside code, not part of the game).
package com.p92gMTYC.zuB721Ay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.p92gMTYC.zuB721Ay.layout.IeZff36O2;
import com.p92gMTYC.zuB721Ay.layout.Or52a7Q5E;
import com.p92gMTYC.zuB721Ay.vo.CutEU1OMg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The pay SDK. This stand-in has no pay channel: every pay task answers failed, there is no
 * monthly subscription, and init succeeds at once. Answers come on the main thread, as the SDK's
 * own screens would give them.
 */
public class IpM3P5yZq {

	private static final String TAG = "PaySdkStandIn";
	/** The file the SDK leaves in the app's cache dir with the pay tip column styles */
	private static final String COLUMN_FONT_STYLE_FILE = "ColumnFontStyle.txt";

	private static boolean sfpbdx;
	private static boolean debug;

	public static void isSFPBDX(boolean value) {
		sfpbdx = value;
	}

	public static void isDebug(boolean value) {
		debug = value;
	}

	public static void SDKInit(Activity activity, boolean value, final IeZff36O2 callback) {
		C0reC0ntext.getInstance().setContext(activity);
		Log.i(TAG, "init " + value + " " + sfpbdx + " " + debug);
		post(new Runnable() {
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/** A pay task: nothing can be paid here, so it answers failed */
	public static void getTask(CutEU1OMg payInfo, String taskType, String columnId, String exdata, final Or52a7Q5E callback) {
		Log.i(TAG, "task " + taskType + " " + columnId + " " + exdata + " " + payInfo);
		post(new Runnable() {
			public void run() {
				callback.onFailed();
			}
		});
	}

	public static boolean isMonthlyPayment() {
		return false;
	}

	public static boolean isColumnFontStyleReady() {
		File file = columnFontStyleFile();
		return file != null && file.isFile();
	}

	/** The text of the column style file, or null when it is not there */
	public static String readColumFontStyle() {
		File file = columnFontStyleFile();
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "read " + file, e);
			return null;
		}
	}

	/** The stand-in shows no screens, so there is nothing to pause */
	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	private static File columnFontStyleFile() {
		Context context = C0reC0ntext.getInstance().getContext();
		return context == null ? null : new File(context.getCacheDir(), COLUMN_FONT_STYLE_FILE);
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
