// Stand-in for the pay SDK's pay-task callback type (outside code, not part of the game).
package com.p92gMTYC.zuB721Ay.layout;

/** Answer of IpM3P5yZq.getTask */
public interface Or52a7Q5E {
	void onConfirm();

	void onCanceled();

	void onSuccess();

	void onFailed();
}
