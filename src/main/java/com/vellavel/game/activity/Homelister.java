/*
 * Turns the system close-system-dialogs broadcast into home-key callbacks. A reason extra of
 * "homekey" calls onHomePressed, "recentapps" calls onHomeLongPressed, and anything else is
 * ignored. The listener is set through the OnHomePressedListener method. startListter registers
 * the receiver and stopListter unregisters it, ignoring any error such as the receiver not being
 * registered.
 */
package com.vellavel.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class Homelister {
	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerRecevier mRecevier;
	
	public Homelister(Context context){
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mRecevier = new InnerRecevier();
	}
	
	/**
	 * While no listener is set, onReceive skips all callbacks.
	 */
	public void OnHomePressedListener(OnHomePressedListener listenre){
		mListener = listenre;
	}
	
	
	public void startListter(){
		if(mRecevier != null){
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}
	
	public void stopListter(){
		try{
			if(mRecevier != null){
				mContext.unregisterReceiver(mRecevier);
			}
		}catch (Exception e) {}
	}
	
	class InnerRecevier extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
				String reason = intent.getStringExtra("reason");
				System.out.println("xsl"+reason);
				if (reason != null && mListener != null){
					
					if (reason.equals("homekey")){
						mListener.onHomePressed();
					}else if(reason.equals("recentapps")){
						mListener.onHomeLongPressed();
					}
				}
			}
		}
		
	}
	
	
	public interface OnHomePressedListener{
		public void onHomePressed();
		public void onHomeLongPressed();
	}

}
