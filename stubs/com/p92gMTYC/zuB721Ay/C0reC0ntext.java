// Stand-in for the pay SDK's context holder (outside code, not part of the game).
package com.p92gMTYC.zuB721Ay;

import android.content.Context;

/**
 * Holds the application context the SDK works with (its cache dir holds the column style file).
 */
public class C0reC0ntext {

	private static final C0reC0ntext instance = new C0reC0ntext();

	private Context context;

	public static C0reC0ntext getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/** Set by the Application base and by SDKInit */
	public void setContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
