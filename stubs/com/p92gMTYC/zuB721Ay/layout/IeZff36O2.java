// Stand-in for the pay SDK's init callback type (outside code, not part of the game).
package com.p92gMTYC.zuB721Ay.layout;

/** Answer of IpM3P5yZq.SDKInit */
public interface IeZff36O2 {
	void onSuccess();

	void onFailed();
}
