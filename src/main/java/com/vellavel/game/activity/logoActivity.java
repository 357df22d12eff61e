/*
 * Splash screen. It shows the splash layout, waits two seconds, configures and initializes
 * IpM3P5yZq, then opens GameActivity and closes itself whether initialization succeeds or fails.
 */
package com.vellavel.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.vellavel.ttsgdbp.dcn.R;
import com.p92gMTYC.zuB721Ay.IpM3P5yZq;
import com.p92gMTYC.zuB721Ay.layout.IeZff36O2;

public class logoActivity extends Activity {
	private static logoActivity app;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		handler = new android.os.Handler();
		// The Handler was created in onCreate, so the delayed run happens on the main thread.
		// onDestroy removes it if the splash closes before the two seconds pass.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IpM3P5yZq.isSFPBDX(true);  
				IpM3P5yZq.isDebug(false);  
				IpM3P5yZq.SDKInit(logoActivity.this, true, new IeZff36O2() {  
			    @Override  
			    public void onSuccess() {  
			    	goHome();
			    }  
			    @Override  
			    public void onFailed() {  
	                goHome();
			    }
				});   
			}
		}, 2000);

	}

	@Override
	protected void onDestroy() {
		// Leaving the splash screen within the 2 s drops the pending start.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void goHome() {
		Intent intent = new Intent(this, GameActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so pressing back in the game does not
		// return here.
		finish();
	}

}
