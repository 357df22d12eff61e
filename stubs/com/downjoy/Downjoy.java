// Stand-in for the Downjoy billing/sign-in SDK (outside code, not part of the game).
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.downjoy.data.to.PayTo;

/**
 * The Downjoy SDK. This stand-in has no pay channel: a pay answers failed (no hint), on the main
 * thread as the SDK's pay screen would. Only a test may make it answer paid (answerPaidForTest).
 */
public class Downjoy {

	private static final String TAG = "DownjoyStandIn";

	private static Downjoy instance;
	/** Set by tests only */
	private static boolean answerPaid;

	private final Context context;
	private final String appId;
	private final String merchantId;

	private Downjoy(Context context, String appId, String merchantId) {
		this.context = context;
		this.appId = appId;
		this.merchantId = merchantId;
	}

	public static void init(Context context, String appId, String appKey, String merchantId) {
		instance = new Downjoy(context.getApplicationContext(), appId, merchantId);
	}

	/** null until init */
	public static Downjoy getInstance() {
		return instance;
	}

	public void pay(Activity activity, final PayTo payTo, final OnPayResultListener listener) {
		final boolean paid = answerPaid;
		Log.i(TAG, "pay " + payTo + " app " + appId + " merchant " + merchantId + " in " + context.getPackageName() + " paid " + paid);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					listener.paySuccess(payTo);
				} else {
					listener.payFailed(payTo, null);
				}
			}
		});
	}

	/** Test hook: from now on a pay answers paid (true) or failed (false, the default) */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}
}
