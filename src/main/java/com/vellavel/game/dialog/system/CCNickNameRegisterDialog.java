package com.vellavel.game.dialog.system;

import android.app.Dialog;
import android.content.Context;

import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * Asks for a nickname and registers the user with the game server.
 */
public class CCNickNameRegisterDialog extends Dialog {

	/** The button that closed the dialog, 2 when the user got registered */
	public int selectedBtnTag;

	/** Run in order when the dialog closes */
	private LogicalHandleCallBack[] cancelCallBacks;

	public static CCNickNameRegisterDialog sharedDialog(Context context) {
		return new CCNickNameRegisterDialog(context);
	}

	protected CCNickNameRegisterDialog(Context context) {
		super(context);
	}

	public void setCancelCallBackSequence(LogicalHandleCallBack... callBacks) {
		cancelCallBacks = callBacks;
	}
}
