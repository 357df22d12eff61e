/*
 * Holds the app id, key and merchant id that CoreApplication passes to Downjoy.init.
 */
package com.vellavel.game.activity;

public class GameConstants {

    public static final String DCN_APP_ID = "YOUR_DCN_APP_ID";
    public static final String DCN_APP_KEY = "YOUR_DCN_APP_KEY";
    public static final String DCN_MERCHAT_ID="YOUR_DCN_MERCHANT_ID";


}
