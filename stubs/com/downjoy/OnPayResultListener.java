// Stand-in for the Downjoy billing/sign-in SDK's pay result listener (outside code, not part of the game).
package com.downjoy;

import android.app.Activity;

import com.downjoy.data.to.PayTo;

/** Answer of Downjoy.pay */
public interface OnPayResultListener {
	void paySuccess(PayTo payTo);

	void payFailed(PayTo payTo, String errorHint);

	void onPaySms(Activity activity, PayTo payTo, String smsPayCode, int operatorCode);
}
