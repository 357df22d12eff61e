// Stand-in for the billing/sign-in SDK's Application base class (outside code, not part of the game).
package com.c0zL88la.mc510aoO;

import android.app.Application;

import com.p92gMTYC.zuB721Ay.C0reC0ntext;

/**
 * The Application the pay SDK asks the game to extend: it hands the application context to the
 * SDK as soon as the process starts.
 */
public class AxvCobMpa extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		C0reC0ntext.getInstance().setContext(this);
	}
}
