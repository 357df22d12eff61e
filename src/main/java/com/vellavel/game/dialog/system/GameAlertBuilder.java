/*
 * Hands out a new, unmodified Android AlertDialog.Builder for the given context.
 */
package com.vellavel.game.dialog.system;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 系统对话框构建
 */
public class GameAlertBuilder {

	/** 返回系统对话框构建器 */
	public static AlertDialog.Builder alertBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}
}
