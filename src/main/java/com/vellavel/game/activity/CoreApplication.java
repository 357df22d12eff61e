/*
 * Initializes the Downjoy SDK once at application start. It runs after the base application's own
 * onCreate and uses the ids held in GameConstants.
 */
package com.vellavel.game.activity;

import com.c0zL88la.mc510aoO.AxvCobMpa;
import com.downjoy.Downjoy;

public class CoreApplication extends AxvCobMpa {
	@Override  
    public void onCreate() {  
        super.onCreate();
        Downjoy.init(this, GameConstants.DCN_APP_ID,
                GameConstants.DCN_APP_KEY, GameConstants.DCN_MERCHAT_ID);
    }  

}
