/*
 * Thin wrappers over Android's Log at the debug, error and info levels, plus an exception logger
 * under a fixed tag.
 */
package com.vellavel.game.util;

import android.util.Log;

/**
 * 游戏日志输出
 */
public class CCGameLog {

	private static final String TAG = "CCGameLog";

	/** 调试信息 */
	public static void CCLOG(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(tag, String.valueOf(msg));
	}

	/** 错误信息 */
	public static void CCLOGERROR(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** 提示信息 */
	public static void CCLOGINFO(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** 输出异常堆栈 */
	public static void printStackTrace(Exception e) {
		// The exception is passed as the throwable, so its stack trace is logged as well.
		Log.e(TAG, String.valueOf(e), e);
	}
}
